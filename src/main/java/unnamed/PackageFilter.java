package unnamed;

import com.rnwhisper.RNWhisperPackage;

import kotlin.jvm.functions.Function1;

/** Package predicates by kind. Kind 19 matches packages that need a microphone, which TV boxes lack. */
public final class PackageFilter implements Function1<Object, Boolean> {
    public final int kind;

    public PackageFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Object pkg) {
        return kind == 19 && pkg instanceof RNWhisperPackage;
    }
}
