package unnamed;

import java.io.IOException;

public class DataSourceException extends IOException {
    // 2008: the read position is out of range.
    public final int reason;

    public DataSourceException(int reason) {
        super("Data source error " + reason);
        this.reason = reason;
    }
}
