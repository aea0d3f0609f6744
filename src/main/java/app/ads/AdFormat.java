/*
 * Declares an empty, deprecated abstract type that holds one empty nested listener interface.
 */
package app.ads;

@Deprecated
public abstract class AdFormat {
    @Deprecated
    public interface FormatListener {
    }
}
