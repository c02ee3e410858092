package androidx.work.impl;

import androidx.work.Configuration;

import java.util.List;

/** Stand-in for WorkManager's scheduling pass: hands enqueued work, up to the limit, to every scheduler. */
public class e {
    public static void a(Configuration configuration, WorkDatabase workDatabase, List<d> schedulers) {
        List<String> eligible;
        workDatabase.c();
        try {
            eligible = workDatabase.o().eligible(configuration.maxSchedulerLimit);
            workDatabase.k();
        } finally {
            workDatabase.e();
        }
        if (!eligible.isEmpty()) {
            for (d scheduler : schedulers) {
                scheduler.schedule(eligible);
            }
        }
    }
}
