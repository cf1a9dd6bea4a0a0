package unnamed;

/** An activity that shows a dismissable screen; null when none is shown. */
public interface ScreenHost {
    ScreenController screen();
}
