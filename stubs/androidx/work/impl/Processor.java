package androidx.work.impl;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for WorkManager's processor: the ids of running work, and the cancelled ones that may not start again. */
public class Processor {
    private final Set<String> running = new HashSet<>();
    private final Set<String> cancelled = new HashSet<>();

    public synchronized boolean startWork(String id) {
        return !cancelled.contains(id) && running.add(id);
    }

    public synchronized boolean stopAndCancelWork(String id) {
        cancelled.add(id);
        return running.remove(id);
    }

    public synchronized boolean stopWork(String id) {
        return running.remove(id);
    }
}
