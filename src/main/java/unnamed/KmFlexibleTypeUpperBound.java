/*
 * Pairs a type with a flexibility id and gives the pair value semantics: equals and hashCode use
 * both fields, allowing a null id that hashes as 0, but they call methods on type, so type must be
 * set. toString labels the id typeFlexibilityId.
 */
package unnamed;

public final class KmFlexibleTypeUpperBound {
    public KmType type;
    public String flexibilityId;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof KmFlexibleTypeUpperBound && this.type.equals(((KmFlexibleTypeUpperBound) o).type) && StringChecks.equalsSafe(this.flexibilityId, ((KmFlexibleTypeUpperBound) o).flexibilityId);
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode() * 31 + ((this.flexibilityId == null) ? 0 : this.flexibilityId.hashCode());
    }

    @Override
    public final String toString() {
        return StringBuilders.appendValue(new StringBuilder("KmFlexibleTypeUpperBound(type=").append(this.type).append(", typeFlexibilityId="), this.flexibilityId, ')');
    }
}
