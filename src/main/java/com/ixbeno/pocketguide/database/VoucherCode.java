package com.ixbeno.pocketguide.database;

import io.realm.RealmObject;

/**
 * Holds a single voucher code string. Vouchers keeps these in its codes list.
 */
public class VoucherCode extends RealmObject {
    public String code;

    public void setCode(String code) {
        this.code = code;
    }

}
