package androidx.work.impl;

import androidx.work.Configuration;

import java.util.List;

/** Stand-in for WorkManager's scheduling pass: hands enqueued work, up to the limit, to every scheduler. */
public class Schedulers {
    public static void schedule(Configuration configuration, WorkDatabase workDatabase, List<Scheduler> schedulers) {
        List<String> eligible;
        workDatabase.beginTransaction();
        try {
            // Unlike WorkManager, the eligible specs are not marked scheduled inside this
            // transaction.
            eligible = workDatabase.workSpecDao().getEligibleWorkForScheduling(configuration.maxSchedulerLimit);
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        if (!eligible.isEmpty()) {
            for (Scheduler scheduler : schedulers) {
                scheduler.schedule(eligible);
            }
        }
    }
}
