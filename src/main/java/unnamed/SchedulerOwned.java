package unnamed;

/** Work owned by a scheduler; its subscription ref is built lazily (TaskInvoker kind 9). */
public class SchedulerOwned {
}
