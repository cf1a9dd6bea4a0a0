package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** A count of pending work. */
public class Counter extends AtomicInteger {
}
