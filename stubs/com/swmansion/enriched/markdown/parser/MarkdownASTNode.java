// Stand-in for react-native-enriched-markdown's com.swmansion.enriched.markdown.parser.MarkdownASTNode
// (only its node types are named).
package com.swmansion.enriched.markdown.parser;

public class MarkdownASTNode {
    public enum NodeType {
        Paragraph, Heading, Blockquote, Admonition, CodeBlock, UnorderedList, OrderedList, ListItem, Text, Link,
        Strong, Emphasis, Strikethrough, Underline, Superscript, Subscript, Highlight, Code, Image, LineBreak,
        SoftBreak, ThematicBreak, BlankLine, Spoiler, LatexMathInline, LatexMathDisplay
    }
}
