package unnamed;

import kotlin.jvm.functions.Function1;

/** One observer of a Pipeline: its changed objects and the callback told about each. */
public final class PipelineEntry {
    public final ControlTable table = new ControlTable();
    public Function1 callback;

    public PipelineEntry(Function1 callback) {
        this.callback = callback;
    }
}
