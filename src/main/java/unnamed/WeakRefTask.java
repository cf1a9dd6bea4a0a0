package unnamed;

import java.lang.ref.WeakReference;

/** A task for an owner that holds its target only weakly, so the task never keeps it alive. */
public final class WeakRefTask {
    public final RefOwner owner;
    public final WeakReference ref;

    public WeakRefTask(RefOwner owner, WeakReference ref) {
        this.owner = owner;
        this.ref = ref;
    }
}
