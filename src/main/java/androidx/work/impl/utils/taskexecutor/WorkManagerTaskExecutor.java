/*
 * Implements TaskExecutor with a main-thread executor that posts each command to a Handler on the
 * main Looper, and a background executor that wraps the supplied Executor in a SerialExecutor.
 * executeOnBackground and getBackgroundExecutor both use that same SerialExecutor instance, so
 * tasks submitted either way pass through one wrapper.
 */
package androidx.work.impl.utils.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;

import java.util.concurrent.Executor;

public class WorkManagerTaskExecutor implements TaskExecutor {

    private final Handler mainHandler;

    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            postToMainThread(command);
        }
    };
    private final Executor backgroundExecutor;


    public WorkManagerTaskExecutor(Executor executor) {
        // The Handler is bound to the main Looper explicitly, so the constructor may be called
        // from any thread.
        mainHandler = new Handler(Looper.getMainLooper());
        backgroundExecutor = new SerialExecutor(executor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public void executeOnBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    @Override
    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
