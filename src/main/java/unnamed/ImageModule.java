package unnamed;

/** Loads images through the app's module registry (DispatchingLambda kind 10). */
public class ImageModule {
    public final Object appContext;

    public ImageModule(Object appContext) {
        this.appContext = appContext;
    }
}
