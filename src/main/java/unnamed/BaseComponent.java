package unnamed;

/** Base of the native view managers; keeps the host they were registered with. */
public class BaseComponent {
    public final ComponentHost host;

    public BaseComponent(ComponentHost host) {
        this.host = host;
    }
}
