package transport;

/** An event's bytes and the name of their encoding. */
public record EventPayload(String encoding, byte[] bytes) {
}
