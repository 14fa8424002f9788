// Stand-in for Cloud Firestore: a query over one collection of the in-memory store. Each where...
// call answers a new Query with one more filter; get() reads the store at that moment.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query {

    final FirebaseFirestore firestore;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters;
    // The field of a range filter, which orders the results as the service does; or null.
    private String rangeField;

    Query(FirebaseFirestore firestore, String path, List<Predicate<Map<String, Object>>> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(fields -> fields.containsKey(field) && sameValue(fields.get(field), value));
    }

    public Query whereIn(String field, List<?> values) {
        final List<Object> candidates = new ArrayList<>(values);
        return where(fields -> {
            if (!fields.containsKey(field)) {
                return false;
            }
            for (Object candidate : candidates) {
                if (sameValue(fields.get(field), candidate)) {
                    return true;
                }
            }
            return false;
        });
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        Query query = where(fields -> {
            Integer order = compareValues(fields.get(field), value);
            return order != null && order >= 0;
        });
        query.rangeField = field;
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        for (DocumentSnapshot document : firestore.snapshotsIn(path)) {
            if (matchesAll(document.fields)) {
                matches.add(document);
            }
        }
        if (rangeField != null) {
            // Ascending by that field, ties by document id.
            matches.sort((a, b) -> {
                int order = compareValues(a.fields.get(rangeField), b.fields.get(rangeField));
                return order != 0 ? order : a.getId().compareTo(b.getId());
            });
        }
        return Tasks.forResult(new QuerySnapshot(matches));
    }

    private Query where(Predicate<Map<String, Object>> filter) {
        List<Predicate<Map<String, Object>>> more = new ArrayList<>(filters);
        more.add(filter);
        Query query = new Query(firestore, path, Collections.unmodifiableList(more));
        query.rangeField = rangeField;
        return query;
    }

    private boolean matchesAll(Map<String, Object> fields) {
        for (Predicate<Map<String, Object>> filter : filters) {
            if (!filter.test(fields)) {
                return false;
            }
        }
        return true;
    }

    // Numbers are equal by value whatever their boxed type (an Integer 5 matches a stored Long 5).
    private static boolean sameValue(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return compareNumbers((Number) stored, (Number) wanted) == 0;
        }
        return stored == null ? wanted == null : stored.equals(wanted);
    }

    // The order of two values of the same kind, or null when they cannot be compared (missing
    // field, or different kinds), in which case a range filter does not match.
    private static Integer compareValues(Object stored, Object wanted) {
        if (stored instanceof Number && wanted instanceof Number) {
            return compareNumbers((Number) stored, (Number) wanted);
        }
        if (stored instanceof String && wanted instanceof String) {
            return ((String) stored).compareTo((String) wanted);
        }
        return null;
    }

    private static int compareNumbers(Number a, Number b) {
        if (isWhole(a) && isWhole(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    private static boolean isWhole(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
