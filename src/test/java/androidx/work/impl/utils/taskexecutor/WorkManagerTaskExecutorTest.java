/*
 * Checks that WorkManagerTaskExecutor posts main-thread tasks to the main Looper and runs
 * background tasks on the ExecutorService it is given. Under Robolectric the main Looper only runs
 * posted work when it is idled, so the test can look at the task both before and after it runs.
 */
package androidx.work.impl.utils.taskexecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerTaskExecutorTest {

    @Test
    public void runsTasksOnTheMainLooperAndInTheBackground() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor(pool);
        AtomicReference<Thread> main = new AtomicReference<>();
        AtomicReference<Thread> background = new AtomicReference<>();

        executor.getMainThreadExecutor().execute(() -> main.set(Thread.currentThread()));
        // Posted, so it has not run yet although execute was called on the main thread.
        assertNull(main.get());
        // Drains the main Looper's queue, which runs the posted task on the looper's thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), main.get());

        executor.executeOnBackground(() -> background.set(Thread.currentThread()));
        // Shutting down and waiting up to 5 seconds lets the single pool thread finish the queued
        // task before its thread is read.
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
        // It ran, on the pool's thread.
        assertNotNull(background.get());
        assertNotEquals(Looper.getMainLooper().getThread(), background.get());
    }
}
