package androidx.work;

/** Stand-in for WorkManager's work state. */
public enum n {
    ENQUEUED, RUNNING, SUCCEEDED, FAILED, CANCELLED
}
