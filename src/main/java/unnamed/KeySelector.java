package unnamed;

import kotlin.jvm.functions.Function1;

public final class KeySelector implements Function1<ExternalSubtitle, CharSequence> {
    public final int kind;

    public KeySelector(int kind) {
        this.kind = kind;
    }

    // Every field takes part, so any change in a subtitle changes the joined key.
    @Override
    public CharSequence invoke(ExternalSubtitle subtitle) {
        return subtitle.url + "|" + subtitle.id + "|" + subtitle.iso + "|" + subtitle.name;
    }
}
