/*
 * Deprecated type that groups two empty nested interfaces, Callback and Listener.
 */
package app.ads;

@Deprecated
public interface ContainerTypes {
    interface Callback {
    }

    interface Listener {
    }
}
