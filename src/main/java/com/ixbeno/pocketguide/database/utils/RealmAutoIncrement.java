/*
 * Hands out increasing integer ids for each Realm model class. The first request for a class seeds
 * an in-memory counter with that class's largest stored "id". Each request then returns the
 * counter incremented, so later calls for that class never query Realm again.
 */
package com.ixbeno.pocketguide.database.utils;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class RealmAutoIncrement
{

    private static RealmAutoIncrement instance;
    private Map<Class<? extends RealmObject>, AtomicInteger> modelMap = new HashMap<>();

    private RealmAutoIncrement() {

    }

    public static RealmAutoIncrement getInstance() {
        if (instance == null) {
            instance = new RealmAutoIncrement();
        }
        return instance;
    }

    /**
     * max("id") yields null on an empty table, which becomes 0 here, so the first id issued for
     * that class is 1.
     */
    private int readMaxId(Realm realm, Class<? extends RealmObject> clazz) {
        Number number;
        number = realm.where(clazz).max("id");
        return number == null ? 0 : number.intValue();
    }

    /**
     * Example: if stored ids go up to 7, the counter is seeded at 7 and successive calls return 8,
     * 9, 10. Rows written to Realm after seeding do not move the counter.
     */
    public Integer nextId(Realm realm, Class<? extends RealmObject> clazz) {
        if (!modelMap.containsKey(clazz)) {
            modelMap.put(clazz, new AtomicInteger(readMaxId(realm, clazz)));
        }
        AtomicInteger atomicInteger = modelMap.get(clazz);
        return atomicInteger == null ? 0 : atomicInteger.incrementAndGet();
    }
}
