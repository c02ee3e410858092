/*
 * Stops one work spec by id inside a single database transaction: a RUNNING spec is set back to
 * ENQUEUED, then the processor is asked to stop it and the outcome is logged. The state change and
 * the stopWork call share one transaction, so if stopWork or the logging throws, endTransaction
 * runs without setTransactionSuccessful and the state change is not committed.
 */
package androidx.work.impl.utils;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpecDao;

/**
 * A Runnable used to stop work.
 */
public class StopWorkRunnable
        implements Runnable {

    private static final String TAG = Logger.tagWithPrefix("StopWorkRunnable");

    private WorkManagerImpl workManagerImpl;
    private String workSpecId;

    public StopWorkRunnable(WorkManagerImpl workManagerImpl, String workSpecId) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        final WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
        final WorkSpecDao workSpecDao = workDatabase.workSpecDao();

        workDatabase.beginTransaction();
        try {
            // Running work is put back into the queue.
            WorkInfo.State workInfoState = workSpecDao.getState(workSpecId);
            // Only RUNNING is changed; ENQUEUED, BLOCKED or finished specs keep their state, so
            // stopping a succeeded spec does not put it back in the queue.
            if (workInfoState == WorkInfo.State.RUNNING) {
                workSpecDao.setState(WorkInfo.State.ENQUEUED, workSpecId);
            }
            // The returned flag is used only in the debug message below and does not affect
            // whether the transaction commits.
            boolean isCancelled = workManagerImpl.getProcessor().stopWork(workSpecId);
            Logger.get().debug(
                    TAG,
                    String.format(
                            "StopWorkRunnable for %s; Processor.stopWork = %s",
                            workSpecId,
                            isCancelled));
            // setTransactionSuccessful is reached only if nothing above threw; endTransaction runs
            // either way.
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
    }
}
