package unnamed;

import com.swmansion.enriched.markdown.parser.MarkdownASTNode;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Collects the renderer of each markdown node type; build() gives the finished read-only map. */
public final class NodeRendererMap {
    private final EnumMap<MarkdownASTNode.NodeType, Object> map = new EnumMap<>(MarkdownASTNode.NodeType.class);

    public void put(MarkdownASTNode.NodeType type, Object renderer) {
        map.put(type, renderer);
    }

    public Object build() {
        return Collections.unmodifiableMap((Map) map);
    }
}
