/*
 * Child name that carries an integer index. Ordering delegates to compareNames, and toString shows
 * only the key, not the index.
 */
package unnamed;

public final class IntegerChildName extends ChildName {
    public final int index;

    public IntegerChildName(String key, int index) {
        super(key);
        this.index = index;
    }

    @Override
    public final int compareTo(Object o) {
        return compareNames((ChildName) o);
    }

    @Override
    public final String toString() {
        return StringBuilders.appendAndBuild(new StringBuilder("IntegerChildName(\""), this.key, "\")");
    }
}
