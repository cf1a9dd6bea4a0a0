package unnamed;

/** What a KindedCallback is called with, such as a camera frame. */
public class ActionInput {
}
