package unnamed;

import java.lang.ref.WeakReference;

/** A module's own event emitter: the runtime's emitter bound to that module. */
public final class ModuleEventEmitter {
    public final ModuleEntry entry;
    public final EventEmitter emitter;
    public final WeakReference runtimeRef;

    public ModuleEventEmitter(ModuleEntry entry, EventEmitter emitter, WeakReference runtimeRef) {
        this.entry = entry;
        this.emitter = emitter;
        this.runtimeRef = runtimeRef;
    }
}
