package androidx.work.impl;

import androidx.work.Configuration;

import java.util.List;

/** Stand-in for WorkManager's implementation: its configuration, processor, schedulers and database. */
public class h {
    private final Configuration configuration;
    private final WorkDatabase workDatabase;
    private final Processor processor;
    private final List<d> schedulers;

    public h(Configuration configuration, WorkDatabase workDatabase, Processor processor, List<d> schedulers) {
        this.configuration = configuration;
        this.workDatabase = workDatabase;
        this.processor = processor;
        this.schedulers = schedulers;
    }

    public Configuration b() {
        return configuration;
    }

    public Processor d() {
        return processor;
    }

    public List<d> e() {
        return schedulers;
    }

    public WorkDatabase f() {
        return workDatabase;
    }
}
