/*
 * Configures an SQLiteAssetHelper subclass for the suggestions database, fixing its file name and
 * schema version and exposing the table and column names that SuggestionsDataSource uses to build
 * its queries.
 */
package com.priralio.csatoday.utils.SQLiteDataBaseUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SuggestionDBHelper extends SQLiteAssetHelper {

    public static final String COLUMN_SUGGESTION = "suggestion";
    public static final String TABLE_SUGGESTIONS = "suggestions";
    public static final String COLUMN_ID = "id";
    private static final String DATABASE_NAME = "suggestions_db";
    /**
     * The superclass receives this as the schema version, together with the database name.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_CREATE = "create table " + TABLE_SUGGESTIONS + "("
            + COLUMN_ID + " integer primary key autoincrement, " + COLUMN_SUGGESTION
            + " text not null, UNIQUE(" + COLUMN_SUGGESTION + " ));";
    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public SuggestionDBHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }
}
