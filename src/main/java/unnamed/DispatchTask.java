package unnamed;

import java.util.ArrayList;

/** Kind 0 runs and clears the holder's collected actions. */
public final class DispatchTask implements Runnable {
    public final ActionHostHolder holder;
    public final int kind;

    public DispatchTask(ActionHostHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A copy, so actions added while dispatching wait for the next dispatch.
        ArrayList<Runnable> batch = new ArrayList<>(holder.actions);
        holder.actions.clear();
        for (Runnable action : batch) action.run();
    }
}
