package unnamed;

/** The rail's look, set by its host; sizes are in pixels. */
public final class CardStyle {
    public float focusScale, titleTextSize, subtitleTextSize, tagTextSize, descriptionTextSize, headlineTextSize,
            badgeTextSize, iconRadius, borderWidth;
    public float cardWidth, cardHeight, cardSpacing, insetLeft, insetTop, imageInset, infoPadding, infoPaddingEnd,
            infoOffsetTop, contentWidth, heroSize, iconWidth, iconHeight;
    // Rail edge geometry read by TaskInvoker kind 2.
    public float width, startOffset, endOffset;
    public int backgroundColor, subtitleColor, descriptionColor, titleColor, tagTextColor, placeholderColor,
            accentColor, badgeTextColor, tagBackgroundColor, badgeBackgroundColor;
    public String fontFamily;
    public boolean expanded, backgroundsDisabled, vertical;
    /** Size of one layout unit; the fixed offsets (5, 39, 61, …) are multiples of it. */
    public float scale = 1f;

    public float unit() {
        return scale;
    }

    /** A tag pill: one tag text line plus 3 units above and below. */
    public float tagHeight() {
        return (float) Math.ceil(tagTextSize * 1.3f) + 6f * unit();
    }
}
