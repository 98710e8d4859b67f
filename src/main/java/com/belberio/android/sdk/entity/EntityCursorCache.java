/*
 * Fills the entity cache from content-provider cursors and keeps entries ordered by each entity's
 * precedes relation. loadFromQuery resets the cache to the query's row count, and loadEntities
 * builds one entity per row, filtered and weighted by an optional id table, placing each one with
 * insertAt. queryList later runs a second query and maps its ids onto cached entities through
 * loadIntoList and insertIntoList. Both insert helpers return the index they used, so the next row
 * resumes scanning there.
 */
package com.belberio.android.sdk.entity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belberio.android.sdk.library.DatabaseEntity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Entity cache filled from database cursors.
 * @param <T> the entity type
 */
public class EntityCursorCache <T extends DatabaseEntity> extends EntityCache <T> {

    /**
     * mediaId is a Long, so the remove(Object) overload runs and drops the first matching id
     * rather than the entry at an index.
     */
    public void remove(Long mediaId) {
        if (ids.contains(mediaId)) {
            ids.remove(mediaId);
            entities.remove(mediaId);
            this.size--;
        }
    }

    /**
     * Scans forward from position past entries that precede entity and inserts before the first
     * one that does not. The scan never moves back, so the output is sorted only if rows arrive in
     * order. Example: with ids [A, B, C] and position 1, if B precedes entity and C does not,
     * position becomes 2 and the id lands between B and C. When size > 0, position must be below
     * size, which the index returned by the previous call always is.
     */
    public int insertAt(T entity, int position) {
        if (size > 0) {
            Long otherId = ids.get(position);
            DatabaseEntity other = entities.get(otherId);
            while(other != null) {
                if (!other.precedes(entity)) {
                    break;
                }
                position++;
                if (position < size) {
                    otherId = ids.get(position);
                    other = entities.get(otherId);
                } else {
                    other = null;
                }
            }
        }
        Long mediaId = entity.getMediaId();
        entities.put(mediaId, entity);
        ids.add(position, mediaId);
        this.size++;
        return position;
    }

    /**
     * Runs the same forward scan as insertAt, but over a caller's list whose elements are cast to
     * DatabaseEntity; an empty list takes the entity at the given position.
     */
    public <U> int insertIntoList(T entity, List<U> entities, int position) {
        if (entities.size() > 0) {
            DatabaseEntity other = null;
            try {
                U e = entities.get(position);
                other = (DatabaseEntity) e;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            while(other != null) {
                if (!other.precedes(entity)) {
                    break;
                }
                position++;
                if (position < entities.size()) {
                    try {
                        U e = entities.get(position);
                        other = (DatabaseEntity) e;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    other = null;
                }
            }
        }
        try {
            entities.add(position, (U)entity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return position;
    }

    /**
     * The cursor must already be on its first row, as SearchUtils.queryCursor leaves it. Column 0
     * is read as the media id, ids with no cached entity are skipped, and the cursor is closed
     * when the rows run out.
     */
    public <U> void loadIntoList(List <U> entities, Cursor cursor) {
        int position = 0;

        T entity = null;
        long mediaId;
        while (cursor != null) {
            mediaId = cursor.getLong(0);            // entity's id is always at the first position
            entity = this.entities.get(mediaId);
            if (entity != null) {   // is only null if it has been removed since fecthed it
                position = this.insertIntoList(entity, entities, position);
            }
            if (!cursor.moveToNext()) {
                // we have reached the end of the list
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * The lock is held for the whole load. With weights null, every row is kept with sort key -1.
     * Otherwise only ids in the table are kept: weight 0 drops the row, any other weight becomes
     * the sort key, and the id is removed from the table so a repeated row is skipped. Example:
     * {5: 3, 9: 0} keeps id 5 with key 3, drops id 9 and any id missing from the table, and leaves
     * only 9 in the table.
     */
    public void loadEntities(Class<T> cls, Cursor cursor, Hashtable <Long, Integer> weights, boolean updateWeight) {
        T entity = null;
        if (!cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        try {
            int position = 0;
            this.lock.acquire();
            while (cursor != null) {
                try {
                    // Each entity class needs an accessible no-argument constructor; if it has
                    // none, the row is skipped after the exception is printed.
                    entity = cls.newInstance();
                    entity.loadFromCursor(cursor, updateWeight);
                    if (weights == null || weights.containsKey(entity.getMediaId())) {
                        int weight = -1;
                        if (weights != null) {
                            weight = weights.get(entity.getMediaId());
                        }
                        if (weight == 0) {
                            // entity has been filtered
                        } else {
                            entity.setSortKey(weight);
                            position = this.insertAt(entity, position);
                            if (weights != null) {
                                weights.remove(entity.getMediaId());
                            }
                        }
                    }
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if (!cursor.moveToNext()) {
                    // we have reached the end of the list
                    cursor.close();
                    cursor = null;
                }
            }
            this.lock.release();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void loadFromQuery(Context context, Class<T> cls, Uri uri, String[] selections, String selection, String[] args, String order, Hashtable <Long, Integer> weights) {
        Cursor cursor = SearchUtils.queryCursor( context, uri, selections, selection, args, order );
        int count = 0;
        if (cursor != null) {
            count += cursor.getCount();
        }
        // The cache is emptied even when the query yields no cursor, which leaves it empty.
        this.reset(count);
        if (cursor != null) {
            this.loadEntities(cls, cursor, weights, true);
        }
    }

    @Override
    public <U> List <U> queryList(Context context, Uri uri, String[] selections, String selection, String[] selection_args, String order) {
        Cursor cursor = SearchUtils.queryCursor(context, uri, selections, selection, selection_args, order);
        List <U> entities = new ArrayList<U>( );
        if (cursor != null) {
            this.loadIntoList(entities, cursor);
        }
        return entities;
    }
}
