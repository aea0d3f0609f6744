package app.dynamite;

/**
 * A query for a module's cursor. CursorHolder takes one and ignores it; nothing is called on it.
 */
public interface ModuleCursorQuery {
}
