package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.b;
import androidx.work.impl.d;
import androidx.work.impl.h;
import androidx.work.k;
import androidx.work.n;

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
    private RuntimeException failure;
    private h impl;

    @Before
    public void setUp() {
        // a (named "upload", tagged "sync") <- b <- c, a <- done; "other" waits on nothing.
        db.o().insert("a", n.RUNNING, "upload", "sync");
        db.o().insert("b", n.ENQUEUED, null, null);
        db.o().insert("c", n.ENQUEUED, null, null);
        db.o().insert("done", n.SUCCEEDED, null, null);
        db.o().insert("other", n.ENQUEUED, null, null);
        db.l().insert("b", "a");
        db.l().insert("c", "b");
        db.l().insert("done", "a");
        processor.startWork("a");
        d scheduler = new d() {
            @Override
            public void a(String workSpecId) {
                if (failure != null) throw failure;
                cancelled.add(workSpecId);
            }

            @Override
            public void schedule(List<String> workSpecIds) {
                scheduled.addAll(workSpecIds);
            }
        };
        impl = new h(new Configuration(10), db, processor, Arrays.asList(scheduler));
    }

    @Test
    public void forNameCancelsTheWorkAndItsDependentsAndReschedules() {
        CancelWorkRunnable runnable = CancelWorkRunnable.forName("upload", impl);
        runnable.run();

        assertEquals(n.CANCELLED, db.o().c("a"));
        assertEquals(n.CANCELLED, db.o().c("b"));
        assertEquals(n.CANCELLED, db.o().c("c"));
        assertEquals(n.SUCCEEDED, db.o().c("done"));
        assertEquals(Arrays.asList("a"), cancelled);
        assertFalse(processor.startWork("a"));
        assertEquals(Arrays.asList("other"), scheduled);
        assertSame(k.a, ((b) runnable.getOperation()).a());
    }

    @Test
    public void forTagWithoutRescheduleOnlyCancels() {
        CancelWorkRunnable.forTag("sync", impl, false).run();

        assertEquals(n.CANCELLED, db.o().c("c"));
        assertEquals(Arrays.asList("a"), cancelled);
        assertTrue(scheduled.isEmpty());
    }

    @Test
    public void aFailureBecomesTheFailureStateAndRollsBack() {
        failure = new IllegalStateException("scheduler down");
        CancelWorkRunnable runnable = CancelWorkRunnable.forTag("sync", impl, true);
        runnable.run();

        assertSame(failure, ((k.b.a) ((b) runnable.getOperation()).a()).cause);
        assertEquals(n.RUNNING, db.o().c("a"));
        assertTrue(scheduled.isEmpty());
    }
}
