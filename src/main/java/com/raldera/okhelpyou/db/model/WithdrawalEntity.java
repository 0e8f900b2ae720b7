/*
 * Holds one withdrawal entry: a numeric state with display text, the amount and time as strings,
 * and bank details.
 */
package com.raldera.okhelpyou.db.model;

public class WithdrawalEntity {
    public int state;
    public String state_str;
    public int day;
    public long w_id;
    public String amount;
    public String ctime;
    public String icon;
    public String bank_name;
    public String check_remark;
}
