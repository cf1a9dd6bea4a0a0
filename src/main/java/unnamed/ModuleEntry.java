package unnamed;

import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject;

/** A module as the registry holds it; its JS object is built on first use (TaskInvoker kind 5). */
public final class ModuleEntry {
    public final String name;
    public ModuleOwner owner;
    public boolean bound;
    public JSDecoratorsBridgingObject decorators;
    public AppRuntime runtime;

    public ModuleEntry(String name, ModuleOwner owner) {
        this.name = name;
        this.owner = owner;
    }

    public String name() {
        return name;
    }

    /** Ties the decorators to this entry and its runtime before the JS object is decorated. */
    public static void bindJsObject(ModuleEntry entry, JSDecoratorsBridgingObject decorators, AppRuntime runtime, JsRuntime js) {
        entry.decorators = decorators;
        entry.runtime = runtime;
    }
}
