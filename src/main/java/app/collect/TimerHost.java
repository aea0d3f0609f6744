package app.collect;

/**
 * Holds the timer that DeferredTasks deliver to; it may be replaced at any time.
 */
public class TimerHost {
    public Timer timer;
}
