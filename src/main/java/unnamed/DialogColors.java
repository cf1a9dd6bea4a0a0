/*
 * Plain mutable holder; each field is an int colour, zero until set.
 */
package unnamed;

/** The colours of an OptionsDialog (ARGB). */
public final class DialogColors {
    public int background;
    public int borderColor;
    public int textColor;
    public int secondaryTextColor;
    public int surfaceColor;
    public int activeColor;
    public int activeTextColor;
    public int accentColor;
    public int emphasisColor;
}
