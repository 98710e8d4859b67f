/*
 * Fills an EntityCache from content provider cursors, keeping idList ordered by each entity's
 * sortKeyLessOrEqual as rows are inserted. load queries the external and internal URIs and
 * presizes the cache for their combined row count. It then merges the external rows and the
 * internal rows in turn, each from index 0. loadFromCursor passes each insertion index back as the
 * next scan start, so rows that arrive already sorted need only a short forward scan each.
 */
package com.belberio.android.sdk.mediacache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belberio.android.sdk.model.MediaItem;

import java.util.Hashtable;

public class CursorEntityCache<T extends MediaItem> extends EntityCache<T>
{
    public CursorEntityCache()
    {
        super();
    }

    /**
     * Scans forward from start past every entity whose key is less than or equal to the new one
     * and inserts there, so equal keys keep arrival order. For example, with keys [a, c, e], new
     * key d and start 0, a and c pass, e stops the scan, and d goes in at index 2, which is
     * returned.
     */
    public int insertSorted(T entity, int start)
    {
        if(size > 0)
        {
            try
            {
                lock.acquire();
    
                Long                id = idList.get(start);
                MediaItem    nextEntity = entitiesById.get(id);
    
                while(nextEntity != null && nextEntity.sortKeyLessOrEqual(entity))
                {
                    ++start;
    
                    if(start < size)
                    {
                        id = idList.get(start);
                        nextEntity = entitiesById.get(id);
                    }
                    else
                    {
                        nextEntity = null;
                    }
                }
                
                lock.release();
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        
        // the start index has been set, go ahead and insert the entity            
        Long id = entity.getId3();

        try
        {
            lock.acquire();
            
            entitiesById.put(id, entity);
            idList.add(start, id);
            // size is kept by hand alongside idList and must grow with every insert, since the
            // scan bounds itself by it.
            size++;

            lock.release();
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        
        return start;
    }
    
    public void loadFromCursor(Class<T> entityClass, Cursor cursor,
            Hashtable<Long, Integer> refCounts, boolean external, String serverUrl)
    {
        int start = 0;

        // The cursor is moved to its first row, and an empty cursor ends the loop at once.
        if(!cursor.moveToFirst())
        {
            cursor = null;
        }

        while(cursor != null)
        {
            try
            {
                // entityClass needs an accessible no-argument constructor; otherwise the row is
                // skipped and the loop goes on.
                MediaItem entity = entityClass.newInstance();

                entity.load(cursor, external, serverUrl);
                int refCount = -1;

                // Without refCounts every row is cached with count -1. With them, only ids in the
                // table are cached, each with its count, and the id is then removed so a later row
                // with the same id is skipped.
                if(refCounts == null || refCounts.containsKey(entity.getId3()))
                {
                    if(refCounts != null)
                    {
                        refCount = refCounts.get(entity.getId3()).intValue();
                    }

                    if(refCount != 0)
                    {
                        entity.setCount(refCount);
                        start = insertSorted((T)entity, start);

                        if(refCounts != null)
                        {
                            refCounts.remove(entity.getId3());
                        }
                    }
                }
            }
            catch(InstantiationException e)
            {
                e.printStackTrace();
            }
            catch(IllegalAccessException e)
            {
                e.printStackTrace();
            }

            if(!cursor.moveToNext())
            {
                cursor.close();
                cursor = null;
            }
        }
    }
    
    @Override
    public void load(Context context, Class<T> entityClass, 
            Uri internalUri, Uri externalUri, String[] projection, 
            String selection, String[] selectionArgs, String sortBy, 
            Hashtable<Long, Integer> refCounts, String serverUrl)
    {
        Cursor externalCursor = MediaQueryUtils.query(context, externalUri, projection, selection, selectionArgs, sortBy);
        Cursor internalCursor = MediaQueryUtils.query(context, internalUri, projection, selection, selectionArgs, sortBy);
    		
    	int size = 0;
    	
    	if(externalCursor != null)
        {
            size += externalCursor.getCount();
        }
    	
    	if(internalCursor != null)
        {
            size += internalCursor.getCount();
        }
    	
    	// initialize replaces the collections, discarding anything loaded before.
    	initialize(size);
    	
    	if(externalCursor != null)
    	{
    		loadFromCursor(entityClass, externalCursor, refCounts, true, serverUrl);
    	}
    	
    	if(internalCursor != null)
    	{
    		loadFromCursor(entityClass, internalCursor, refCounts, false, serverUrl);
    	}
    }
}
