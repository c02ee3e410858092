package androidx.work.impl.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for WorkManager's dependency dao: which work specs wait on which. */
public class DependencyDao {
    private final Map<String, List<String>> dependents = new LinkedHashMap<>();

    /**
     * A second insert of the same pair lists it twice in this stub, unlike WorkManager, whose dao
     * ignores a duplicate dependency.
     */
    public void insert(String workSpecId, String prerequisiteId) {
        dependents.computeIfAbsent(prerequisiteId, id -> new ArrayList<>()).add(workSpecId);
    }

    public List<String> getDependentWorkIds(String id) {
        return new ArrayList<>(dependents.getOrDefault(id, new ArrayList<>()));
    }
}
