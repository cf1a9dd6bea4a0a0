package unnamed;

public interface Extension {
    ExtensionType getType();
}
