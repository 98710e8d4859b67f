package com.belberio.android.sdk.coverart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.QueryResultIterable;

import com.belberio.android.sdk.coverart.model.CoverArt;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite database for cover art meta-data.
 */
public class CoverArtDatabase
        extends SQLiteOpenHelper
{
    /**
     * File name of the database; renaming it makes SQLiteOpenHelper start a new, empty database
     * and leaves the old file behind.
     */
    private static final String DATABASE_NAME = "com.belberio.android.sdk.coverart.db";

    /**
     * Runs once when the class is loaded, before any constructor, so the CoverArt class is passed
     * to CupboardFactory before onCreate or any query can run.
     */
    static
    {
        CupboardFactory.cupboard().register(CoverArt.class);
    }

    /**
     * Constructor.
     *
     * @param context The context affiliation of the database.
     */
    public CoverArtDatabase(Context context)
    {
        // Schema version 1. SQLiteOpenHelper calls onUpgrade only when this number is raised above
        // the version stored on the device.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        CupboardFactory.cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        CupboardFactory.cupboard().withDatabase(db).upgradeTables();
    }

    /**
     * Inserts the cover art into the table.
     *
     * @param coverArt The cover art to insert.
     * @return The ID of the inserted CoverArt.
     */
    public long insert(CoverArt coverArt)
    {
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(coverArt);
    }

    /**
     * Replaces the cover art on the table.
     *
     * @param coverArt The cover art to replace on the table.
     * @return The ID of the stored CoverArt.
     */
    public long replace(CoverArt coverArt)
    {
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).put(coverArt);
    }

    /**
     * Gets the cover art associated to the specified data type and id.
     *
     * @param dataType The data artwork type.
     * @param dataId The data id to search for.
     * @return The found CoverArt or null.
     */
    public CoverArt findByDataTypeAndId(int dataType, String dataId)
    {
        // The type is converted with String.valueOf because selection arguments are bound as
        // strings, e.g. 3 becomes "3".
        return CupboardFactory.cupboard().withDatabase(getReadableDatabase())
                .query(CoverArt.class)
                .withSelection("mDataType = ? AND mDataId = ?", String.valueOf(dataType), dataId)
                .get();
    }

    /**
     * Deletes the cover art with the specified id.
     *
     * @param id The id of the cover art to delete.
     * @return {@code true} if the cover art has been deleted, {@code false} otherwise.
     */
    public boolean deleteById(long id)
    {
        return CupboardFactory.cupboard().withDatabase(getWritableDatabase()).delete(CoverArt.class, id);
    }

    /**
     * Gets all stored cover arts by last usage (first is the oldest one).
     *
     * @return All stored cover arts.
     */
    public List<CoverArt> getAllByLastUsage()
    {
        // Starts empty, so the method never returns null.
        List<CoverArt> covers = new ArrayList<>();
        QueryResultIterable cursor = null;
        try
        {
            cursor = CupboardFactory.cupboard().withDatabase(getReadableDatabase())
                    .query(CoverArt.class)
                    .orderBy("mTimestampLastUsage ASC")
                    .query();
            covers = cursor.list();
        }
        finally
        {
            // The cursor is still null when the query itself threw; otherwise this runs on every
            // exit, including when list() throws.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return covers;
    }
}
