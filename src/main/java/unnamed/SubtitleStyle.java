package unnamed;

public final class SubtitleStyle {
    public double fontSize;
    public double margin;
    public boolean bold;
    // RGB, without alpha.
    public int color;
    // 0 (clear) to 255 (opaque).
    public int backgroundOpacity;
}
