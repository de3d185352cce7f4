package om.example.hxjblinklibrary.time;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * One date format per thread, made by the first reader that finds it empty.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();

    /**
     * The phone's offset from UTC now, in seconds.
     */
    public static int getUtcOffsetSeconds() {
        // Uses the offset in force now, daylight saving included. Division truncates, so +5:30
        // gives 19800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }
}
