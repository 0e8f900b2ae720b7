package com.raldera.frame.retrofit.entity;

import java.util.List;

/**
 * One page of a paged reply; a page shorter than rowCount is the last one.
 */
public class PageEntity<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
