// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A filter over one class of a store. Field names may be dotted link paths: a null link matches
 * nothing and a RealmList on the way matches if ANY element does. As in Realm, conditions are
 * ANDed and AND binds tighter than or(): "a, b, or(), c" means (a AND b) OR c.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final RealmStore store;
    private final Class<E> type;
    private final RealmStore.ClassInfo info;
    /** Open groups, innermost first; the last one is the root. */
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Field[]> sortPaths = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private final List<Field[]> distinctPaths = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this(realm, type, new Group());
    }

    private RealmQuery(Realm realm, Class<E> type, Group root) {
        this.realm = realm;
        this.store = realm.store;
        this.type = type;
        this.info = RealmStore.info(type);
        groups.push(root);
    }

    private interface Condition {
        boolean test(Object row);
    }

    /** Alternatives separated by or(), each a list of ANDed conditions. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();
        boolean orPending;

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Condition condition) {
            if (orPending) {
                alternatives.add(new ArrayList<>());
                orPending = false;
            }
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        @Override
        public boolean test(Object row) {
            for (List<Condition> all : alternatives) {
                boolean match = true;
                for (int i = 0; match && i < all.size(); i++) {
                    match = all.get(i).test(row);
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }

        Group copy() {
            Group copy = new Group();
            copy.alternatives.clear();
            for (List<Condition> all : alternatives) {
                List<Condition> conditions = new ArrayList<>();
                for (Condition condition : all) {
                    conditions.add(condition instanceof Group ? ((Group) condition).copy() : condition);
                }
                copy.alternatives.add(conditions);
            }
            copy.orPending = orPending;
            return copy;
        }
    }

    // ---- groups ----

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        groups.peek().add(group);
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without a matching beginGroup().");
        }
        groups.pop();
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().orPending = true;
        return this;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, false);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return text(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(path(fieldName), value -> value != null);
    }

    /** For String and RealmList fields. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        Field[] path = path(fieldName);
        Class<?> leaf = path[path.length - 1].getType();
        if (leaf != String.class && leaf != RealmList.class) {
            throw new IllegalArgumentException("isNotEmpty() needs a String or RealmList field: " + fieldName);
        }
        return add(path, value -> value instanceof String ? !((String) value).isEmpty()
                : value instanceof List && !((List<?>) value).isEmpty());
    }

    private RealmQuery<E> equal(String fieldName, Object expected) {
        Field[] path = path(fieldName);
        Class<?> leaf = path[path.length - 1].getType();
        boolean fits = expected == null ? !leaf.isPrimitive()
                : expected instanceof String ? leaf == String.class
                : expected instanceof Boolean ? leaf == boolean.class || leaf == Boolean.class
                : isNumber(leaf);
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not hold " + expected.getClass().getSimpleName() + " values.");
        }
        return add(path, value -> same(value, expected));
    }

    private RealmQuery<E> text(String fieldName, String expected, Case casing, boolean prefix) {
        Field[] path = path(fieldName);
        if (path[path.length - 1].getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String field.");
        }
        boolean fold = casing == Case.INSENSITIVE;
        String needle = expected == null ? null : fold ? expected.toLowerCase(Locale.ROOT) : expected;
        return add(path, value -> {
            if (!(value instanceof String) || needle == null) {
                return false;
            }
            String text = fold ? ((String) value).toLowerCase(Locale.ROOT) : (String) value;
            return prefix ? text.startsWith(needle) : text.contains(needle);
        });
    }

    private RealmQuery<E> add(Field[] path, Predicate<Object> test) {
        groups.peek().add(row -> {
            List<Object> values = new ArrayList<>();
            collect(row, path, 0, values);
            for (Object value : values) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    /** Resolves a dotted name; unknown names throw IllegalArgumentException, as in Realm. */
    private Field[] path(String fieldName) {
        String[] names = fieldName.split("\\.", -1);
        Field[] path = new Field[names.length];
        RealmStore.ClassInfo owner = info;
        for (int i = 0; i < names.length; i++) {
            path[i] = owner.field(names[i]);
            if (i < names.length - 1) {
                Class<?> next = path[i].getType() == RealmList.class ? RealmStore.elementType(path[i]) : path[i].getType();
                if (next == null || !RealmObject.class.isAssignableFrom(next)) {
                    throw new IllegalArgumentException("Invalid query: '" + names[i] + "' in '" + fieldName + "' is not a link.");
                }
                owner = RealmStore.info(next);
            }
        }
        return path;
    }

    private static void collect(Object object, Field[] path, int index, List<Object> out) {
        Object value = RealmStore.read(path[index], object);
        if (index == path.length - 1) {
            out.add(value);
        } else if (value instanceof RealmList) {
            for (Object item : new ArrayList<>((RealmList<?>) value)) {
                if (item != null) {
                    collect(item, path, index + 1, out);
                }
            }
        } else if (value != null) {
            collect(value, path, index + 1, out);
        }
    }

    /** Follows to-one links only (sort and distinct paths). */
    private static Object single(Object row, Field[] path) {
        Object value = row;
        for (int i = 0; value != null && i < path.length; i++) {
            value = RealmStore.read(path[i], value);
        }
        return value;
    }

    private Field[] scalarPath(String fieldName) {
        Field[] path = path(fieldName);
        for (Field hop : path) {
            if (hop.getType() == RealmList.class) {
                throw new IllegalArgumentException("Sort and distinct cannot cross a RealmList: " + fieldName);
            }
        }
        if (RealmModel.class.isAssignableFrom(path[path.length - 1].getType())) {
            throw new IllegalArgumentException("Sort and distinct need a value field, not a link: " + fieldName);
        }
        return path;
    }

    private static boolean isNumber(Class<?> type) {
        return Number.class.isAssignableFrom(type) || (type.isPrimitive() && type != boolean.class && type != char.class);
    }

    private static boolean isIntegral(Object value) {
        return value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte;
    }

    private static boolean same(Object value, Object expected) {
        if (value == null || expected == null) {
            return value == expected;
        }
        if (value instanceof Number && expected instanceof Number) {
            return isIntegral(value) && isIntegral(expected)
                    ? ((Number) value).longValue() == ((Number) expected).longValue()
                    : ((Number) value).doubleValue() == ((Number) expected).doubleValue();
        }
        if (value instanceof RealmModel || expected instanceof RealmModel) {
            return value == expected;
        }
        return expected.equals(value);
    }

    // ---- sort, distinct ----

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortPaths.add(scalarPath(fieldName));
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(fieldName1, sortOrder1).sort(fieldName2, sortOrder2);
    }

    public RealmQuery<E> distinct(String firstFieldName, String... remainingFieldNames) {
        distinctPaths.add(scalarPath(firstFieldName));
        for (String fieldName : remainingFieldNames) {
            distinctPaths.add(scalarPath(fieldName));
        }
        return this;
    }

    /** Nulls first, strings case-insensitively first (then by case), booleans false first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof String) {
            int folded = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return folded != 0 ? folded : ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            return isIntegral(a) ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof Date ? ((Date) a).compareTo((Date) b) : 0;
    }

    private int compareRows(Object a, Object b) {
        for (int i = 0; i < sortPaths.size(); i++) {
            int order = compare(single(a, sortPaths.get(i)), single(b, sortPaths.get(i)));
            if (order != 0) {
                return sortOrders.get(i) == Sort.DESCENDING ? -order : order;
            }
        }
        return 0;
    }

    // ---- evaluation ----

    private List<Object> filtered() {
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without a matching endGroup().");
        }
        Group root = groups.peekLast();
        List<Object> rows = new ArrayList<>();
        for (RealmObject row : store.rows(type)) {
            if (root.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Filter, then a stable sort, then distinct (the first row of each value combination stays). */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<Object> rows = filtered();
        if (!sortPaths.isEmpty()) {
            rows.sort(this::compareRows);
        }
        if (!distinctPaths.isEmpty()) {
            Set<List<Object>> seen = new HashSet<>();
            rows.removeIf(row -> {
                List<Object> key = new ArrayList<>();
                for (Field[] path : distinctPaths) {
                    key.add(RealmStore.normalize(single(row, path)));
                }
                return !seen.add(key);
            });
        }
        return (List<E>) rows;
    }

    E first() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Copy for results (later changes to this query do not reach them); nest for results.where(). */
    RealmQuery<E> copy(boolean nest) {
        Group root = groups.peekLast().copy();
        if (nest) {
            Group outer = new Group();
            outer.add(root);
            root = outer;
        }
        RealmQuery<E> copy = new RealmQuery<>(realm, type, root);
        copy.sortPaths.addAll(sortPaths);
        copy.sortOrders.addAll(sortOrders);
        copy.distinctPaths.addAll(distinctPaths);
        return copy;
    }

    // ---- finds and aggregates ----

    public long count() {
        realm.checkOpen();
        return filtered().size();
    }

    /** Long for integer fields, Double for floating-point ones, null when nothing matches. */
    public Number max(String fieldName) {
        realm.checkOpen();
        Field[] path = scalarPath(fieldName);
        Class<?> leaf = path[path.length - 1].getType();
        if (!isNumber(leaf)) {
            throw new IllegalArgumentException("max() needs a numeric field: " + fieldName);
        }
        Number max = null;
        for (Object row : filtered()) {
            Number value = (Number) single(row, path);
            max = value != null && (max == null || compare(value, max) > 0) ? value : max;
        }
        // A float field yields a Double here, whereas Realm's max returns a Float for float
        // fields.
        boolean floating = leaf == float.class || leaf == double.class || leaf == Float.class || leaf == Double.class;
        return max == null ? null : floating ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, copy(false), false);
    }

    /** Empty and isLoaded() == false until a main-Looper message loads it and calls its listeners. */
    public RealmResults<E> findAllAsync() {
        // No Looper check is made here and the load always runs on the main Looper; Realm throws
        // IllegalStateException for async queries on a thread without a Looper.
        realm.checkOpen();
        return new RealmResults<>(realm, copy(false), true);
    }

    public E findFirst() {
        realm.checkOpen();
        return first();
    }

    /**
     * Never null: a placeholder instance, unloaded (and invalid) until a main-Looper message finds
     * its row, shows that row's values and calls its listeners. It stays invalid if nothing matched.
     */
    public E findFirstAsync() {
        // Same thread handling as findAllAsync: Realm would throw on a thread without a Looper and
        // would deliver on the caller's Looper rather than the main one.
        realm.checkOpen();
        RealmObject placeholder = info.newInstance();
        placeholder.realmState = new RealmObject.State(store, copy(false));
        RealmStore.onMainLooper(() -> placeholder.deliver(true));
        return type.cast(placeholder);
    }
}
