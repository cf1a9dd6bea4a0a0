package unnamed;

/** Scheduler settings (unused by the lookup LazyProvider builds from them). */
public class SchedulerConfig {
}
