/*
 * Keeps discovered devices in a devices table of rokudevices.db and serves it through the
 * ContentProvider interface. The nested helper creates the whole current schema for a new file and
 * adds columns step by step when an existing file is at an older version. Every operation accepts
 * only the bare table URI, runs the request on SQLiteDatabase and, after a write, notifies the
 * content resolver; query ties its cursor to the request URI for change notification. insert
 * returns a row URI built on StoredDevice.StoredDevices.CONTENT_URI.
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

public class RokuDevicesContentProvider extends ContentProvider {
    private static final String TAG = "RokuDevicesContentProv";

    public static final String AUTHORITY = "com.cyvavex.robyte.contentprovider.RokuDevicesContentProvider";
    

    // Database config
    private static final String DATABASE_NAME = "rokudevices.db";
    
    /**
     * Version 8 matches the last gated step in onUpgrade; raising it needs a new step there and
     * the same column added to onCreate and the projection map.
     */
    private static final int DATABASE_VERSION = 8;
    
    private static final String TABLE_NAME = "devices";
    
    // Matcher setting
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    
    /**
     * The only code registered with the matcher, so a URI with a row id appended yields NO_MATCH
     * and every method rejects it.
     */
    private static final int DEVICES = 1;
    

    // A projection map used to select columns from the database
    private static HashMap<String, String> devicesProjectionMap;
    
    // Setup the match and projection map
    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME, DEVICES);
        
        // All seventeen table columns are mapped to themselves, so a null projection returns every
        // column through this map.
        devicesProjectionMap = new HashMap<String, String>();
        devicesProjectionMap.put("_id", "_id");
        devicesProjectionMap.put("ip", "ip");
        devicesProjectionMap.put("port", "port");
        devicesProjectionMap.put("serial", "serial");
        devicesProjectionMap.put("model", "model");
        devicesProjectionMap.put("model_number", "model_number");
        devicesProjectionMap.put("friendly_name", "friendly_name");
        devicesProjectionMap.put("name", "name");
        devicesProjectionMap.put("visible", "visible");
        devicesProjectionMap.put("active", "active");
        devicesProjectionMap.put("istv", "istv");
        devicesProjectionMap.put("icon_url", "icon_url");
        devicesProjectionMap.put("has_tv_channels", "has_tv_channels");
        devicesProjectionMap.put("icon_data", "icon_data");
        devicesProjectionMap.put("failed_to_connect", "failed_to_connect");
        devicesProjectionMap.put("notifiedNetworkSettings", "notifiedNetworkSettings");
        devicesProjectionMap.put("softwareVersion", "softwareVersion");
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only for a new database file and creates the version 8 schema directly, so none of
         * the onUpgrade steps run for it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String create_devices_table_query = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                                            + "ip VARCHAR(30),"
                                                            + "port INTEGER,"
                                                            + "serial VARCHAR(50),"
                                                            + "model VARCHAR(50),"
                                                            + "model_number VARCHAR(50),"
                                                            + "friendly_name VARCHAR(50),"
                                                            + "name VARCHAR(50),"
                                                            + "visible INTEGER,"
                                                            + "istv INTEGER,"
                                                            + "icon_url VARCHAR(50),"
                                                            + "icon_data BLOB,"
                                                            + "active INTEGER,"
                                                            + "has_tv_channels INTEGER,"
                                                            + "failed_to_connect INTEGER,"
                                                            + "notifiedNetworkSettings INTEGER,"
                                                            + "softwareVersion VARCHAR(50)"
                                                                    +");";
            
            // Execute the table creation query
            db.execSQL(create_devices_table_query);
        }

        /**
         * Steps are gated by version ranges and run in ascending order, so a file at version 2
         * moving to 8 gains istv, failed_to_connect, model_number, friendly_name, icon_url,
         * icon_data, has_tv_channels, notifiedNetworkSettings and softwareVersion, while one at 7
         * gains only the last two. ip, port, serial, model, name, visible and active have no step,
         * so they must already exist in any file being upgraded. Existing rows hold NULL in every
         * added column.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // SQLite accepts ADD without the COLUMN keyword.
            if (newVersion >=3 && oldVersion < 3) {
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will add the IS_TV flag");
                
                // Run the query to add if not set
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD istv INTEGER;";
        
                db.execSQL(upgrade_query);
            }
            
            // Adds failed_to_connect to files older than version 4.
            if (newVersion >=4 && oldVersion < 4) {
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will add the IS_TV flag");
                
                // Run the query to add if not set
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD failed_to_connect INTEGER;";
                
                db.execSQL(upgrade_query);
            }
            
            // Adds two columns in one step; both run before any later-version step.
            if (newVersion >=5 && oldVersion < 5) {
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will add the model changes");
                
                // Add the model number field
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD model_number VARCHAR(50);";

        
                db.execSQL(upgrade_query);
                
                // Add the friendly name field
                upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD friendly_name VARCHAR(50);";
                
                db.execSQL(upgrade_query);
                
            }
            
            // Adds icon_url and icon_data to files older than version 6.
            if (newVersion >=6 && oldVersion < 6) {
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will add the model changes");
                
                // Add the icon URL field
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD icon_url VARCHAR(50);";
                
                
                db.execSQL(upgrade_query);
                
                // Add the icon data field
                upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD icon_data BLOB;";
                
                db.execSQL(upgrade_query);
                
            }
            
            // Adds has_tv_channels to files older than version 7.
            if (newVersion >=7 && oldVersion < 7) {
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will add the model changes");
                
                // Add the TV_CHANNELS field
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD has_tv_channels INTEGER;";
                
                
                db.execSQL(upgrade_query);
                
            }
            
            // Adds notifiedNetworkSettings and softwareVersion to files older than version 8, the
            // current version.
            if (newVersion >=8 && oldVersion < 8) {
                Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will add the model changes");
                
                // Add the notified network settings field
                String upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD notifiedNetworkSettings INTEGER;";
                
                
                db.execSQL(upgrade_query);
                
                // Add the software version field
                upgrade_query = "ALTER TABLE " + TABLE_NAME + " ADD softwareVersion VARCHAR(50);";
                
                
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
            case DEVICES:
                // Selection and arguments pass straight to SQLite; a null selection deletes every
                // row, and count is the number of rows removed.
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);   
        }
        
        // Notifies on the request URI after the delete, even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        
        switch(sUriMatcher.match(uri)) {
            case DEVICES:
                // Directory-style MIME type, since the only matched URI names the whole table.
                return "vnd.android.cursor.dir/vnd.rokuremote.devices";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);                 
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Validate the insert
        
        if (sUriMatcher.match(uri) != DEVICES) {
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
        
        // Naming serial as the null-column hack lets an empty value set still insert a row, with
        // serial left NULL; insert returns -1 on failure.
        long rowId = db.insert(TABLE_NAME, "serial", values);
        
        // Only a positive row id counts as success; otherwise the SQLException below is thrown.
        // Row 4, for example, yields StoredDevices.CONTENT_URI with /4 appended.
        if (rowId > 0) {
            Uri stored_device_uri = ContentUris.withAppendedId(StoredDevice.StoredDevices.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(stored_device_uri, null);
            return stored_device_uri;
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
        case DEVICES:
            qb.setTables(TABLE_NAME);
            qb.setProjectionMap(devicesProjectionMap);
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
        case DEVICES:
            // Only columns named in values change; a null selection updates every row, and count
            // is the number of rows affected.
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
