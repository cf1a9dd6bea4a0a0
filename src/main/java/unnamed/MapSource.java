package unnamed;

/** Something whose map is supplied on demand: DispatchingLambda kind 25 merges two of them. */
public abstract class MapSource {
    public final TransitionOptions provider;

    protected MapSource(TransitionOptions provider) {
        this.provider = provider;
    }
}
