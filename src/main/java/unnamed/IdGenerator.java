package unnamed;

/** Hands out ids; TaskInvoker kind 10 makes each one a new random UUID. */
public class IdGenerator {
}
