/*
 * Generic page of results: a list of items plus a total count, both set by Gson or the setters.
 */
package com.welvorix.recharge.protocol;

import java.util.List;

/**
 * list 数据结果实体类
 */
public final class BasePageProtocol<T> {

    private List<? extends T> list;
    private int total;

    public final List<T> getList() {
        // The cast only changes the static type; the stored list itself is returned, not a copy.
        return (List<T>) this.list;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setList(List<? extends T> list) {
        this.list = list;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
