package androidx.work.impl;

import androidx.work.Operation;

/** Stand-in for WorkManager's operation: holds the state its work set last. */
public class OperationImpl implements Operation {
    private volatile Operation.State state;

    public void setState(Operation.State state) {
        this.state = state;
    }

    public Operation.State getState() {
        return state;
    }
}
