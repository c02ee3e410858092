package androidx.work;

/** Stand-in for WorkManager's work info: its work states. */
public final class WorkInfo {
    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED
    }
}
