package unnamed;

/** A pattern to look for in the first len bytes of data (TaskInvoker kind 22). */
public class SubArray {
    public byte[] data;
    public byte[] pattern;
    public int len;
}
