package unnamed;

/** The ad view inside a banner; its response info describes the loaded ad. */
public interface AdContainer {
    Object getResponseInfo();
}
