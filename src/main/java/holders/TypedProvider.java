/*
 * Its type code chooses the result. Codes 19 and 28 compute a value, and every other code returns
 * the stored value, so the ContentInfo constructor simply yields its info back.
 */
package holders;

import android.content.Context;
import android.view.ContentInfo;
import inject.ValueProvider;
import runtime.Transport;

/**
 * A provider by type: the platform ContentInfo of a content payload, or over the context provider,
 * type 19 the backends' creation context and type 28 the event database's schema.
 */
public class TypedProvider implements ValueProvider {
    /**
     * This is the type set by the ContentInfo constructor; it falls to the default branch.
     */
    private static final int CONTENT_INFO = 11;

    private final Object value;
    private final int type;

    public TypedProvider(ContentInfo info) {
        this(info, CONTENT_INFO);
    }

    public TypedProvider(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public Object get() {
        switch (type) {
            case 19:
                // A new CreationContext on every call; the stored value is not used.
                return new Transport.CreationContext();
            case 28:
                // For this type the stored value must be a ValueProvider of a Context, or the cast
                // in context() throws ClassCastException.
                return Transport.schema(context());
            default:
                return value;
        }
    }

    private Context context() {
        return (Context) ((ValueProvider) value).get();
    }
}
