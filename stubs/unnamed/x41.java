// Stand-in for the minified capture-stage enum x41.
package unnamed;

public enum x41 {
    PRE_CAPTURE, POST_CAPTURE
}
