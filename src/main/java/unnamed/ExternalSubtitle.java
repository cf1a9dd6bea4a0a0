package unnamed;

public final class ExternalSubtitle {
    public final String url;
    public final String iso;
    public final int id;
    public final String name;

    public ExternalSubtitle(String url, String iso, int id, String name) {
        this.url = url;
        this.iso = iso;
        this.id = id;
        this.name = name;
    }
}
