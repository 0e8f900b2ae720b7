/*
 * Holds a row's fields in a string-keyed map and reads them back as typed values by going through
 * each value's string form. A missing key reads as the text "null", which the numeric getters
 * treat as 0. Other non-numeric text makes them throw NumberFormatException.
 */
package com.raldera.okhelpyou.db;

import com.raldera.frame.common.StringUtils;

import java.util.HashMap;

public class DbModel {

    /**数据*/
    private HashMap<String, Object> dataMap = new HashMap<String, Object>();

    /**获取字段实体，都用字段名。
     * @param key 字段名*/
    public Object get(String key) {
        return dataMap.get(key);
    }

    /**获取指定为string的字段*/
    public String getString(String key) {
        // An empty key gives ""; a missing key gives "null", because String.valueOf of a null
        // Object is "null".
        if (StringUtils.isNotEmpty(key)) {
            return String.valueOf(get(key));
        }
        return "";
    }

    /**获取指定为int的字段*/
    public int getInt(String key) {
        // For example, "" or a missing key gives 0 and "12" gives 12.
        if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
            return Integer.valueOf(getString(key));
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        // True only for "true" in any case; a missing key reads as "null", which gives false.
        return Boolean.valueOf(getString(key));
    }

    public double getDouble(String key){
        if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
            return Double.valueOf(getString(key));
        }
        return 0;
    }

    /**获取指定为float的字段*/
    public float getFloat(String key) {
        if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
            return Float.valueOf(getString(key));
        }
        return 0;
    }

    /**获取指定为long的字段*/
    public long getLong(String key) {
        if (StringUtils.isNotEmpty(getString(key)) && !"null".equals(getString(key))) {
            return Long.valueOf(getString(key));
        }
        return 0;
    }

    /**设值*/
    public void set(String key, Object value) {
        // A null value is stored as "" so that getString returns "" and not "null".
        if (value == null) {
            dataMap.put(key, "");
        } else {
            dataMap.put(key, value);
        }
    }

    /**获取数据集*/
    public HashMap<String, Object> getDataMap() {
        // Returns the live map, so changes made through it show up in every getter.
        return dataMap;
    }

}
