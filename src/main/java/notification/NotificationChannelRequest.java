/*
 * Carries a channel's id, name and importance, and writes them to a parcel as two strings and then
 * an int. Any reader must take them in that same order.
 */
package notification;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** The type-20 request: the notification channel to create. */
public class NotificationChannelRequest extends AbstractSafeParcelable {
    public final String id;
    public final String name;
    public final int importance;

    public NotificationChannelRequest(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id or name is written as a null string.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(importance);
    }
}
