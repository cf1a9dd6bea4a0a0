package unnamed;

/** A function slot of a ClassDescriptor; kind says which function it stands for. */
public final class SwitchingLambda {
    public final int kind;

    public SwitchingLambda(int kind) {
        this.kind = kind;
    }
}
