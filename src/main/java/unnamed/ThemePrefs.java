package unnamed;

/**
 * The app's theme choice: 1 light, 2 dark, anything else follows the system (0 when unset).
 */
public final class ThemePrefs {
    public static int mode;

    private ThemePrefs() {
    }
}
