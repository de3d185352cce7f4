package om.example.hxjblinklibrary.keys;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The sequence number each frame carries in its fifth byte, 0 to 255 and round again.
 */
public class SequenceCounter {

    private static final AtomicInteger counter = new AtomicInteger();

    public static int next() {
        // & 0xFF keeps the result in 0..255 even after the int counter overflows and goes
        // negative.
        return counter.getAndIncrement() & 0xFF;
    }
}
