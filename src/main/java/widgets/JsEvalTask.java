package widgets;

/** Marker of tasks that evaluate in the web view. */
public interface JsEvalTask {}
