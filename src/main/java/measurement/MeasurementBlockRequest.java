package measurement;

/** The request of runMeasurementBlock; the block is run without it. */
public final class MeasurementBlockRequest {}
