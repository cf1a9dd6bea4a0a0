package unnamed;

/** An ASN.1 value that can give its primitive (encodable) form. */
public abstract class Asn1Object implements Asn1Encodable {
    @Override
    public abstract Asn1Primitive toAsn1Primitive();
}
