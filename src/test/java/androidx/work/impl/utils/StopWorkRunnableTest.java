/*
 * Checks that StopWorkRunnable returns a RUNNING work spec to ENQUEUED and stops it in the
 * Processor. Specs that are already SUCCEEDED or CANCELLED must keep their state when stopped. No
 * schedulers are passed, so only the database and the Processor take part.
 */
package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopWorkRunnableTest {

    @Test
    public void putsRunningWorkBackIntoTheQueueAndStopsIt() {
        WorkDatabase db = new WorkDatabase();
        db.workSpecDao().insert("run", WorkInfo.State.RUNNING, "name", "tag");
        db.workSpecDao().insert("done", WorkInfo.State.SUCCEEDED, "name", "tag");
        db.workSpecDao().insert("off", WorkInfo.State.CANCELLED, "name", "tag");
        Processor processor = new Processor();
        // run must be started in the Processor first, so that stopping it has something to end.
        processor.startWork("run");
        WorkManagerImpl impl = new WorkManagerImpl(new Configuration(10), db, processor, new ArrayList<>());

        new StopWorkRunnable(impl, "run").run();
        // Stopping work that is not running is expected to leave its stored state as it was.
        new StopWorkRunnable(impl, "done").run();
        new StopWorkRunnable(impl, "off").run();

        assertEquals(WorkInfo.State.ENQUEUED, db.workSpecDao().getState("run"));
        assertEquals(WorkInfo.State.SUCCEEDED, db.workSpecDao().getState("done"));
        assertEquals(WorkInfo.State.CANCELLED, db.workSpecDao().getState("off"));
        // Stopped, not cancelled: it is no longer running and may start again.
        assertFalse(processor.stopWork("run"));
        assertTrue(processor.startWork("run"));
    }
}
