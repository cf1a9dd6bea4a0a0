// Stand-in for react-native-enriched-markdown's com.swmansion.enriched.markdown.renderer.MathInlineRenderer
// (found by reflection through its public (RenderContext, Context) constructor; draws nothing here).
package com.swmansion.enriched.markdown.renderer;

import android.content.Context;

import unnamed.LatexRenderer;
import unnamed.RenderContext;

public class MathInlineRenderer implements LatexRenderer {
    public MathInlineRenderer(RenderContext renderContext, Context context) {
    }
}
