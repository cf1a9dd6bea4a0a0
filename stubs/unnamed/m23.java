// Stand-in for the minified duration-unit enum m23 (Kotlin's DurationUnit role).
package unnamed;

import java.util.concurrent.TimeUnit;

public enum m23 {
    NANOSECONDS(TimeUnit.NANOSECONDS), MILLISECONDS(TimeUnit.MILLISECONDS), SECONDS(TimeUnit.SECONDS);

    final TimeUnit unit;

    m23(TimeUnit unit) {
        this.unit = unit;
    }
}
