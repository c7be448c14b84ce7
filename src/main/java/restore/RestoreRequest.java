/*
 * Wraps one bundle, possibly null, and writes it as the parcel's whole content. Subclasses inherit
 * the same layout.
 */
package restore;

import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** The type-3 request: its request data. */
public class RestoreRequest extends AbstractSafeParcelable {
    public final Bundle data;

    public RestoreRequest(Bundle data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }
}
