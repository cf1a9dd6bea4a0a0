package unnamed;

/** Renders a subscript (0) or superscript (1). */
public final class ScriptRenderer {
    public final int kind;

    public ScriptRenderer(int kind) {
        this.kind = kind;
    }
}
