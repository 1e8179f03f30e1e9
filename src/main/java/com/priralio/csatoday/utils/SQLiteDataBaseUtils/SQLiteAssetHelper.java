package com.priralio.csatoday.utils.SQLiteDataBaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SQLiteOpenHelper for a database shipped in the app's assets as databases/&lt;name&gt;. On first
 * open the asset is copied to the app's database path, so the schema and first rows come from it.
 * Later versions upgrade with the scripts databases/&lt;name&gt;_upgrade_&lt;from&gt;-&lt;to&gt;.sql
 * (one step per version).
 */
public class SQLiteAssetHelper extends SQLiteOpenHelper {

    private static final String ASSET_DB_PATH = "databases";

    private final Context mContext;
    private final String mName;

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
        mName = name;
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        copyDatabaseFromAssets();
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        copyDatabaseFromAssets();
        return super.getReadableDatabase();
    }

    /**
     * Reached only when the copied asset carries no version: its tables are already in place.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion; version++) {
            String script = readAsset(ASSET_DB_PATH + "/" + mName + "_upgrade_" + version + "-" + (version + 1) + ".sql");
            for (String statement : script.split(";")) {
                if (statement.trim().length() > 0) {
                    db.execSQL(statement);
                }
            }
        }
    }

    private void copyDatabaseFromAssets() {
        File dbFile = mContext.getDatabasePath(mName);
        if (dbFile.exists()) {
            return;
        }
        String assetPath = ASSET_DB_PATH + "/" + mName;
        File tmpFile = new File(dbFile.getPath() + ".tmp");
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            tmpFile.delete();
            throw new SQLiteAssetException("Missing " + assetPath + " file in assets or database folder not writable: " + e.getMessage());
        }
        // Renamed only once complete, so an interrupted copy is redone on the next open.
        if (!tmpFile.renameTo(dbFile)) {
            tmpFile.delete();
            throw new SQLiteAssetException("Unable to write database " + dbFile.getPath());
        }
    }

    private String readAsset(String path) {
        try (InputStream in = mContext.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new SQLiteAssetException("Missing upgrade script " + path + " in assets");
        }
    }
}
