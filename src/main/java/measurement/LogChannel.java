/*
 * Writes messages to android.util.Log under one fixed tag and priority. The helper methods append
 * their arguments after the message, separated by ": " and ", ".
 */
package measurement;

import android.util.Log;

/** One level of the measurement log; monitored channels write under their own tag. */
public class LogChannel {
    private final String tag;
    private final int priority;

    public LogChannel(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void log(String message) {
        // For a null message, String.valueOf prints the text "null" instead of throwing.
        Log.println(priority, tag, String.valueOf(message));
    }

    public void logOne(Object arg, String message) {
        log(message + ": " + arg);
    }

    public void logTwo(Object arg1, Object arg2, String message) {
        log(message + ": " + arg1 + ", " + arg2);
    }

    /**
     * Unlike logOne and logTwo, this takes the message first: logThree("x", 1, 2, 3) prints "x: 1,
     * 2, 3".
     */
    public void logThree(String message, Object arg1, Object arg2, Object arg3) {
        log(message + ": " + arg1 + ", " + arg2 + ", " + arg3);
    }
}
