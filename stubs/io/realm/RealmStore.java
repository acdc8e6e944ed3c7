// Stand-in for Realm: a plain in-memory replacement written for this project.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data of one configuration name. The rows are the model instances themselves, kept per class
 * in insertion order and tracked by identity only (their hashCode/equals/toString are never called).
 * Thread-safe without thread confinement: one write transaction at a time, owned by a thread;
 * everything else takes the store's lock briefly. There are no snapshots: other threads see the
 * writes of an open transaction, and cancelTransaction cannot undo field writes.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, ClassInfo> CLASSES = new ConcurrentHashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private final Map<Thread, Integer> openHandles = new HashMap<>();
    private final List<RealmObject> watchedObjects = new ArrayList<>();
    private final List<RealmResults<?>> watchedResults = new ArrayList<>();
    private Thread writer;
    private long version;
    private long committedVersion;
    private volatile boolean closed;
    private boolean inMemory;

    static synchronized RealmStore forName(String name, boolean inMemory) {
        RealmStore store = STORES.computeIfAbsent(name, key -> new RealmStore());
        // The latest caller's in-memory flag silently wins here; Realm throws
        // IllegalArgumentException when one file name is opened with differing configurations.
        store.inMemory = inMemory;
        return store;
    }

    /** Test hook (see Realm.resetStandIn): drops every store; what they held becomes invalid. */
    static void resetAll() {
        List<RealmStore> stores;
        synchronized (RealmStore.class) {
            stores = new ArrayList<>(STORES.values());
            STORES.clear();
        }
        for (RealmStore store : stores) {
            synchronized (store) {
                store.invalidateAll();
                store.closed = true;
                store.watchedObjects.clear();
                store.watchedResults.clear();
                store.writer = null;
                store.notifyAll();
            }
        }
    }

    boolean isClosed() {
        return closed;
    }

    // ---- handles and transactions ----

    synchronized void opened(Thread thread) {
        openHandles.merge(thread, 1, Integer::sum);
    }

    /**
     * Closing the last open handle of the writing thread cancels its transaction, and closing the
     * last handle of an in-memory store drops its data, as in Realm.
     */
    synchronized void closed(Thread thread) {
        int left = openHandles.merge(thread, -1, Integer::sum);
        if (left <= 0) {
            openHandles.remove(thread);
            if (writer == thread) {
                endTransaction();
            }
        }
        if (inMemory && openHandles.isEmpty()) {
            invalidateAll();
        }
    }

    synchronized boolean inTransaction() {
        return writer == Thread.currentThread();
    }

    /** Waits while another thread holds the write transaction. */
    synchronized void begin() {
        Thread me = Thread.currentThread();
        if (writer == me) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for the write transaction.", e);
            }
        }
        writer = me;
    }

    void commit() {
        synchronized (this) {
            requireWrite();
            endTransaction();
        }
        notifyWatchers();
    }

    synchronized void cancel() {
        requireWrite();
        endTransaction();
    }

    private void endTransaction() {
        writer = null;
        version++;
        committedVersion = version;
        notifyAll();
    }

    private void requireWrite() {
        if (closed || writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** Results re-evaluate when this changes: at once for the writing thread, at commit for others. */
    synchronized long versionFor() {
        return writer == Thread.currentThread() ? version : committedVersion;
    }

    // ---- reads ----

    synchronized List<RealmObject> rows(Class<?> type) {
        List<RealmObject> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private List<RealmObject> table(Class<?> type) {
        return tables.computeIfAbsent(type, key -> new ArrayList<>());
    }

    private RealmObject byKey(ClassInfo info, Object key) {
        for (RealmObject row : table(info.type)) {
            if (Objects.equals(normalize(read(info.primaryKey, row)), normalize(key))) {
                return row;
            }
        }
        return null;
    }

    static Object normalize(Object value) {
        boolean integral = value instanceof Integer || value instanceof Short || value instanceof Byte;
        return integral ? (Object) ((Number) value).longValue() : value;
    }

    // ---- writes ----

    synchronized <E> E create(Class<E> type, boolean withKey, Object key) {
        requireWrite();
        ClassInfo info = info(type);
        if (withKey != (info.primaryKey != null)) {
            throw new IllegalArgumentException("'" + type.getSimpleName() + (withKey
                    ? "' has no primary key." : "' has a primary key, use createObject(Class, Object) instead."));
        }
        // A duplicate key throws IllegalArgumentException here; Realm throws
        // RealmPrimaryKeyConstraintException.
        if (withKey && byKey(info, key) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        RealmObject object = info.newInstance();
        if (withKey) {
            write(info.primaryKey, object, key);
        }
        manage(info, object);
        return type.cast(object);
    }

    /** Adds a new row: managed lists are never null. */
    private void manage(ClassInfo info, RealmObject object) {
        for (Field field : info.fields) {
            if (field.getType() == RealmList.class && read(field, object) == null) {
                write(field, object, new RealmList<>());
            }
        }
        object.realmState = new RealmObject.State(this, null);
        table(info.type).add(object);
        version++;
    }

    /**
     * copyToRealm (update false), copyToRealmOrUpdate and insertOrUpdate (update true): deep copy of
     * an unmanaged graph. Managed objects of this store pass through; a row with the same primary
     * key is updated in place (or rejected without update).
     */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update, boolean needsKey) {
        requireWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (needsKey && info(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().getSimpleName());
        }
        return (E) copy((RealmObject) object, update, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private RealmObject copy(RealmObject source, boolean update, Map<Object, RealmObject> done) {
        RealmObject.State state = source.realmState;
        if (state != null && state.store == this) {
            RealmObject row = state.pending != null ? state.target : source;
            if (row == null || !row.isValid()) {
                throw new IllegalArgumentException("Only valid managed objects can be copied.");
            }
            return row;
        }
        RealmObject copy = done.get(source);
        if (copy != null) {
            return copy;
        }
        ClassInfo info = info(source.getClass());
        if (info.primaryKey != null) {
            Object key = read(info.primaryKey, source);
            copy = byKey(info, key);
            // As in create, a duplicate key gives IllegalArgumentException here, where Realm's
            // copyToRealm throws RealmPrimaryKeyConstraintException.
            if (copy != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
        }
        if (copy == null) {
            copy = info.newInstance();
            if (info.primaryKey != null) {
                write(info.primaryKey, copy, read(info.primaryKey, source));
            }
            manage(info, copy);
        }
        done.put(source, copy);
        for (Field field : info.fields) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update, done);
            } else if (field.getType() == RealmList.class) {
                RealmList<Object> list = (RealmList<Object>) read(field, copy);
                if (list == null) {
                    list = new RealmList<>();
                }
                if (value != list) {
                    List<Object> items = value == null ? Collections.emptyList() : new ArrayList<>((List<Object>) value);
                    list.clear();
                    for (Object item : items) {
                        list.add(item instanceof RealmObject ? copy((RealmObject) item, update, done) : item);
                    }
                }
                value = list;
            }
            write(field, copy, value);
        }
        return copy;
    }

    /**
     * Deletes rows and unlinks them: they leave every RealmList and every to-one link of the store
     * is nulled. Placeholders stand for their row. Strict mode rejects unmanaged or deleted objects.
     */
    synchronized void delete(Collection<? extends RealmObject> objects, boolean strict) {
        requireWrite();
        Map<Object, Boolean> gone = new IdentityHashMap<>();
        Set<Class<?>> kinds = new HashSet<>();
        for (RealmObject object : objects) {
            RealmObject.State state = object.realmState;
            RealmObject row = state == null ? null : state.pending != null ? state.target : object;
            if (row != null && row.realmState.store == this && row.realmState.valid) {
                gone.put(row, Boolean.TRUE);
                kinds.add(row.getClass());
            } else if (strict) {
                throw new IllegalStateException("The object is not managed by this Realm or was deleted.");
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (Object row : gone.keySet()) {
            ((RealmObject) row).realmState.valid = false;
        }
        for (Class<?> kind : kinds) {
            table(kind).removeIf(gone::containsKey);
        }
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            ClassInfo info = info(table.getKey());
            List<Field> links = info.linksTo(kinds);
            for (int i = 0; !links.isEmpty() && i < table.getValue().size(); i++) {
                RealmObject row = table.getValue().get(i);
                for (Field field : links) {
                    Object value = read(field, row);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).unlink(gone);
                    } else if (value != null && gone.containsKey(value)) {
                        write(field, row, null);
                    }
                }
            }
        }
        version++;
    }

    synchronized void deleteClass(Class<?> type) {
        requireWrite();
        info(type);
        delete(new ArrayList<>(table(type)), false);
    }

    synchronized void deleteAll() {
        requireWrite();
        invalidateAll();
        version++;
    }

    private void invalidateAll() {
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject row : table) {
                row.realmState.valid = false;
            }
        }
        tables.clear();
    }

    // ---- copies out ----

    /** copyFromRealm: detached copies; links deeper than maxDepth and lists at maxDepth are null. */
    <E> List<E> detachAll(Iterable<E> objects, int maxDepth) {
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        List<E> copies = new ArrayList<>();
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        for (E object : objects) {
            @SuppressWarnings("unchecked")
            E copy = (E) detach((RealmObject) object, 0, maxDepth, done);
            copies.add(copy);
        }
        return copies;
    }

    private RealmObject detach(RealmObject source, int depth, int maxDepth, Map<Object, RealmObject> done) {
        RealmObject.State state = source.realmState;
        RealmObject row = state != null && state.pending != null ? state.target : source;
        // An unmanaged source passes this check, because isValid() is true for it, and is copied;
        // Realm's copyFromRealm throws IllegalArgumentException for unmanaged objects.
        if (row == null || !row.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        RealmObject copy = done.get(row);
        if (copy != null) {
            return copy;
        }
        ClassInfo info = info(row.getClass());
        copy = info.newInstance();
        done.put(row, copy);
        for (Field field : info.fields) {
            Object value = read(field, row);
            if (value instanceof RealmObject) {
                value = depth < maxDepth ? detach((RealmObject) value, depth + 1, maxDepth, done) : null;
            } else if (value instanceof RealmList) {
                RealmList<Object> list = null;
                if (depth < maxDepth) {
                    list = new RealmList<>();
                    for (Object item : new ArrayList<>((List<?>) value)) {
                        list.add(item instanceof RealmObject ? detach((RealmObject) item, depth + 1, maxDepth, done) : item);
                    }
                }
                value = list;
            }
            write(field, copy, value);
        }
        return copy;
    }

    /** A loaded findFirstAsync placeholder shows its row's current field values (lists are shared). */
    void mirror(RealmObject row, RealmObject placeholder) {
        ClassInfo info = info(row.getClass());
        for (Field field : info.fields) {
            write(field, placeholder, read(field, row));
        }
    }

    // ---- change notification ----

    synchronized void watch(Object watched, boolean on) {
        List<?> list = watched instanceof RealmResults ? watchedResults : watchedObjects;
        list.removeIf(item -> item == watched);
        if (on && watched instanceof RealmResults) {
            watchedResults.add((RealmResults<?>) watched);
        } else if (on) {
            watchedObjects.add((RealmObject) watched);
        }
    }

    /** After a commit: every results/object with listeners is notified on the main Looper. */
    private void notifyWatchers() {
        // Every watched results and object is notified after every commit, whether its data
        // changed or not; Realm calls an object's listeners only when that object changed.
        List<RealmResults<?>> results;
        List<RealmObject> objects;
        synchronized (this) {
            if (watchedResults.isEmpty() && watchedObjects.isEmpty()) {
                return;
            }
            results = new ArrayList<>(watchedResults);
            objects = new ArrayList<>(watchedObjects);
        }
        onMainLooper(() -> {
            for (RealmResults<?> result : results) {
                result.deliver(false);
            }
            for (RealmObject object : objects) {
                object.deliver(false);
            }
        });
    }

    /** Posts to the main Looper; runs at once when there is none (plain JVM without Robolectric). */
    static void onMainLooper(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }

    // ---- model classes ----

    static ClassInfo info(Class<?> type) {
        return CLASSES.computeIfAbsent(type, ClassInfo::new);
    }

    static Class<?> elementType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            return argument instanceof Class ? (Class<?>) argument : null;
        }
        return null;
    }

    /** The persisted fields of a model: its non-static, non-transient fields up to RealmObject. */
    static final class ClassInfo {
        final Class<?> type;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        final Field primaryKey;
        private final Constructor<?> constructor;

        ClassInfo(Class<?> type) {
            if (!RealmObject.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) {
                throw new IllegalArgumentException(type.getName() + " is not part of the schema for this Realm.");
            }
            this.type = type;
            Field key = null;
            for (Class<?> c = type; c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                    byName.putIfAbsent(field.getName(), field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
            primaryKey = key;
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
            } catch (NoSuchMethodException e) {
                throw new IllegalArgumentException(type.getName() + " needs a no-argument constructor.", e);
            }
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid field name: '" + name + "' is not a field of '" + type.getSimpleName() + "'.");
            }
            return field;
        }

        /** Fields that may hold an object of one of the given classes. */
        List<Field> linksTo(Set<Class<?>> kinds) {
            List<Field> links = new ArrayList<>();
            for (Field field : fields) {
                Class<?> target = field.getType() == RealmList.class ? elementType(field) : field.getType();
                for (Class<?> kind : kinds) {
                    if (target == null ? field.getType() == RealmList.class : target.isAssignableFrom(kind)) {
                        links.add(field);
                        break;
                    }
                }
            }
            return links;
        }

        RealmObject newInstance() {
            try {
                return (RealmObject) constructor.newInstance();
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
