/*
 * A primitive is already in primitive form, so conversion returns itself.
 */
package unnamed;

public abstract class Asn1Primitive extends Asn1Object {
    @Override
    public Asn1Primitive toAsn1Primitive() {
        return this;
    }
}
