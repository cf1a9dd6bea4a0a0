/*
 * Wraps an InputStream in a 64 KiB buffer so image readers can mark, read ahead and rewind. Reads
 * move pos through the buffer and call fill when it runs dry. With a live mark, fill keeps every
 * byte from the mark on, shifting them to the front or growing the buffer toward markLimit.
 * available adds the buffered bytes to the source's own estimate.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * A buffered stream that can rewind to its mark. While a mark is set the buffer keeps every byte
 * from the mark on, growing up to markLimit; reading past that drops the mark.
 */
public final class BufferedStream extends InputStream {
    public byte[] buffer = new byte[65536];
    public int markLimit;
    private final InputStream in;
    private int count;
    private int pos;
    private int markPos = -1;

    public BufferedStream(InputStream in) {
        this.in = in;
    }

    private int fill() throws IOException {
        // With no mark, or once pos is markLimit past it, the mark is given up and the buffer
        // refilled from index 0.
        if (markPos == -1 || pos - markPos >= markLimit) {
            int read = in.read(buffer);
            if (read > 0) {
                markPos = -1;
                pos = 0;
                count = read;
            }
            return read;
        }
        // Example: mark at 0, markLimit 200000, a full 65536 buffer grows to 131072, then to
        // 200000, capped by markLimit.
        if (markPos == 0 && markLimit > buffer.length && count == buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.min(buffer.length * 2, markLimit));
        } else if (markPos > 0) {
            System.arraycopy(buffer, markPos, buffer, 0, buffer.length - markPos);
        }
        // pos moves back by the same amount as the kept bytes, so it still points at the same byte
        // and the mark sits at 0.
        pos -= markPos;
        count = markPos = 0;
        int read = in.read(buffer, pos, buffer.length - pos);
        count = read <= 0 ? pos : pos + read;
        return read;
    }

    @Override
    public synchronized int read() throws IOException {
        // The second pos >= count check covers a fill that returned zero bytes.
        if (pos >= count && (fill() == -1 || pos >= count)) {
            return -1;
        }
        return buffer[pos++] & 0xFF;
    }

    @Override
    public synchronized int read(byte[] target, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (pos >= count && (fill() == -1 || pos >= count)) {
            return -1;
        }
        int n = Math.min(length, count - pos);
        System.arraycopy(buffer, pos, target, offset, n);
        pos += n;
        return n;
    }

    @Override
    public synchronized int available() throws IOException {
        return count - pos + in.available();
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        // Keeps the largest limit asked for, so a later smaller mark cannot shrink it.
        markLimit = Math.max(markLimit, readLimit);
        markPos = pos;
    }

    /** Unchecked, so image readers can rewind without declaring IOException. */
    @Override
    public synchronized void reset() {
        if (markPos == -1) {
            throw new IllegalStateException("Mark has been invalidated, pos: " + pos + " markLimit: " + markLimit);
        }
        pos = markPos;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
