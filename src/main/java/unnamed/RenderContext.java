package unnamed;

/** Shared state of one markdown render, handed to the renderers that need it. */
public class RenderContext {
}
