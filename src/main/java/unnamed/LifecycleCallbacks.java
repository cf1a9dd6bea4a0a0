package unnamed;

public interface LifecycleCallbacks {
    void onStart();

    void onStop();

    void onDestroy();

    /** The owner's events, for observers that do not care which owner sent them. */
    default void onOwnerStart(LifecycleSource owner) {
        onStart();
    }

    default void onOwnerStop(LifecycleSource owner) {
        onStop();
    }

    default void onOwnerDestroy(LifecycleSource owner) {
        onDestroy();
    }
}
