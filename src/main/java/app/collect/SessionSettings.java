/*
 * Holds a settings message with an endpoint and a limit, plus one shared default instance
 * registered with MessageBase when the class loads; dynamicMethod maps integer codes to that
 * default, fresh instances, a builder or schema info.
 */
package app.collect;

public final class SessionSettings extends MessageBase<SessionSettings, SessionSettingsBuilder> implements Buildable {
    private static final SessionSettings DEFAULT_INSTANCE = new SessionSettings();
    private int bitField;
    private Endpoint endpoint;
    /**
     * Every new instance, the default included, starts with 1000.
     */
    private int limit = 1000;

    static {
        MessageBase.registerDefaultInstance(SessionSettings.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object first, Object second) {
        // Codes are one-based, e.g. methodToInvoke 4 gives index 3 and a new SessionSettings; code
        // 2, and any code outside 1 to 6, returns null.
        int index = methodToInvoke - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return SessionSettings.DEFAULT_INSTANCE;
                    }
                    return new SessionSettingsBuilder();
                }
                return new SessionSettings();
            }
            Object[] objects = {"", "", EndpointVerifier.INSTANCE, ""};
            SessionSettings defaultInstance = SessionSettings.DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objects);
        }
        // Code 1 returns the byte 1.
        return (byte) 1;
    }

    public static SessionSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
