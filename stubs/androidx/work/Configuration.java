package androidx.work;

/** Stand-in for WorkManager's configuration: how many work specs one scheduling pass hands out. */
public class Configuration {
    public final int maxSchedulerLimit;

    public Configuration(int maxSchedulerLimit) {
        this.maxSchedulerLimit = maxSchedulerLimit;
    }
}
