package androidx.emoji2.text;

import android.content.Context;
import inject.ValueProvider;
import runtime.Transport;

/**
 * By type: 20 holds input content before API 25 (content Uri, description, link Uri);
 * 27 provides the work scheduler (context, event store, config); 23 the runtime (scheduler,
 * uploader, work initializer).
 */
public class t_2 implements ValueProvider {
    private final int type;
    public final Object a;
    public final Object b;
    public final Object c;

    public t_2(int type, Object a, Object b, Object c) {
        this.type = type;
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public Object get() {
        switch (type) {
            case 27:
                return new Transport.WorkScheduler((Context) get(a), (Transport.EventStore) get(b),
                        (Transport.Config) get(c));
            case 23:
                return new Transport.Runtime((Transport.Scheduler) get(a), (Transport.Uploader) get(b),
                        (Runnable) get(c));
            default:
                return a;
        }
    }

    private static Object get(Object provider) {
        return ((ValueProvider) provider).get();
    }
}
