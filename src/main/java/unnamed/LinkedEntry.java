package unnamed;

/** An entry of a doubly linked list. */
public class LinkedEntry {
    public LinkedEntry previous;
    public LinkedEntry next;
}
