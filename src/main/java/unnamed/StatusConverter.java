package unnamed;

import com.google.android.gms.common.api.Status;

/** Turns a Status into the value a result hands on. */
public interface StatusConverter {
    Object convert(Status status);
}
