package androidx.work.impl;

import java.util.List;

/** Stand-in for WorkManager's scheduler: cancels one work spec, schedules eligible ones. */
public interface Scheduler {
    void cancel(String workSpecId);

    void schedule(List<String> workSpecIds);
}
