package unnamed;

public final class NamingChecks {
    /** Whether the descriptor's names are matched ignoring case: only enums, when json asks. */
    public static boolean validate(JsonFormat json, ElementDescriptor descriptor) {
        return json.configuration.decodeEnumsCaseInsensitive && SerialKinds.ENUM.equals(descriptor.kind());
    }
}
