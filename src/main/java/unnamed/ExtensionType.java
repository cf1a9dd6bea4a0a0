package unnamed;

public interface ExtensionType {
}
