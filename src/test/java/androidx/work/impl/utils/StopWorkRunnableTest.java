package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.h;
import androidx.work.n;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopWorkRunnableTest {

    @Test
    public void putsRunningWorkBackIntoTheQueueAndStopsIt() {
        WorkDatabase db = new WorkDatabase();
        db.o().insert("run", n.RUNNING, "name", "tag");
        db.o().insert("done", n.SUCCEEDED, "name", "tag");
        db.o().insert("off", n.CANCELLED, "name", "tag");
        Processor processor = new Processor();
        processor.startWork("run");
        h impl = new h(new Configuration(10), db, processor, new ArrayList<>());

        new StopWorkRunnable(impl, "run").run();
        new StopWorkRunnable(impl, "done").run();
        new StopWorkRunnable(impl, "off").run();

        assertEquals(n.ENQUEUED, db.o().c("run"));
        assertEquals(n.SUCCEEDED, db.o().c("done"));
        assertEquals(n.CANCELLED, db.o().c("off"));
        // Stopped, not cancelled: it is no longer running and may start again.
        assertFalse(processor.e("run"));
        assertTrue(processor.startWork("run"));
    }
}
