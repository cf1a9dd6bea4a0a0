/*
 * Holds an ASN.1 name with its tag number, encodes it as a DER tagged object under that number,
 * and prints it as an indented, labelled block.
 */
package unnamed;

public final class DistributionPointName
        extends Asn1Object implements Asn1Encodable {
    public Asn1Object name;
    public int type;

    @Override
    public final Asn1Primitive toAsn1Primitive() {
        return new DerTaggedObject(false, type, name, 0);
    }

    /**
     * Writes the header indented four spaces with a colon, then the value on the next line
     * indented eight, each line ending in sep.
     */
    public static void appendSection(
            StringBuffer buffer,
            String sep,
            String header,
            String asn)
    {
        buffer.append("    ");
        buffer.append(header);
        buffer.append(":");
        buffer.append(sep);
        buffer.append("    ");
        buffer.append("    ");
        buffer.append(asn);
        buffer.append(sep);
    }

    @Override
    public final String toString() {
        String sep = Strings.LINE_SEPARATOR;
        StringBuffer buffer = new StringBuffer();
        buffer.append("DistributionPointName: [");
        buffer.append(sep);
        // Tag 0 prints as fullName, and any other tag as nameRelativeToCRLIssuer.
        if (type == 0) {
            appendSection(buffer, sep, "fullName", name.toString());
        } else {
            appendSection(buffer, sep, "nameRelativeToCRLIssuer", name.toString());
        }
        buffer.append("]");
        buffer.append(sep);
        return buffer.toString();
    }
}
