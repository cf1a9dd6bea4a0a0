/*
 * Builds an ElementDescriptor by creating a Built with a name and kind, then letting a builder
 * action add its elements. Elements live in two parallel lists, names and annotation lists, so one
 * index reads both.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Descriptors {
    /** A descriptor with the given name and kind and the elements action adds. */
    public static ElementDescriptor build(String name, Object kind, ElementDescriptor[] typeParameters, BuilderLambda action) {
        Built descriptor = new Built(name, kind);
        // The action runs on the new descriptor before it is returned, so every element it adds is
        // present when the caller first sees it.
        action.invoke(descriptor);
        return descriptor;
    }

    public static final class Built implements ElementDescriptor {
        public final String name;
        private final Object kind;
        private final List<String> names = new ArrayList<>();
        private final List<List> annotations = new ArrayList<>();

        Built(String name, Object kind) {
            this.name = name;
            this.kind = kind;
        }

        /**
         * Appends to both lists together, so index i names and annotates the same element; a
         * duplicate name is kept as a separate element.
         */
        public void element(String name, List elementAnnotations) {
            names.add(name);
            annotations.add(elementAnnotations);
        }

        @Override public int elementCount() { return names.size(); }
        /**
         * An index outside 0..elementCount()-1 throws IndexOutOfBoundsException from the list.
         */
        @Override public Iterable elementAnnotations(int index) { return annotations.get(index); }
        @Override public Object kind() { return kind; }
        @Override public String elementName(int index) { return names.get(index); }

        @Override
        public String toString() {
            // For example, name Point with elements x and y prints as Point(x, y); with no
            // elements it prints Point().
            return name + "(" + String.join(", ", names) + ")";
        }
    }
}
