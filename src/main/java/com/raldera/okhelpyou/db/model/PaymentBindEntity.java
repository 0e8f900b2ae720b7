/*
 * Holds one bound payment account with its bank id, display names, account text and icon, and is
 * Serializable.
 */
package com.raldera.okhelpyou.db.model;

import java.io.Serializable;

public class PaymentBindEntity implements Serializable {
    public long id;
    public long bank_id;
    public int def;
    public String name;
    public String payment_name;
    public String payment_account;
    public String icon;
}
