/*
 * Implementers give their ASN.1 primitive form through one method; Asn1Object implements it.
 */
package unnamed;

public interface Asn1Encodable {
    Asn1Primitive toAsn1Primitive();
}
