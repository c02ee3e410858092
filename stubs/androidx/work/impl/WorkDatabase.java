package androidx.work.impl;

import androidx.work.impl.model.b;
import androidx.work.impl.model.k;
import androidx.work.n;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for WorkManager's work database, in memory: a transaction ended without being marked
 * successful puts the work states back as they were when it began.
 */
public class WorkDatabase {
    private final k workSpecDao = new k();
    private final b dependencyDao = new b();
    private Map<String, n> snapshot;
    private boolean successful;

    public k o() {
        return workSpecDao;
    }

    public b l() {
        return dependencyDao;
    }

    public void c() {
        snapshot = new HashMap<>(workSpecDao.states);
        successful = false;
    }

    public void k() {
        successful = true;
    }

    public void e() {
        if (!successful) {
            workSpecDao.states.clear();
            workSpecDao.states.putAll(snapshot);
        }
        snapshot = null;
    }
}
