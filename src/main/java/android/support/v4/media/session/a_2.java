package android.support.v4.media.session;

import continuation.ResumeHandle;

public final class a_2 {
    private a_2() {}

    /** The handle a call resumes: a ResumeHandle carries no dispatcher, so it is the handle itself. */
    public static ResumeHandle l(ResumeHandle handle) {
        return handle;
    }
}
