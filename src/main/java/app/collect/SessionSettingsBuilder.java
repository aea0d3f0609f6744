/*
 * Builds SessionSettings, passing SessionSettings.getDefaultInstance() to AbstractBuilder as its
 * starting point.
 */
package app.collect;

public final class SessionSettingsBuilder extends AbstractBuilder<SessionSettings, SessionSettingsBuilder> implements Buildable {
    public SessionSettingsBuilder() {
        super(SessionSettings.getDefaultInstance());
    }
}
