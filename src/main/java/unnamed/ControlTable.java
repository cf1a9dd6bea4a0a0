package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * A set of changed objects laid out as a scatter table: byte i of the control words is below 0x80
 * when slot i holds a value. Groups have 8 slots except the last, which has 7.
 */
public final class ControlTable {
    static final long EMPTY = 0x8080808080808080L;
    public Object[] slots = new Object[7];
    public long[] control = {EMPTY, EMPTY};
    public int size;

    public void add(Object value) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(slots[i], value)) return;
        }
        if (size == slots.length) {
            slots = Arrays.copyOf(slots, slots.length * 2 + 1);
            long[] grown = new long[(slots.length + 1) / 8 + 1];
            Arrays.fill(grown, EMPTY);
            System.arraycopy(control, 0, grown, 0, control.length - 1);
            control = grown;
        }
        int i = size++;
        int shift = (i & 7) << 3;
        slots[i] = value;
        // the low 7 bits of the hash, as a scatter table keeps them
        control[i >> 3] = control[i >> 3] & ~(0xffL << shift) | (long) (Objects.hashCode(value) & 0x7f) << shift;
    }

    /** Empties the table once its changes were delivered. */
    public void compact() {
        Arrays.fill(slots, null);
        Arrays.fill(control, EMPTY);
        size = 0;
    }
}
