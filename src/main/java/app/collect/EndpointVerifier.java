package app.collect;

/**
 * The verifier of the endpoint field, which SessionSettings lists in its message info right after
 * that field; nothing is called on it.
 */
public final class EndpointVerifier {
    public static final EndpointVerifier INSTANCE = new EndpointVerifier();
}
