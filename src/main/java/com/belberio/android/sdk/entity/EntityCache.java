/*
 * Keeps database entities in a Hashtable keyed by media id, plus a list of ids that fixes their
 * order; size counts the list entries. add appends, get looks up by id, and getByIds and toList
 * rebuild ordered lists from the ids while skipping ids that have no entity. A one-permit
 * semaphore serializes toList against subclass loads that take the same lock.
 */
package com.belberio.android.sdk.entity;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.library.DatabaseEntity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;

public class EntityCache <T extends DatabaseEntity> {

    protected Hashtable <Long,T> entities = null;
    protected List <Long> ids = null;
    protected Semaphore lock = null;
    protected int size = 0;

    public EntityCache() {
        this.entities = new Hashtable <Long, T>();
        this.ids = new ArrayList <Long>();
        this.lock = new Semaphore(1);
    }

    /**
     * Capacity only presizes the new table and list; the old contents are dropped.
     */
    public void reset(int capacity) {
        if (this.entities != null) {
            this.entities.clear();
        }
        if (this.ids != null) {
            this.ids.clear();
        }
        this.entities = new Hashtable <Long, T>(capacity);
        this.ids = new ArrayList <Long>(capacity);
        this.size = 0;
    }

    public void clear() {
        this.entities.clear();
        this.ids.clear();
        this.size = 0;
    }

    public boolean isEmpty() {
        return (this.ids == null || this.ids.size() <= 0);
    }

    /**
     * A repeated media id replaces the stored entity but still appends the id again, so ordered
     * lists then contain that entity twice.
     */
    public void add(T entity) {
        Long mediaId = entity.getMediaId();
        entities.put(mediaId, entity);
        ids.add(mediaId);
        this.size++;
    }

    /**
     * Returns null if the thread is interrupted while waiting for the lock.
     */
    public <U> List <U> toList() {
        List <U> entities = null;
        try {
            this.lock.acquire();
            entities = this.getByIds(this.ids);
            this.lock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return entities;
    }

    public T get(Long mediaId) {
        T entity = null;
        if (entities.containsKey(mediaId))
            entity = entities.get(mediaId);

        return (entity);
    }

    public <I> List <I> getByIds(List <Long> ids) {
        List <I> entities = new ArrayList <I>();
        if (ids != null && ids.size() > 0) {
            T entity = null;
            Iterator<Long> iterator = ids.iterator();
            while (iterator.hasNext()) {
                entity = this.get(iterator.next());
                if (entity != null) {
                    entities.add((I)entity);
                }
            }
        }
        return (entities);
    }

    public <U> List<U> queryList(Context context, Uri uri, String[] selections, String selection, String[] selection_args, String order) {
        return null;
    }
}
