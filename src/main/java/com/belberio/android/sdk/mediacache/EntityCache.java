/*
 * Keeps entities in a Hashtable keyed by id, with idList holding their order; readers walk idList
 * and look each id up. The one-permit Semaphore lock is taken around reads of the whole list here
 * and around writes in CursorEntityCache.
 */
package com.belberio.android.sdk.mediacache;

import android.content.Context;
import android.net.Uri;

import com.belberio.android.sdk.model.MediaItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Semaphore;

public class EntityCache<T extends MediaItem>
{
    protected Hashtable<Long, T> entitiesById = null;
    protected List<Long> idList = null;
    protected Semaphore lock = null;
    protected int size = 0;

    public EntityCache()
    {
        this.entitiesById = new Hashtable<Long, T>();
        this.idList = new ArrayList<Long>();
        this.lock = new Semaphore(1);
    }

    /**
     * Not guarded by lock; maxSize only presizes the new collections.
     */
    public void initialize(int maxSize)
    {
        this.entitiesById = new Hashtable<Long, T>(maxSize);
        this.idList = new ArrayList<Long>(maxSize);
        this.size = 0;
    }
    
    public void load(Context context, Class<T> entityClass,
            Uri internalUri, Uri externalUri,
            String[] projection, String selection, String[] selectionArgs,
            String sortBy, Hashtable<Long, Integer> refCounts, String serverUrl)
    {
        // Does nothing here; subclasses fill the cache.
        return;
    }

    public <U> List<U> getEntities()
    {
        // Stays null, and is returned as null, if acquiring the lock is interrupted.
        List<U> entities = null;

        try
        {
            lock.acquire();
            entities = getEntitiesByIds(this.idList);
            lock.release();
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }

        return entities;
    }

    public T getEntity(Long id)
    {
        return entitiesById.containsKey(id) ? entitiesById.get(id) : null;
    }

    public <U> List<U> getEntitiesByIds(List<Long> idList)
    {
        List<U> entities = new ArrayList<U>();

        if(idList != null && idList.size() > 0)
        {
            for(Long id : idList)
            {
                T entity = getEntity(id);

                if(entity != null)
                {
                    // Unchecked cast: the caller's U must match T, or the failure shows up where
                    // the list is read.
                    entities.add((U) entity);
                }
            }
        }

        return entities;
    }
}
