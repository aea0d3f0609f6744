/*
 * Outcome of a version policy: both versions seen, plus the choice, where 1 is remote, -1 is local
 * and 0 is none.
 */
package app.dynamite;

public final class SelectionResult {

    public int localVersion = 0;
    public int remoteVersion = 0;
    public int selectionType = 0;

}
