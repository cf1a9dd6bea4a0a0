package unnamed;

public enum FunctionMode {
    DEFAULT
}
