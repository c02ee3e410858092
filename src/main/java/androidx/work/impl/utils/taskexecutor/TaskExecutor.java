/*
 * Declares the executors that work code runs on: a main-thread executor and a background executor,
 * the latter also reachable through executeOnBackground.
 */
package androidx.work.impl.utils.taskexecutor;

import java.util.concurrent.Executor;

public interface TaskExecutor {

    Executor getMainThreadExecutor();

    void executeOnBackground(Runnable runnable);

    Executor getBackgroundExecutor();
}
