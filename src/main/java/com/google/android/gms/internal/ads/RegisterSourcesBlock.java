/*
 * Counts outstanding answers to learn when every source registration has finished. left starts at
 * 1, a guard held by the loop itself. Each source adds one and each answer removes one. The final
 * answered call after the loop drops the guard, so cont resumes exactly once. Example: with two
 * sources, left goes 1, 2, 3; two answers bring it to 1, and the last call brings it to 0 and
 * resumes.
 */
package com.google.android.gms.internal.ads;

import android.net.Uri;

import common.VoidValue;
import continuation.ResumeHandle;
import measurement.MeasurementBlockRequest;
import measurement.MeasurementController;
import suspension.SuspendState;
import tasks.Scopes;

/**
 * runMeasurementBlock's block: registers each source of the request at once, and ends when all have
 * answered, failing with the first failure.
 */
public final class RegisterSourcesBlock implements Scopes.Block {
    private final MeasurementController controller;
    private final MeasurementBlockRequest request;
    private ResumeHandle cont;
    private int left = 1;
    private Throwable failure;

    public RegisterSourcesBlock(MeasurementController controller, MeasurementBlockRequest request, int variant) {
        this.controller = controller;
        this.request = request;
    }

    @Override
    public Object invoke(Object scope, ResumeHandle cont) {
        this.cont = cont;
        for (Uri uri : request.sources) {
            synchronized (this) {
                // The count rises before the call, so an answer arriving on another thread cannot
                // bring it to zero early.
                left++;
            }
            // When the call does not suspend, its answer is counted here instead.
            if (MeasurementController.registerSourceImpl(controller, uri, request.inputEvent, this::answered)
                    != SuspendState.COROUTINE_SUSPENDED) {
                answered(null, null);
            }
        }
        answered(null, null);
        // The last answer resumes cont, which the scope reads at once when it came already.
        return SuspendState.COROUTINE_SUSPENDED;
    }

    private void answered(Object value, Throwable error) {
        synchronized (this) {
            // Only the first error is kept; later ones are dropped.
            if (failure == null) {
                failure = error;
            }
            if (--left > 0) {
                return;
            }
        }
        // Resuming happens outside the lock, so the continuation's work never runs while this
        // object is locked.
        cont.resumeWith(VoidValue.INSTANCE, failure);
    }
}
