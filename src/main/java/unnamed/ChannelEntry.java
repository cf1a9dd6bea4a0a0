package unnamed;

/** A named message channel. */
public class ChannelEntry {
    public final String name;

    public ChannelEntry(String name) {
        this.name = name;
    }
}
