package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a described property. */
@Retention(RetentionPolicy.RUNTIME)
public @interface PropertyMarker {
}
