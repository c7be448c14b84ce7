package measurement;

/** The web-source registration request; registerWebSource fails before reading it. */
public final class WebSourceRegistrationRequest {}
