package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The builder action of Descriptors.build; kind 1 runs a DescriptorBlock on the descriptor. */
public final class BuilderLambda implements Function1 {
    public final DescriptorBlock block;

    public BuilderLambda(DescriptorBlock block, int kind) {
        this.block = block;
    }

    @Override
    public Object invoke(Object descriptor) {
        block.build((Descriptors.Built) descriptor);
        return Unit.INSTANCE;
    }
}
