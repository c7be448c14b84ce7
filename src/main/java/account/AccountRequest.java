/*
 * Carries one key to the account service. Its parcel holds only that string, with no safe-parcel
 * header and no field ids.
 */
package account;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** The type-28 request: the key it asks about. */
public class AccountRequest extends AbstractSafeParcelable {
    public final String key;

    public AccountRequest(String key) {
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
    }
}
