/*
 * Stores one voucher code in Realm. The code is the primary key, so each code appears once.
 */
package com.ixbeno.pocketguide.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VoucherCode extends RealmObject {
    @PrimaryKey
    public String code;

    public void setCode(String code) {
        this.code = code;
    }

}
