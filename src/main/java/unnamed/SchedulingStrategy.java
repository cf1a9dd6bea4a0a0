package unnamed;

/** How a scheduler picks work (unused by the lookup LazyProvider builds from it). */
public class SchedulingStrategy {
}
