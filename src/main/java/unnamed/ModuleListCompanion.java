package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The package classes the generated module list instantiates; Expo autolinking fills it. */
public final class ModuleListCompanion {
    public final List<Class<?>> packageClasses = new ArrayList<>();
}
