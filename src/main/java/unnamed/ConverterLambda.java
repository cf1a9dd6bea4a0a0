package unnamed;

/** A deferred converter step, picked by kind. */
public final class ConverterLambda {
    public final int kind;

    public ConverterLambda(int kind) {
        this.kind = kind;
    }
}
