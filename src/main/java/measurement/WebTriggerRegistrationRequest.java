package measurement;

/** The web-trigger registration request; registerWebTrigger fails before reading it. */
public final class WebTriggerRegistrationRequest {}
