/*
 * Owns a lazily started worker thread and the service field that logEvent reads. scheduler() is
 * synchronized, so concurrent first calls start only one thread and Handler.
 */
package measurement;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

/** The measurement host: its worker thread and, once set up, its service. */
public class EventHost {
    public MeasurementService service;
    private Handler worker;

    /** The handler of the measurement worker thread, started on first use. */
    public synchronized Handler scheduler() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread("measurement-worker");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    /** Logs an event on the worker; events before the service is set up are dropped. */
    void logEvent(String appId, String name, Bundle params) {
        // Reads the field once so the null check and the calls use the same service even if the
        // field changes meanwhile.
        MeasurementService current = service;
        if (current != null) {
            // Throws IllegalStateException when the service exists but its logger was cleared to
            // null.
            MeasurementService.checkInitialized(current.logger);
            current.logger.info.logThree("Logging event", appId, name, params);
        }
    }
}
