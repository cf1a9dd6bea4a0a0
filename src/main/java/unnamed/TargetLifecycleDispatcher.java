package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Forwards start, stop and destroy to every registered target.
 */
public final class TargetLifecycleDispatcher implements LifecycleEventListener {

    public final Set listeners;

    public TargetLifecycleDispatcher() {
        // Backed by a WeakHashMap, so registration never keeps a target alive. Collected targets
        // simply drop out.
        this.listeners = Collections.newSetFromMap(new WeakHashMap());
    }

    @Override
    public final void dispatchStart() {
        Iterator iterator = CollectionSnapshots.snapshot(listeners).iterator();

        while(iterator.hasNext()) {
            LifecycleTarget listener = (LifecycleTarget)iterator.next();
            listener.dispatchStart();
        }

    }

    @Override
    public final void dispatchStop() {
        Iterator iterator = CollectionSnapshots.snapshot(listeners).iterator();

        while(iterator.hasNext()) {
            LifecycleTarget listener = (LifecycleTarget)iterator.next();
            listener.dispatchStop();
        }
    }

    @Override
    public final void onDestroy() {
        Iterator iterator = CollectionSnapshots.snapshot(listeners).iterator();

        while(iterator.hasNext()) {
            LifecycleTarget listener = (LifecycleTarget)iterator.next();
            listener.onDestroy();
        }
    }
}
