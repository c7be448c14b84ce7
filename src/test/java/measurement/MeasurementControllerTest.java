/*
 * Checks how SdkMeasurementManager turns the framework MeasurementManager's callbacks into either
 * an immediate outcome or SuspendState.COROUTINE_SUSPENDED followed by one later resumption of a
 * ResumeHandle. Every resumption goes into the shared list resumed, and outcomesNowAndLater never
 * clears it, so each assertion there counts all the resumptions made by the steps before it.
 * LaterManager keeps the callbacks it is given, so the test decides when and in what order each
 * trigger or source answers. The last steps check that the continuation Scopes.runInScope hands to
 * its block can be resumed only once.
 */
package measurement;

import static org.junit.Assert.*;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.net.Uri;
import android.os.OutcomeReceiver;
import common.VoidValue;
import continuation.ResumeHandle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import suspension.SuspendState;
import tasks.Scopes;

@RunWith(RobolectricTestRunner.class)
public class MeasurementControllerTest {
    /**
     * Robolectric supplies the application, so the framework classes below run on the JVM.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("https://ads.example.test/r");
    private final List<Object> resumed = new ArrayList<>();
    /**
     * A non-null failure is recorded instead of the value, so one list shows both kinds of outcome
     * in the order they arrived.
     */
    private final ResumeHandle handle = (value, failure) -> resumed.add(failure != null ? failure : value);

    /** A framework manager whose triggers and sources answer when the test says. */
    private class LaterManager extends MeasurementManager {
        /**
         * Each registerTrigger call overwrites this field, so only the callback of the latest call
         * can be answered.
         */
        OutcomeReceiver<Object, Exception> receiver;
        /**
         * Keyed by source Uri, so the test can answer the sources of one measurement block in any
         * order.
         */
        final Map<Uri, OutcomeReceiver<Object, Exception>> sources = new HashMap<>();

        LaterManager() {
            super(context);
        }

        @Override
        public void registerTrigger(Uri trigger, Executor executor, OutcomeReceiver<Object, Exception> callback) {
            receiver = callback;
        }

        @Override
        public void registerSource(Uri source, android.view.InputEvent event, Executor executor, OutcomeReceiver<Object, Exception> callback) {
            sources.put(source, callback);
        }
    }

    @Test
    public void frameworkManagerWithoutTheService() {
        // With the manager that the Robolectric context hands out, the status comes back as
        // disabled right away and registerSource throws IllegalStateException instead of
        // suspending; neither path resumes the handle.
        SdkMeasurementManager sdk = new SdkMeasurementManager(context.getSystemService(MeasurementManager.class));
        assertEquals(MeasurementManager.MEASUREMENT_API_STATE_DISABLED, sdk.getMeasurementApiStatus(handle));
        assertThrows(IllegalStateException.class, () -> sdk.registerSource(uri, null, handle));
        assertEquals(List.of(), resumed);
    }

    @Test
    public void outcomesNowAndLater() {
        LaterManager manager = new LaterManager();
        SdkMeasurementManager sdk = new SdkMeasurementManager(manager);
        // The callback has not been called yet, so the call suspends and nothing is resumed.
        assertSame(SuspendState.COROUTINE_SUSPENDED, sdk.registerTrigger(uri, handle));
        assertEquals(List.of(), resumed);
        manager.receiver.onResult("done");
        // The error that arrives after the result is dropped, so the list holds only "done": each
        // call resumes its handle at most once.
        manager.receiver.onError(new Exception("late"));
        assertEquals(List.of("done"), resumed);

        Exception failure = new Exception("refused");
        assertSame(SuspendState.COROUTINE_SUSPENDED, sdk.registerTrigger(uri, handle));
        // The exception object itself is resumed, so the list becomes ["done", failure].
        manager.receiver.onError(failure);
        assertEquals(List.of("done", failure), resumed);

        // This manager answers during the call: the trigger goes through the given executor and
        // the source calls its callback directly, and both count as immediate outcomes.
        LaterManager now = new LaterManager() {
            @Override
            public void registerTrigger(Uri trigger, Executor executor, OutcomeReceiver<Object, Exception> callback) {
                executor.execute(() -> callback.onResult("ok"));
            }

            @Override
            public void registerSource(Uri source, android.view.InputEvent event, Executor executor, OutcomeReceiver<Object, Exception> callback) {
                callback.onError(failure);
            }
        };
        SdkMeasurementManager ready = new SdkMeasurementManager(now);
        // An immediate success is returned as VoidValue.INSTANCE, not as the "ok" the framework
        // gave.
        assertSame(VoidValue.INSTANCE, ready.registerTrigger(uri, handle));
        // A block with no sources finishes at once with VoidValue.INSTANCE.
        assertSame(VoidValue.INSTANCE, ready.runMeasurementBlock(new MeasurementBlockRequest(List.of(), null), handle));
        // An immediate error is thrown to the caller as the same exception object.
        assertSame(failure, assertThrows(Exception.class, () -> ready.registerSource(uri, null, handle)));
        assertSame(failure, assertThrows(Exception.class,
                () -> ready.runMeasurementBlock(new MeasurementBlockRequest(List.of(uri), null), handle)));
        // Immediate outcomes never resume the handle, so the size is still 2, left over from the
        // deferred steps.
        assertEquals(2, resumed.size());

        Uri other = Uri.parse("https://ads.example.test/s");
        // Two sources, both still unanswered, so the block suspends.
        assertSame(SuspendState.COROUTINE_SUSPENDED, sdk.runMeasurementBlock(new MeasurementBlockRequest(List.of(uri, other), null), handle));
        manager.sources.get(other).onResult("one");
        // One of the two sources has answered, so the block does not resume yet.
        assertEquals(2, resumed.size());
        manager.sources.get(uri).onResult("two");
        // Once both have answered, the block resumes exactly once with VoidValue.INSTANCE, and the
        // list grows from two entries to three.
        assertEquals(List.of("done", failure, VoidValue.INSTANCE), resumed);

        // A one-element array lets the lambda store the continuation so the test can call it
        // afterwards.
        ResumeHandle[] block = new ResumeHandle[1];
        Scopes.runInScope((scope, cont) -> {
            block[0] = cont;
            return SuspendState.COROUTINE_SUSPENDED;
        }, handle);
        block[0].resumeWith("end", null);
        // A second resumeWith on the same continuation throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> block[0].resumeWith("again", null));
    }
}
