package widgets;

/** A marker interface: it adds no members. */
public interface EmptyMarker {}
