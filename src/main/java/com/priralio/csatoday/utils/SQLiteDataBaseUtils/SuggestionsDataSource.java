/*
 * Stores, searches and deletes suggestion strings in the table that SuggestionDBHelper names.
 * open() must run first, because every other data call uses the database field it sets; close()
 * releases the helper. Text is trimmed before insert or delete, so delete keys match the stored
 * values. Search returns an open cursor with its columns renamed to _id and suggestion, as Android
 * cursor adapters require.
 */
package com.priralio.csatoday.utils.SQLiteDataBaseUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Singleton;
import com.priralio.csatoday.model.suggestions.DBSuggestion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Singleton
public class SuggestionsDataSource {
    private SQLiteDatabase database;
    private SuggestionDBHelper dbHelper;
    /**
     * This order fixes the indexes cursorToComment reads: index 0 is the id and index 1 is the
     * text.
     */
    private String[] allColumns = {SuggestionDBHelper.COLUMN_ID, SuggestionDBHelper.COLUMN_SUGGESTION};

    public SuggestionsDataSource(Context context) {
        dbHelper = new SuggestionDBHelper(context);

    }

    public void open() throws SQLiteAssetException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public Cursor searchSuggestion(String searchWord) throws SQLiteAssetException {

        // A leading number (e.g. a house number) is split off and prepended to every result
        String prefix = "";
        // For "12 Main" the match is "12 ", so the term becomes "Main" and the prefix becomes "12
        // " (two spaces), and every row reads "12  " plus its text.
        if (searchWord.matches("\\d+\\s+.*")) {
            Matcher m = Pattern.compile("\\d+\\s+", Pattern.CASE_INSENSITIVE).matcher(searchWord);
            if (m.find()) {
                String temp = m.group(0);
                searchWord = searchWord.replace(temp, "").trim();
                prefix = temp + " ";
            }
        }
        // An empty term would make the first pattern "%", which matches every row.
        if (searchWord.isEmpty()) searchWord = "XXXXXXXX";

        String query = "Select " + SuggestionDBHelper.COLUMN_ID
                + " as _id, '" + prefix + "' || " + SuggestionDBHelper.COLUMN_SUGGESTION + " as " + SuggestionDBHelper.COLUMN_SUGGESTION
                + " from " + SuggestionDBHelper.TABLE_SUGGESTIONS + " where "
                + SuggestionDBHelper.COLUMN_SUGGESTION + " LIKE ? OR "
                + SuggestionDBHelper.COLUMN_SUGGESTION + " LIKE ?";
        Log.w("sql", query);

        // Matches text that starts with the term, or that holds a word starting with the term
        // after a space.
        Cursor cursor = database.rawQuery(query, new String[]{searchWord + "%", "% " + searchWord + "%"});

        if (cursor != null) {
            // The caller receives the cursor on its first row and must close it.
            cursor.moveToFirst();
        }
        return cursor;
    }

    public DBSuggestion insertSuggestion(String suggestion) {
        suggestion = suggestion.trim();
        ContentValues values = new ContentValues();
        values.put(SuggestionDBHelper.COLUMN_SUGGESTION, suggestion);
        // The row is read back by the id that insert returns, so the result carries the stored id
        // and the trimmed text.
        long insertId = database.insert(SuggestionDBHelper.TABLE_SUGGESTIONS, null,
                values);
        Cursor cursor = database.query(SuggestionDBHelper.TABLE_SUGGESTIONS,
                allColumns, SuggestionDBHelper.COLUMN_ID + "=" + insertId, null,
                null, null, null);
        cursor.moveToFirst();
        DBSuggestion tempSuggestion = cursorToComment(cursor);
        cursor.close();
        return tempSuggestion;
    }

    public void insertSuggestions(String suggestion) {
        suggestion = suggestion.trim();
        ContentValues values = new ContentValues();
        values.put(SuggestionDBHelper.COLUMN_SUGGESTION, suggestion);
        try {
            // With CONFLICT_REPLACE, a row that clashes on a constraint is deleted and the new one
            // is inserted; any exception is only logged.
            database.insertWithOnConflict(SuggestionDBHelper.TABLE_SUGGESTIONS, null,
                    values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Log.d("Exception Occured", "exception");
        }
    }


    public void deleteSuggestion(String suggestion) {
        suggestion = suggestion.trim();
        database.delete(SuggestionDBHelper.TABLE_SUGGESTIONS, SuggestionDBHelper.COLUMN_SUGGESTION
                + " = ?", new String[]{suggestion});
    }

    private DBSuggestion cursorToComment(Cursor cursor) {
        DBSuggestion suggestion = new DBSuggestion();
        suggestion.setId(cursor.getLong(0));
        suggestion.setSuggestion(cursor.getString(1));
        return suggestion;
    }
}
