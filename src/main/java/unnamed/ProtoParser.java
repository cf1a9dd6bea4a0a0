package unnamed;

/**
 * Only parseFrom declares checked exceptions, so parseInto implementations cannot throw them.
 */
public interface ProtoParser {
    void parseInto(MessageInput input, SchemaRegistry registry, ParseOptions options);

    Object parseFrom(MessageInput input, SchemaRegistry registry, ParseOptions options)
            throws InvalidMessageException, MessageReadException;
}
