package unnamed;

import com.swmansion.enriched.markdown.renderer.MathInlineRenderer;

/** The classes this code reaches by reflection, resolved on first use. */
public final class ReflectedClasses {
    public static final LazyRef primaryClass = new LazyRef(new TaskInvoker(GeneratedModuleList.class, 21));
    public static final LazyRef secondaryClass = new LazyRef(new TaskInvoker(MathInlineRenderer.class, 21));
}
