package unnamed;

/**
 * Forwards only destroy, start and stop from the owner. Other lifecycle events are not handled.
 */
public final class LifecycleObserverAdapter implements EventObserver {

    public final LifecycleSource owner;
    public final LifecycleCallbacks observer;

    public LifecycleObserverAdapter(LifecycleSource owner, LifecycleCallbacks observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @HandlesEvent(LifecycleEventType.ON_DESTROY)
    public void onDestroy(LifecycleSource source) {
        observer.onOwnerDestroy(source);
    }

    @HandlesEvent(LifecycleEventType.ON_START)
    public void onStart(LifecycleSource source) {
        observer.onOwnerStart(source);
    }

    @HandlesEvent(LifecycleEventType.ON_STOP)
    public void onStop(LifecycleSource source) {
        observer.onOwnerStop(source);
    }
}
