package androidx.work.impl.utils;

import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;

/**
 * A Runnable to cancel work.
 */
public abstract class CancelWorkRunnable
        implements Runnable{

    /**
     * Completion state handed out by getOperation; run sets it exactly once, after cancelWork
     * finishes or throws.
     */
    private final OperationImpl result = new OperationImpl();


    abstract void cancelWork();

    /**
     * @return The {@link Operation} tracking this cancellation.
     */
    public Operation getOperation() {
        return result;
    }

    /**
     * Any Throwable from cancelWork becomes a failure state instead of escaping, so run itself
     * never throws.
     */
    @Override
    public void run() {
        try {
            cancelWork();
            result.setState(Operation.SUCCESS);
        } catch (Throwable exception) {
            result.setState(new Operation.State.FAILURE(exception));
        }

    }

    /**
     * Cancels work.
     *
     * @param workManagerImpl The {@link WorkManagerImpl} instance
     * @param id The id of work to cancel
     */
    void cancelWorkById(WorkManagerImpl workManagerImpl, String id) {
        // The database states are changed first, then the id goes to the processor and to every
        // scheduler.
        cancelRecursively(workManagerImpl.getWorkDatabase(), id);

        // Stop Workers if required.
        workManagerImpl.getProcessor().stopAndCancelWork(id);

        for (Scheduler scheduler : workManagerImpl.getSchedulers()) {
            scheduler.cancel(id);
        }
    }

    /**
     * Reschedules eligible work with the schedulers.
     *
     * @param workManagerImpl The {@link WorkManagerImpl} instance
     */
    void rescheduleEligible(WorkManagerImpl workManagerImpl) {
        Schedulers.schedule(
                workManagerImpl.getConfiguration(),
                workManagerImpl.getWorkDatabase(),
                workManagerImpl.getSchedulers());
    }

    /**
     * Breadth-first walk from workSpecId over every id that getDependentWorkIds returns, repeated
     * for each id reached.
     */
    private void cancelRecursively(WorkDatabase workDatabase, String workSpecId) {
        WorkSpecDao workSpecDao = workDatabase.workSpecDao();
        DependencyDao dependencyDao = workDatabase.dependencyDao();

        LinkedList<String> idsToProcess = new LinkedList<>();
        idsToProcess.add(workSpecId);
        // An id reached through more than one path is handled each time it is reached.
        while (!idsToProcess.isEmpty()) {
            String id = idsToProcess.remove();
            WorkInfo.State state = workSpecDao.getState(id);
            // SUCCEEDED and FAILED keep their state; every other state, including an already
            // cancelled one, is set to CANCELLED.
            if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
                workSpecDao.setState(WorkInfo.State.CANCELLED, id);
            }
            idsToProcess.addAll(dependencyDao.getDependentWorkIds(id));
        }
    }

    /**
     * Creates a Runnable for cancelling work given the name.
     *
     * @param name             The name of the work
     * @param workManagerImpl The {@link WorkManagerImpl} instance
     * @return a {@link CancelWorkRunnable}
     */
    public static CancelWorkRunnable forName(
            final String name,
            final WorkManagerImpl workManagerImpl) {


        return new CancelWorkRunnable() {
          @Override
          void cancelWork() {
              WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
              // setTransactionSuccessful is reached only if every cancellation returned normally;
              // endTransaction runs in all cases.
              workDatabase.beginTransaction();
              try {
                  for (String spec : workDatabase.workSpecDao().getUnfinishedWorkWithName(name)) {
                      cancelWorkById(workManagerImpl, spec);
                  }
                  workDatabase.setTransactionSuccessful();
              } finally {
                  workDatabase.endTransaction();
              }
              // Rescheduling happens after endTransaction and is skipped when the loop threw, since
              // the exception leaves cancelWork.
              rescheduleEligible(workManagerImpl);
          }
        };
    }

    /**
     * Creates a Runnable for cancelling work given the tag.
     *
     * @param tag              The tag of the work
     * @param workManagerImpl The {@link WorkManagerImpl} instance
     * @param needsReschedule Reschedules eligible work if {@code true}
     * @return a {@link CancelWorkRunnable}
     */
    public static CancelWorkRunnable forTag(
            final String tag,
            final WorkManagerImpl workManagerImpl,
            final boolean needsReschedule) {

        return new CancelWorkRunnable() {
            @Override
            void cancelWork() {
                WorkDatabase workDatabase = workManagerImpl.getWorkDatabase();
                workDatabase.beginTransaction();
                try {
                    for (String spec : workDatabase.workSpecDao().getUnfinishedWorkWithTag(tag)) {
                        cancelWorkById(workManagerImpl, spec);
                    }
                    workDatabase.setTransactionSuccessful();
                } finally {
                    workDatabase.endTransaction();
                }
                // Same sequence as forName, except that rescheduling depends on needsReschedule.
                if (needsReschedule) {
                    rescheduleEligible(workManagerImpl);
                }
            }
        };
    }
}
