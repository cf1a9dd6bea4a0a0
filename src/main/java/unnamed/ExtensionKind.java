package unnamed;

/** Camera extension kinds. */
public enum ExtensionKind {
    AUTO, BOKEH, FACE_RETOUCH, HDR, NIGHT
}
