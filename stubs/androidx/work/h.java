package androidx.work;

import android.util.Log;

/** Stand-in for WorkManager's logger: tags and debug lines through android.util.Log. */
public class h {
    private static final h logger = new h();

    public static String a(String name) {
        return "WM-" + name;
    }

    public static h a() {
        return logger;
    }

    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}
