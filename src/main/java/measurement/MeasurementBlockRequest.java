/*
 * Holds a list of source URIs with the InputEvent that produced them. Both references are stored
 * as given, and the list is not copied.
 */
package measurement;

import android.net.Uri;
import android.view.InputEvent;

import java.util.List;

/** The request of runMeasurementBlock: the sources its block registers, with the input event they come from. */
public final class MeasurementBlockRequest {
    public final List<Uri> sources;
    public final InputEvent inputEvent;

    public MeasurementBlockRequest(List<Uri> sources, InputEvent inputEvent) {
        this.sources = sources;
        this.inputEvent = inputEvent;
    }
}
