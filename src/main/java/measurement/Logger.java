/*
 * Builds nine LogChannels per Logger. Error and warn each come in three variants: the plain tag,
 * the tag plus ".monitored" and the tag plus ".local". Info, debug and verbose use only the plain
 * tag. Filtering logcat by tag therefore separates monitored reports from local ones.
 */
package measurement;

import android.util.Log;

/** The measurement logger's channels by level; monitored and not-monitored errors and warnings are told apart by tag. */
public class Logger {
    private static final String TAG = "Measurement";
    private static final String MONITORED = TAG + ".monitored";
    private static final String LOCAL = TAG + ".local";

    public final LogChannel error = new LogChannel(TAG, Log.ERROR);
    public final LogChannel errorMonitored = new LogChannel(MONITORED, Log.ERROR);
    public final LogChannel errorNotMonitored = new LogChannel(LOCAL, Log.ERROR);
    public final LogChannel warn = new LogChannel(TAG, Log.WARN);
    public final LogChannel warnMonitored = new LogChannel(MONITORED, Log.WARN);
    public final LogChannel warnNotMonitored = new LogChannel(LOCAL, Log.WARN);
    public final LogChannel info = new LogChannel(TAG, Log.INFO);
    public final LogChannel debug = new LogChannel(TAG, Log.DEBUG);
    public final LogChannel verbose = new LogChannel(TAG, Log.VERBOSE);
}
