package measurement;

/** The request of deleteRegistrations, which fails before reading it. */
public final class DeletionRequest {}
