package markers;

/** Marks a Java type that stands for a read-only Kotlin collection type; it adds no members. */
public interface Marker {}
