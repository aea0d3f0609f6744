/*
 * Runnable that, when run, passes its stored time to its owner's timer through onTime.
 */
package app.collect;

public final class DeferredTask
    implements Runnable
{

    public final void run()
    {
        owner.timer.onTime(time);
    }

    public DeferredTask(TimerHost owner, long time)
    {
        this.owner = owner;
        this.time = time;
    }

    public final TimerHost owner;
    public final long time;
}
