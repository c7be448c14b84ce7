/*
 * The top-level request model. Its thirteen arguments follow a leading null in order, so
 * messageSpec is field 2, dateRange field 8, valueSet field 12 and the ResultReceiver field 14.
 * Reordering the super arguments changes which field each value occupies.
 */
package model;

import android.os.Parcelable;
import android.os.ResultReceiver;

import app.parcel.ParcelDispatchCreator;
import app.parcel.SafeParcelModel;

import java.util.ArrayList;

/** A request of thirteen values at fields 2 to 14, each possibly null (type 10). */
public final class RequestPayload extends SafeParcelModel {
    public static final Parcelable.Creator<RequestPayload> CREATOR = new ParcelDispatchCreator(10);

    public RequestPayload(MessageSpec messageSpec, TokenPayload token, byte[] bytes, ArrayList<LabelPayload> labels, Double number, ArrayList<ByteListPayload> byteLists, DateRange dateRange, Integer count, PairPayload pair, String text, ValueSet valueSet, String secondText, ResultReceiver receiver) {
        super(null, messageSpec, token, bytes, labels, number, byteLists, dateRange, count, pair, text, valueSet, secondText, receiver);
    }
}
