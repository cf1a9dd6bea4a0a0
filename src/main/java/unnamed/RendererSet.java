package unnamed;

import android.content.Context;

/** What the markdown renderer map is built from (TaskInvoker kind 14). */
public class RendererSet {
    public RenderContext renderContext;
    public Object textRenderer;
    public Object lineBreakRenderer;
    public Object softBreakRenderer;
    public Context androidContext;
}
