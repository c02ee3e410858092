package androidx.work.impl;

import androidx.work.WorkInfo;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for WorkManager's work database, in memory: a transaction ended without being marked
 * successful puts the work states back as they were when it began.
 */
public class WorkDatabase {
    private final WorkSpecDao workSpecDao = new WorkSpecDao();
    private final DependencyDao dependencyDao = new DependencyDao();
    private Map<String, WorkInfo.State> snapshot;
    private boolean successful;

    public WorkSpecDao workSpecDao() {
        return workSpecDao;
    }

    public DependencyDao dependencyDao() {
        return dependencyDao;
    }

    public void beginTransaction() {
        snapshot = new HashMap<>(workSpecDao.states);
        successful = false;
    }

    public void setTransactionSuccessful() {
        successful = true;
    }

    public void endTransaction() {
        if (!successful) {
            workSpecDao.states.clear();
            workSpecDao.states.putAll(snapshot);
        }
        snapshot = null;
    }
}
