package runtime;

import android.app.job.JobParameters;
import android.app.job.JobService;
import app.ui.support.MultiTypeHolder;

/** Runs the upload jobs that the work scheduler schedules. */
public class UploadJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Transport.Runtime runtime =
                (Transport.Runtime) new MultiTypeHolder(getApplicationContext(), 0).buildComponent().runtimeProvider.get();
        runtime.uploader.upload(params.getExtras().getString("backend"), params.getExtras().getInt("attempt"),
                () -> jobFinished(params, false));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
