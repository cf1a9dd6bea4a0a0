package unnamed;

/** A modal's host; requestCloseListener is told when the back key asks it to close. */
public class ModalHost {
    public RequestCloseListener requestCloseListener;
}
