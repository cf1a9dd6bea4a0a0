package unnamed;

/** Gives the config of a use case, or null when it has none. */
public interface UseCaseConfigProvider {
    UseCaseConfigProvider EMPTY = (kind, captureMode) -> null;

    OptionSet getConfig(CaptureKind kind, int captureMode);
}
