package unnamed;

/** A controller a ControllerHolder can hold. */
public interface Controller {
}
