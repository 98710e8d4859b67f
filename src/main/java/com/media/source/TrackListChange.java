/*
 * Generic result carrier holding a list of items plus an int id, a name, a total and a label.
 * Several accessors are aliases over the same fields: the result-list pair shares items; status,
 * state and id share id; and query, title, request id and name share name. Setting one therefore
 * changes what the others return.
 */
package com.media.source;

import java.util.ArrayList;
import java.util.List;

/**
 * Information carrier used to pass query results through callbacks
 * (e.g. {@link SourceCallback}).
 */
public class TrackListChange<T> {

    protected List<T> items;
    protected int id;
    protected String name;
    protected int total;
    protected String label;

    /**
     * Items start as an empty list and name and label as empty strings; id and total default to 0.
     */
    public TrackListChange() {
        items = new ArrayList<T>();
        name = "";
        label = "";
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<T> getResultList() {
        return items;
    }

    public void setResultList(List<T> items) {
        this.items = items;
    }

    public int getStatus() {
        return id;
    }

    public void setStatus(int id) {
        this.id = id;
    }

    public int getState() {
        return id;
    }

    public void setState(int id) {
        this.id = id;
    }

    public String getQuery() {
        return name;
    }

    public void setTitle(String name) {
        this.name = name;
    }

    public int getTotalCount() {
        return total;
    }

    public void setRequestId(String name) {
        this.name = name;
    }


}
