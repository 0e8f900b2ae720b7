/*
 * Stores one name/value pair as text in its own greenDAO row, keyed by an autoincrement id.
 */
package com.raldera.okhelpyou.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A named value kept in the database, row of VALUE_ENTITY.
 */
@Entity
public class ValueEntity {

    @Id(autoincrement = true)
    private Long id;
    /**
     * Nothing here makes names unique, so two rows can hold the same name.
     */
    private String name;
    private String value;

    public ValueEntity() {
    }

    /**
     * Pass a null id to let the database choose the key on insert.
     */
    public ValueEntity(Long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
