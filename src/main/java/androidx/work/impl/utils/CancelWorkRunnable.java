package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;
import androidx.work.k;
import androidx.work.n;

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
    private final androidx.work.impl.b result = new androidx.work.impl.b();


    abstract void cancelWork();

    /**
     * @return The {@link k} tracking this cancellation.
     */
    public k getOperation() {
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
            result.a(k.a);
        } catch (Throwable exception) {
            result.a(new k.b.a(exception));
        }

    }

    /**
     * Cancels work.
     *
     * @param workManagerImpl The {@link androidx.work.impl.h} instance
     * @param id The id of work to cancel
     */
    void cancelWorkById(androidx.work.impl.h workManagerImpl, String id) {
        // The database states are changed first, then the id goes to d() and to every scheduler
        // from e().
        cancelRecursively(workManagerImpl.f(), id);

        // Stop Workers if required.
        workManagerImpl.d().d(id);

        for (androidx.work.impl.d scheduler : workManagerImpl.e()) {
            scheduler.a(id);
        }
    }

    /**
     * Reschedules eligible work with the schedulers.
     *
     * @param workManagerImpl The {@link androidx.work.impl.h} instance
     */
    void rescheduleEligible(androidx.work.impl.h workManagerImpl) {
        androidx.work.impl.e.a(
                workManagerImpl.b(),
                workManagerImpl.f(),
                workManagerImpl.e());
    }

    /**
     * Breadth-first walk from workSpecId over every id that dependencyDao.c returns, repeated for
     * each id reached.
     */
    private void cancelRecursively(WorkDatabase workDatabase, String workSpecId) {
        androidx.work.impl.model.k workSpecDao = workDatabase.o();
        androidx.work.impl.model.b dependencyDao = workDatabase.l();

        LinkedList<String> idsToProcess = new LinkedList<>();
        idsToProcess.add(workSpecId);
        // An id reached through more than one path is handled each time it is reached.
        while (!idsToProcess.isEmpty()) {
            String id = idsToProcess.remove();
            n state = workSpecDao.c(id);
            // SUCCEEDED and FAILED keep their state; every other state, including an already
            // cancelled one, is set to CANCELLED.
            if (state != n.SUCCEEDED && state != n.FAILED) {
                workSpecDao.a(n.CANCELLED, id);
            }
            idsToProcess.addAll(dependencyDao.c(id));
        }
    }

    /**
     * Creates a Runnable for cancelling work given the name.
     *
     * @param name             The name of the work
     * @param workManagerImpl The {@link androidx.work.impl.h} instance
     * @return a {@link CancelWorkRunnable}
     */
    public static CancelWorkRunnable forName(
            final String name,
            final androidx.work.impl.h workManagerImpl) {


        return new CancelWorkRunnable() {
          @Override
          void cancelWork() {
              WorkDatabase workDatabase = workManagerImpl.f();
              // k() is reached only if every cancellation returned normally; e() runs in all
              // cases.
              workDatabase.c();
              try {
                  for (String spec : workDatabase.o().g(name)) {
                      cancelWorkById(workManagerImpl, spec);
                  }
                  workDatabase.k();
              } finally {
                  workDatabase.e();
              }
              // Rescheduling happens after e() and is skipped when the loop threw, since the
              // exception leaves cancelWork.
              rescheduleEligible(workManagerImpl);
          }
        };
    }

    /**
     * Creates a Runnable for cancelling work given the tag.
     *
     * @param tag              The tag of the work
     * @param workManagerImpl The {@link androidx.work.impl.h} instance
     * @param needsReschedule Reschedules eligible work if {@code true}
     * @return a {@link CancelWorkRunnable}
     */
    public static CancelWorkRunnable forTag(
            final String tag,
            final androidx.work.impl.h workManagerImpl,
            final boolean needsReschedule) {

        return new CancelWorkRunnable() {
            @Override
            void cancelWork() {
                WorkDatabase workDatabase = workManagerImpl.f();
                workDatabase.c();
                try {
                    for (String spec : workDatabase.o().a(tag)) {
                        cancelWorkById(workManagerImpl, spec);
                    }
                    workDatabase.k();
                } finally {
                    workDatabase.e();
                }
                // Same sequence as forName, except that rescheduling depends on needsReschedule.
                if (needsReschedule) {
                    rescheduleEligible(workManagerImpl);
                }
            }
        };
    }
}
