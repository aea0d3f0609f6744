/*
 * A single-method callback that is handed a long time value through onTime.
 */
package app.collect;

public interface Timer {
    void onTime(long time);
}
