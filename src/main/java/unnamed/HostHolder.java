package unnamed;

import com.facebook.react.runtime.ReactHostImpl;

/** The one React host of the process, built by TaskInvoker kind 3. */
public final class HostHolder {
    public static volatile ReactHostImpl instance;
}
