package unnamed;

/** The dialog a modal's close request comes from. */
public interface CloseEvent {
}
