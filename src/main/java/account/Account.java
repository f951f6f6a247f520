/*
 * Keeps one millisecond timestamp, taken when getInstance runs, and offers static formatters for
 * test durations and remaining time. Instances share nothing.
 */
package account;

/**
 * The clock used by the tests: the moment a result is saved, how long a test took, and how much
 * premium time is left. Test times are stored in seconds.
 */
public class Account {
    private final long time;

    private Account(long time) {
        this.time = time;
    }

    /** Now. */
    public static Account getInstance() {
        return new Account(System.currentTimeMillis());
    }

    /** The moment in milliseconds, stored as a result's date. */
    public long getId() {
        return time;
    }

    /** A test time in seconds as "m:ss". */
    public static String fromSeconds(long seconds) {
        // Minutes are neither padded nor capped, but seconds are padded: 125 gives "2:05" and 3725
        // gives "62:05".
        return String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds left as "N days" or "hh:mm"; "0" once nothing is left. */
    public static String formatRemaining(long millis) {
        if (millis <= 0) return "0";
        long minutes = millis / 60000;
        // Once a day is reached, only whole days are shown, rounded down: 90,000,000 ms is 1500
        // minutes, so "1 days", while 3,600,000 ms gives "01:00".
        if (minutes >= 24 * 60) return (minutes / (24 * 60)) + " days";
        return String.format(java.util.Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
