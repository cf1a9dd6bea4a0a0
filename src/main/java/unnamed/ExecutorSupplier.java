package unnamed;

public interface ExecutorSupplier extends TransitionOptions {
}
