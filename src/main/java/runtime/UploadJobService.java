/*
 * A JobService that lazily builds the transport runtime and hands each job's backend and attempt
 * to the runtime's uploader.
 */
package runtime;

import android.app.job.JobParameters;
import android.app.job.JobService;
import app.ui.support.MultiTypeHolder;

/** Runs the upload jobs that the work scheduler schedules. */
public class UploadJobService extends JobService {
    /** One runtime per process (jobs start on the main thread): a job must not start another executor thread and database. */
    private static Transport.Runtime runtime;

    @Override
    public boolean onStartJob(JobParameters params) {
        if (runtime == null) {
            runtime = (Transport.Runtime) new MultiTypeHolder(getApplicationContext(), 0).buildComponent().runtimeProvider.get();
        }
        // The extras come from the work scheduler. jobFinished asks for no reschedule because the
        // uploader schedules its own retries.
        runtime.uploader.upload(params.getExtras().getString("backend"), params.getExtras().getInt("attempt"),
                () -> jobFinished(params, false));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule a job that was stopped before it finished.
        return true;
    }
}
