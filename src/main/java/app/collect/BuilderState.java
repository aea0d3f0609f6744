package app.collect;

/**
 * The state a SelfBuilder starts from.
 */
public final class BuilderState {
    private static final BuilderState DEFAULT_INSTANCE = new BuilderState();

    public static BuilderState defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
