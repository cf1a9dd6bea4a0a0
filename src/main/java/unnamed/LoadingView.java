package unnamed;

/** The dev loading banner: the text shown while a JS bundle downloads. */
public final class LoadingView {
    public String message;
    public boolean visible;

    public void show(String message) {
        this.message = message;
        visible = true;
    }

    public void hide() {
        visible = false;
    }
}
