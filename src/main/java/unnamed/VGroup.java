package unnamed;

import android.graphics.Matrix;

import java.util.ArrayList;

public class VGroup extends VNode {
    // stackMatrix is scratch space for drawing; localMatrix is this group's own transform.
    public final Matrix stackMatrix = new Matrix();
    public final Matrix localMatrix = new Matrix();
    public final ArrayList children = new ArrayList();

    public VGroup() {
    }

    // Deep copy; every named group and path of the copy is registered in targets.
    public VGroup(VGroup copy, ArrayMap targets) {
        name = copy.name;
        localMatrix.set(copy.localMatrix);
        if (name != null) {
            targets.put(name, this);
        }
        for (Object child : copy.children) {
            if (child instanceof VGroup) {
                children.add(new VGroup((VGroup) child, targets));
            } else {
                VPath path = child instanceof VClipPath ? new VClipPath((VClipPath) child) : new VFullPath((VFullPath) child);
                children.add(path);
                if (path.name != null) {
                    targets.put(path.name, path);
                }
            }
        }
    }
}
