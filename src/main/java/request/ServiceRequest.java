/*
 * Writes the account type string and then the options bundle to a parcel, the order in which a
 * reader must take them.
 */
package request;

import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** The request of the account-service call (transaction 3): the account type and its options. */
public class ServiceRequest extends AbstractSafeParcelable {
    public final String accountType;
    public final Bundle options;

    public ServiceRequest(String accountType, Bundle options) {
        this.accountType = accountType;
        this.options = options;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        // writeBundle accepts a null bundle.
        dest.writeBundle(options);
    }
}
