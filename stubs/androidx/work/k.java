package androidx.work;

/** Stand-in for WorkManager's operation: {@link #a} is success, {@link b.a} a failure with its cause. */
public interface k {
    b a = new b();

    class b {
        public static final class a extends b {
            public final Throwable cause;

            public a(Throwable cause) {
                this.cause = cause;
            }
        }
    }
}
