package unnamed;

/**
 * A context-specific tagged value in DER. With explicit false the tag replaces the inner value's
 * own tag (IMPLICIT tagging). The last argument is the caller's flag word and is not kept.
 */
public final class DerTaggedObject extends Asn1Primitive {
    public final boolean explicit;
    public final int tagNo;
    public final Asn1Object obj;

    public DerTaggedObject(boolean explicit, int tagNo, Asn1Object obj, int flags) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj;
    }
}
