package androidx.work;

import android.util.Log;

/** Stand-in for WorkManager's logger: tags and debug lines through android.util.Log. */
public class Logger {
    private static final Logger logger = new Logger();

    public static String tagWithPrefix(String name) {
        return "WM-" + name;
    }

    public static Logger get() {
        return logger;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
