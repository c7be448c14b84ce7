/*
 * Adapts the platform ad measurement service's callback API to a suspend-style contract: each
 * operation takes a ResumeHandle and returns either the suspension marker or a finished value. The
 * public instance methods delegate to static Impl forms. The single-request forms build a
 * PendingCall on the continuation, start it, issue the platform request with an OutcomeAdapter
 * bound to that call, then read its result. The block form instead runs a RegisterSourcesBlock in
 * a scope tied to the continuation.
 */
package measurement;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.view.InputEvent;

import androidx.credentials.DirectExecutor;

import com.google.android.gms.internal.ads.RegisterSourcesBlock;

import common.VoidValue;
import continuation.ResumeHandle;
import outcome.OutcomeAdapter;
import suspension.SuspendState;
import tasks.PendingCall;
import tasks.Scopes;

public abstract class MeasurementController {
    /**
     * The platform service on which every single-request call is issued.
     */
    public final MeasurementManager manager;

    public MeasurementController(MeasurementManager manager) {
        this.manager = manager;
    }

    public static Object registerWebSourceImpl(MeasurementController controller, WebSourceRegistrationRequest request, ResumeHandle continuation) {
        new PendingCall(1, continuation).start();
        // always fails with a NullPointerException
        throw null;
    }

	public static Object getMeasurementApiStatusImpl(MeasurementController controller, ResumeHandle continuation) {
		PendingCall pending = new PendingCall(1, continuation);
		pending.start();
		// The adapter wraps pending, so the platform outcome reaches the same object whose result
		// is read on the next line.
		controller.manager.getMeasurementApiStatus(new DirectExecutor(0), new OutcomeAdapter(pending));
		// Unlike the registration methods, the result is returned unchanged: either the suspension
		// marker or the delivered status.
		return pending.getResult();
	}

	public static Object registerSourceImpl(MeasurementController controller, Uri uri, InputEvent inputEvent, ResumeHandle continuation) {
        PendingCall pending = new PendingCall(1, continuation);
        pending.start();
        // A null inputEvent makes the framework record a view source instead of a click.
        controller.manager.registerSource(uri, inputEvent, new DirectExecutor(0), new OutcomeAdapter(pending));
        Object result = pending.getResult();
        // The suspension marker must be passed back as is so the caller suspends; any other value
        // means the call already finished, and it is replaced by VoidValue.INSTANCE.
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidValue.INSTANCE;
    }

	public static Object runMeasurementBlockImpl(
			MeasurementController controller, MeasurementBlockRequest request, ResumeHandle continuation) {
		// The block is built with kind 2 around this controller and request; a finished result
		// collapses to VoidValue.INSTANCE just as the single-request registrations do.
		Object result = Scopes.runInScope(new RegisterSourcesBlock(controller, request, 2), continuation);
		if (result == SuspendState.COROUTINE_SUSPENDED) {
			return result;
		}
		return VoidValue.INSTANCE;
	}

    public static Object registerTriggerImpl(MeasurementController controller, Uri uri, ResumeHandle continuation) {
        PendingCall pending = new PendingCall(1, continuation);
        pending.start();
        controller.manager.registerTrigger(uri, new DirectExecutor(0), new OutcomeAdapter(pending));
        Object result = pending.getResult();
        if (result == SuspendState.COROUTINE_SUSPENDED) {
            return result;
        }
        return VoidValue.INSTANCE;
    }

	public static Object deleteRegistrationsImpl(
			MeasurementController controller, DeletionRequest deletionRequest, ResumeHandle continuation) {
		new PendingCall(1, continuation).start();
		// always fails with a NullPointerException
		throw null;
	}

    public static Object registerWebTriggerImpl(MeasurementController controller, WebTriggerRegistrationRequest request, ResumeHandle continuation) {
        new PendingCall(1, continuation).start();
        // always fails with a NullPointerException
        throw null;
    }

    /**
     * Each instance method is a thin delegate to its static Impl form, passing this as the
     * controller.
     */
    public Object deleteRegistrations(DeletionRequest deletionRequest, ResumeHandle continuation) {
        return MeasurementController.deleteRegistrationsImpl(this, deletionRequest, continuation);
    }

    public Object getMeasurementApiStatus(ResumeHandle continuation) {
        return MeasurementController.getMeasurementApiStatusImpl(this, continuation);
    }

	public Object registerSource(Uri uri, InputEvent inputEvent, ResumeHandle continuation) {
		return MeasurementController.registerSourceImpl(this, uri, inputEvent, continuation);
	}

	public Object registerTrigger(Uri uri, ResumeHandle continuation) {
		return MeasurementController.registerTriggerImpl(this, uri, continuation);
	}

	public Object registerWebSource(WebSourceRegistrationRequest request, ResumeHandle continuation) {
		return MeasurementController.registerWebSourceImpl(this, request, continuation);
	}

	public Object registerWebTrigger(WebTriggerRegistrationRequest request, ResumeHandle continuation) {
		return MeasurementController.registerWebTriggerImpl(this, request, continuation);
	}

	public Object runMeasurementBlock(
			MeasurementBlockRequest request, ResumeHandle continuation) {
		return MeasurementController.runMeasurementBlockImpl(this, request, continuation);
	}
}
