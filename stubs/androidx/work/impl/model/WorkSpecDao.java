package androidx.work.impl.model;

import androidx.work.WorkInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for WorkManager's work-spec dao: each work spec's state, unique name and tag. */
public class WorkSpecDao {
    public final Map<String, WorkInfo.State> states = new LinkedHashMap<>();
    private final Map<String, String> names = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();

    public void insert(String id, WorkInfo.State state, String name, String tag) {
        states.put(id, state);
        names.put(id, name);
        tags.put(id, tag);
    }

    public WorkInfo.State getState(String id) {
        return states.get(id);
    }

    public int setState(WorkInfo.State state, String... ids) {
        int count = 0;
        for (String id : ids) {
            if (states.containsKey(id)) {
                states.put(id, state);
                count++;
            }
        }
        return count;
    }

    /**
     * This lookup and the tag lookup below match every spec with that value, whatever its state,
     * unlike WorkManager, whose unfinished-work queries leave out succeeded, failed and cancelled
     * work.
     */
    public List<String> getUnfinishedWorkWithName(String name) {
        return matching(names, name);
    }

    public List<String> getUnfinishedWorkWithTag(String tag) {
        return matching(tags, tag);
    }

    public List<String> getEligibleWorkForScheduling(int limit) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, WorkInfo.State> entry : states.entrySet()) {
            if (entry.getValue() == WorkInfo.State.ENQUEUED && ids.size() < limit) ids.add(entry.getKey());
        }
        return ids;
    }

    private static List<String> matching(Map<String, String> values, String value) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (value.equals(entry.getValue())) ids.add(entry.getKey());
        }
        return ids;
    }
}
