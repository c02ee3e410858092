package androidx.work.impl;

import androidx.work.Configuration;

import java.util.List;

/** Stand-in for WorkManager's implementation: its configuration, processor, schedulers and database. */
public class WorkManagerImpl {
    private final Configuration configuration;
    private final WorkDatabase workDatabase;
    private final Processor processor;
    private final List<Scheduler> schedulers;

    public WorkManagerImpl(Configuration configuration, WorkDatabase workDatabase, Processor processor, List<Scheduler> schedulers) {
        this.configuration = configuration;
        this.workDatabase = workDatabase;
        this.processor = processor;
        this.schedulers = schedulers;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public Processor getProcessor() {
        return processor;
    }

    public List<Scheduler> getSchedulers() {
        return schedulers;
    }

    public WorkDatabase getWorkDatabase() {
        return workDatabase;
    }
}
