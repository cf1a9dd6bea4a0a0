// Stand-in for the minified collection helper mj1 (listOf role for one element).
package unnamed;

import java.util.Collections;
import java.util.List;

public final class mj1 {
    private mj1() {
    }

    public static List<x41> h(x41 stage) {
        return Collections.singletonList(stage);
    }
}
