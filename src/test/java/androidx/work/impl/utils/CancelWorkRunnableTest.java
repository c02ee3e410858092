/*
 * Runs CancelWorkRunnable against an in-memory WorkDatabase, a Processor and one recording
 * Scheduler, all built fresh in setUp for each test. The runnable is created by name or by tag and
 * then run. Each test then reads back the work states, the ids the scheduler was asked to cancel
 * or schedule, and the state of the runnable's Operation. Setting failure before run makes the
 * scheduler's cancel throw, which exercises the failure path.
 */
package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.impl.OperationImpl;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancelWorkRunnableTest {
    private final List<String> cancelled = new ArrayList<>();
    private final List<String> scheduled = new ArrayList<>();
    private final WorkDatabase db = new WorkDatabase();
    private final Processor processor = new Processor();
    /**
     * Null by default; when set, each Scheduler.cancel call throws it instead of recording the id.
     */
    private RuntimeException failure;
    private WorkManagerImpl impl;

    @Before
    public void setUp() {
        // a (named "upload", tagged "sync") <- b <- c, a <- done; "other" waits on nothing.
        db.workSpecDao().insert("a", WorkInfo.State.RUNNING, "upload", "sync");
        db.workSpecDao().insert("b", WorkInfo.State.ENQUEUED, null, null);
        db.workSpecDao().insert("c", WorkInfo.State.ENQUEUED, null, null);
        db.workSpecDao().insert("done", WorkInfo.State.SUCCEEDED, null, null);
        db.workSpecDao().insert("other", WorkInfo.State.ENQUEUED, null, null);
        db.dependencyDao().insert("b", "a");
        db.dependencyDao().insert("c", "b");
        db.dependencyDao().insert("done", "a");
        // Marks a as started in the Processor, so the tests can check that starting it again is
        // refused after the cancel.
        processor.startWork("a");
        Scheduler scheduler = new Scheduler() {
            @Override
            public void cancel(String workSpecId) {
                if (failure != null) throw failure;
                cancelled.add(workSpecId);
            }

            @Override
            public void schedule(List<String> workSpecIds) {
                scheduled.addAll(workSpecIds);
            }
        };
        impl = new WorkManagerImpl(new Configuration(10), db, processor, Arrays.asList(scheduler));
    }

    @Test
    public void forNameCancelsTheWorkAndItsDependentsAndReschedules() {
        CancelWorkRunnable runnable = CancelWorkRunnable.forName("upload", impl);
        runnable.run();

        assertEquals(WorkInfo.State.CANCELLED, db.workSpecDao().getState("a"));
        assertEquals(WorkInfo.State.CANCELLED, db.workSpecDao().getState("b"));
        assertEquals(WorkInfo.State.CANCELLED, db.workSpecDao().getState("c"));
        assertEquals(WorkInfo.State.SUCCEEDED, db.workSpecDao().getState("done"));
        // Only a reaches the scheduler's cancel, although b and c are cancelled as well; done
        // keeps SUCCEEDED because it had already finished.
        assertEquals(Arrays.asList("a"), cancelled);
        assertFalse(processor.startWork("a"));
        // Rescheduling hands over just the work still enqueued, which after the cancel is only
        // other.
        assertEquals(Arrays.asList("other"), scheduled);
        assertSame(Operation.SUCCESS, ((OperationImpl) runnable.getOperation()).getState());
    }

    @Test
    public void forTagWithoutRescheduleOnlyCancels() {
        // The false argument turns rescheduling off, so nothing is scheduled; the tag sync selects
        // a just as the name upload did.
        CancelWorkRunnable.forTag("sync", impl, false).run();

        assertEquals(WorkInfo.State.CANCELLED, db.workSpecDao().getState("c"));
        assertEquals(Arrays.asList("a"), cancelled);
        assertTrue(scheduled.isEmpty());
    }

    @Test
    public void aFailureBecomesTheFailureStateAndRollsBack() {
        failure = new IllegalStateException("scheduler down");
        CancelWorkRunnable runnable = CancelWorkRunnable.forTag("sync", impl, true);
        runnable.run();

        assertSame(failure, ((Operation.State.FAILURE) ((OperationImpl) runnable.getOperation()).getState()).getThrowable());
        // a is back to RUNNING and nothing was scheduled, so the cancel left no change behind when
        // the scheduler threw.
        assertEquals(WorkInfo.State.RUNNING, db.workSpecDao().getState("a"));
        assertTrue(scheduled.isEmpty());
    }
}
