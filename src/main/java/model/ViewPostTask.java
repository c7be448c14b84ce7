package model;

/** A string that names no ConfigEntry. */
public final class ViewPostTask extends Exception {
    public ViewPostTask(String message) {
        super(message);
    }
}
