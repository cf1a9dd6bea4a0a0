package unnamed;

/** One option of an OptionsDialog; an empty subtitle shows none. */
public final class DialogItem {
    public final String label;
    public String subtitle = "";
    public boolean checked;
    public boolean disabled;
    public boolean active;
    public boolean emphasized;

    public DialogItem(String label) {
        this.label = label;
    }
}
