/*
 * Holds the logged-in user's profile and session in a bean that serves two mappings at once:
 * greenDAO stores it as a table row, and Gson fills it from JSON by field name. Because of the
 * Gson mapping, renaming a field changes which JSON key is read. A JSON key with no matching field
 * is ignored by Gson's default settings.
 */
package com.raldera.okhelpyou.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in interpreter, the one row of USER_ENTITY. Gson fills it from the data of mobileLogin
 * and getUserInfo, so the field names are the JSON keys.
 */
@Entity
public class UserEntity {

    /**
     * Stays null in an object Gson has just parsed unless the JSON carries an id key; greenDAO
     * fills it on insert.
     */
    @Id(autoincrement = true)
    private Long id; // local key
    /**
     * A primitive long, so a response without this key leaves 0 rather than null.
     */
    private long user_id;
    private String session_id;
    private String phone;
    private String nickname;
    private String profile_photo;
    private int sex; // 1 male, 2 female
    private int order_state; // 1 taking orders, 2 stopped
    /**
     * Held as Strings, so Gson keeps whatever the JSON carries here as text instead of parsing it
     * into a number.
     */
    private String service_number;
    private String service_duration;
    /**
     * Gson parses these doubles from JSON numbers, and a missing key leaves 0.0.
     */
    private double service_income;
    private double balance;
    private String fee;
    private String fee_description;

    /**
     * Gson uses this no-argument constructor when it is present, so every field starts at its Java
     * default before any JSON values are set.
     */
    public UserEntity() {
    }

    public UserEntity(Long id, long user_id, String session_id, String phone, String nickname, String profile_photo, int sex, int order_state, String service_number, String service_duration, double service_income, double balance, String fee, String fee_description) {
        this.id = id;
        this.user_id = user_id;
        this.session_id = session_id;
        this.phone = phone;
        this.nickname = nickname;
        this.profile_photo = profile_photo;
        this.sex = sex;
        this.order_state = order_state;
        this.service_number = service_number;
        this.service_duration = service_duration;
        this.service_income = service_income;
        this.balance = balance;
        this.fee = fee;
        this.fee_description = fee_description;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getSession_id() {
        return this.session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfile_photo() {
        return this.profile_photo;
    }

    public void setProfile_photo(String profile_photo) {
        this.profile_photo = profile_photo;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOrder_state() {
        return this.order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getService_number() {
        return this.service_number;
    }

    public void setService_number(String service_number) {
        this.service_number = service_number;
    }

    public String getService_duration() {
        return this.service_duration;
    }

    public void setService_duration(String service_duration) {
        this.service_duration = service_duration;
    }

    public double getService_income() {
        return this.service_income;
    }

    public void setService_income(double service_income) {
        this.service_income = service_income;
    }

    public double getBalance() {
        return this.balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getFee() {
        return this.fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getFee_description() {
        return this.fee_description;
    }

    public void setFee_description(String fee_description) {
        this.fee_description = fee_description;
    }

}
