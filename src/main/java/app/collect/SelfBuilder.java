/*
 * Concrete builder whose state starts as BuilderState's default instance.
 */
package app.collect;

public final class SelfBuilder extends AbstractBuilder<BuilderState, SelfBuilder>
    implements Buildable
{

    public SelfBuilder()
    {
        super(BuilderState.defaultInstance());
    }
}
