package unnamed;

/** Lists the Expo module packages of the app. */
public interface ModuleListProvider {
}
