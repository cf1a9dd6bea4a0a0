package unnamed;

/** Controls a shown screen. */
public interface ScreenController {
    void dismiss();
}
