package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.k;
import androidx.work.n;

/**
 * A Runnable used to stop work.
 */
public class StopWorkRunnable
        implements Runnable {

    private static final String TAG = androidx.work.h.a("StopWorkRunnable");

    private androidx.work.impl.h workManagerImpl;
    private String workSpecId;

    public StopWorkRunnable(androidx.work.impl.h workManagerImpl, String workSpecId) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        final WorkDatabase workDatabase = workManagerImpl.f();
        final k workSpecDao = workDatabase.o();

        workDatabase.c();
        try {
            // Running work is put back into the queue.
            n workInfoState = workSpecDao.c(workSpecId);
            // Only RUNNING changes; ENQUEUED, finished and cancelled work keep their state.
            if (workInfoState == n.RUNNING) {
                workSpecDao.a(n.ENQUEUED, workSpecId);
            }
            // The returned flag is only logged and does not affect the state written above.
            boolean isCancelled = workManagerImpl.d().e(workSpecId);
            androidx.work.h.a().a(
                    TAG,
                    String.format(
                            "StopWorkRunnable for %s; Processor.stopWork = %s",
                            workSpecId,
                            isCancelled));
            // k() is reached only if nothing above threw; e() runs either way.
            workDatabase.k();
        } finally {
            workDatabase.e();
        }
    }
}
