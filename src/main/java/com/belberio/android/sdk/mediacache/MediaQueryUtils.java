/*
 * Wraps content resolver queries so that callers get either null or an open cursor already on its
 * first row. Also builds sort keys in which keys not starting with A–Z are prefixed with a NUL
 * character so they compare lower.
 */
package com.belberio.android.sdk.mediacache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Locale;

public class MediaQueryUtils
{
    private static final String GREY_SPECIAL_CHAR = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * True when the first character, upper-cased in the root locale, is A–Z. An empty string
     * throws.
     */
    public static boolean startsWithLetter(String value)
    {
        String first = value.substring(0, 1);
        return (GREY_SPECIAL_CHAR.contains(first.toUpperCase(Locale.ROOT)));
    }

    public static String valueOrDefault(String key, String defaultKey)
    {

        if (key != null && key.length() > 0 && !startsWithLetter(key))
        {
            key = "\0" + key;            
        }
        
        if(key == null || key.length() == 0)
        {
            key = defaultKey;
        }
        return key;
    }
    
    /**
     * A null uri, any exception from the resolver, a null cursor or zero rows all give null, and
     * an empty cursor is closed; a non-null result must be closed by the caller.
     */
    public static Cursor query(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortBy)
    {
        if(uri == null)
        {
            return null;
        }
        
        Cursor cursor = null;

        try
        {
            cursor = context.getContentResolver().query(uri, projection, 
                    selection, selectionArgs, sortBy);
        }
        catch(Exception e)
        {
            return null;
        }
        
        if(cursor != null && cursor.getCount() > 0)
        {
            if(!cursor.moveToFirst())
            {
                cursor.close();
            }
        }
        else
        {
            if(cursor != null)
            {
                cursor.close();
            }
            
            cursor = null;
        }
        
        return cursor;
    }
}
