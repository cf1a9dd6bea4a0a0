package unnamed;

import android.content.Context;

import java.util.List;

/** Something created at app start, after the components (classes) it depends on. */
public interface StartupComponent {
    List dependencies();

    Object create(Context context);
}
