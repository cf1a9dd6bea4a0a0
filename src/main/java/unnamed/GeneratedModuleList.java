package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The Expo module list, built reflectively by LazyProvider's default kind. */
public final class GeneratedModuleList implements ModuleListProvider {
    public static final ModuleListCompanion Companion = new ModuleListCompanion();
    public final List<Object> packages = new ArrayList<>();

    public GeneratedModuleList() throws ReflectiveOperationException {
        for (Class<?> type : Companion.packageClasses) packages.add(type.getConstructor().newInstance());
    }
}
