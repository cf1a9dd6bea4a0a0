package unnamed;

/** Binds a media signal to the view that shows it. */
public class SignalBinding {
    public Object signal;
}
