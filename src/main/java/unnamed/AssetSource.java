package unnamed;

/**
 * The image source behind a shared element.
 */
public interface AssetSource {
    String getSourceId();

    String getAssetGeneration();
}
