package app.collect;

/**
 * The type of SessionSettings' endpoint field; nothing sets or reads it.
 */
public final class Endpoint {
}
