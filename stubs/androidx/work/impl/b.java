package androidx.work.impl;

import androidx.work.k;

/** Stand-in for WorkManager's operation: holds the state its work set last. */
public class b implements k {
    private volatile k.b state;

    public void a(k.b state) {
        this.state = state;
    }

    public k.b a() {
        return state;
    }
}
