package app.collect;

/**
 * Marks messages and their builders.
 */
public interface Buildable {
}
