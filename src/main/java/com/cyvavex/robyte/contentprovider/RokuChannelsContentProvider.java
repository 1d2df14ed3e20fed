/*
 * Serves a SQLite channels table, stored in rokuchannels.db, through the ContentProvider
 * interface. A nested helper creates or upgrades the schema when the database is first opened.
 * Every operation first matches the URI against the single registered table path and throws
 * IllegalArgumentException otherwise. Writes go straight to SQLiteDatabase and then notify the
 * content resolver, while query ties its cursor to the request URI so the cursor can be told of
 * later changes.
 */
package com.cyvavex.robyte.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;

public class RokuChannelsContentProvider extends ContentProvider {

    private static final String TAG = "RokuChannelsContentProv";

    public static final String AUTHORITY = "com.cyvavex.robyte.contentprovider.RokuChannelsContentProvider";
    

    // Database config
    private static final String DATABASE_NAME = "rokuchannels.db";
    
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old and new numbers on the next
     * open, so each schema change needs a matching step there and in onCreate.
     */
    private static final int DATABASE_VERSION = 6;
    
    private static final String TABLE_NAME = "channels";
    
    // Matcher setting
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    
    /**
     * The only code registered with the matcher, so any other URI, including the table URI with a
     * row id appended, yields NO_MATCH and is rejected.
     */
    private static final int CHANNELS = 1;


    // A projection map used to select columns from the database
    private static HashMap<String, String> channelsProjectionMap;
    
    // Setup the match and projection map
    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME, CHANNELS);
        
        // Maps each column name a caller may use in a projection to itself; SQLiteQueryBuilder
        // resolves requested columns through this map.
        channelsProjectionMap = new HashMap<String, String>();
        channelsProjectionMap.put("_id", "_id");
        channelsProjectionMap.put("number", "number");
        channelsProjectionMap.put("version", "version");
        channelsProjectionMap.put("serial", "serial");
        channelsProjectionMap.put("rawdata", "rawdata");
        channelsProjectionMap.put("name", "name");
        channelsProjectionMap.put("type", "type");
        
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet, so it must create the full current
         * schema, including the type and sequence columns that onUpgrade adds to older files.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String create_channels_table_query = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                            + "number VARCHAR(30),"
                                                            + "version VARCHAR(30),"
                                                            + "serial VARCHAR(50),"
                                                            + "rawdata BLOG,"
                                                            + "name VARCHAR(50),"
                                                            + "type VARCHAR(50),"
                                                            + "sequence INTEGER"
                                                                    +");";
            
            // Execute the table creation query
            db.execSQL(create_channels_table_query);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            
            // Each step runs only when the upgrade crosses its version, so going from 4 to 6 adds
            // type and then sequence, while going from 5 to 6 adds only sequence. Existing rows
            // get NULL in the new columns.
            if (newVersion >=5  && oldVersion < 5) {
                // Run the query to add if not set
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN type VARCHAR(50);";
        
                db.execSQL(upgrade_query);
            }
            
            if (newVersion >=6  && oldVersion < 6) {
                // Run the query to add if not set
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN sequence INTEGER;";
        
                db.execSQL(upgrade_query);
            }
            
        }
        
    }
    
    private DatabaseHelper dbHelper;
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        int count;
        
        switch(sUriMatcher.match(uri)) {
            case CHANNELS:
                // Selection and arguments pass straight to SQLite; a null selection deletes every
                // row, and count is the number of rows removed.
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);   
        }
        
        // Notifies on the request URI even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        
        switch(sUriMatcher.match(uri)) {
            case CHANNELS:
                // Directory-style MIME type, since the only matched URI names the whole table.
                return "vnd.android.cursor.dir/vnd.rokuremote.channels";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);                 
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Validate the insert
        
        if (sUriMatcher.match(uri) != CHANNELS) {
           throw new IllegalArgumentException("Unknown URI " + uri); 
        }
        
        // Set values with defaults if needed
        ContentValues values;
        // Works on a copy of the caller's values; null becomes an empty set.
        if (initialValues != null) 
            values = new ContentValues(initialValues);
        else 
            values = new ContentValues();
        
        // Insert the values
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // Naming number as the null-column hack lets an empty value set still insert a row, with
        // number left NULL.
        long rowId = db.insert(TABLE_NAME, "number", values);
        
        // insert returns -1 on failure, which falls through to the SQLException; on success, row
        // 12 for example yields StoredChannels.CONTENT_URI with /12 appended.
        if (rowId > 0) {
            Uri stored_channel_uri = ContentUris.withAppendedId(StoredChannel.StoredChannels.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(stored_channel_uri, null);
            return stored_channel_uri;
        }
        
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the file is opened, created or upgraded on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());
        
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        

        switch (sUriMatcher.match(uri)) {
        case CHANNELS:
            qb.setTables(TABLE_NAME);
            qb.setProjectionMap(channelsProjectionMap);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);  
        }
        
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        
        // No grouping or having clause; projection, selection, arguments and order come from the
        // caller.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        
        // Registers the request URI so the cursor hears notifications sent for it after writes.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        int count;     
        
        switch(sUriMatcher.match(uri)) {
        case CHANNELS:
            count = db.update(TABLE_NAME, values, selection, selectionArgs);
            break;
        default:
             throw new IllegalArgumentException("Unknown URI " + uri);  
        }
        
        // Notifies on the request URI even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        
        return count;
    }


}
