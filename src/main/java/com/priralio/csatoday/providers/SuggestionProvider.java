/*
 * Serves search suggestions from the "suggestions" SQLite table as a content provider. onCreate
 * opens one database that every query reuses. For search-suggestion URIs, query keeps only
 * untracked entries where the whole text, or a later word in it, starts with the typed text. It
 * also renames columns to the names the search framework reads. Writes are refused: insert and
 * delete throw, and update reports zero rows.
 */
package com.priralio.csatoday.providers;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.priralio.csatoday.utils.SQLiteDataBaseUtils.SuggestionDBHelper;

import java.util.HashMap;

public class SuggestionProvider extends ContentProvider {
	
	private static final HashMap<String, String> PROJECTION_MAP;
	
	private SQLiteDatabase db;
	
	private static final int SEARCH = 1;
	private static final int ALL = 2;
	private static final int ROW_ID = 3;
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.priralio.csatoday.providers.SuggestionProvider/makeModel");
	
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

	

	static {
		matcher.addURI(CONTENT_URI.getAuthority(), "makeModel", ALL);
		matcher.addURI(CONTENT_URI.getAuthority(), "makeModel/#", ROW_ID);
		// The bare suggest path and the path with one trailing segment both match SEARCH; that
		// trailing segment carries the typed text.
		matcher.addURI(CONTENT_URI.getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH);
		matcher.addURI(CONTENT_URI.getAuthority(), SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH);

		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put("id", "id");
		PROJECTION_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_1, "suggestion AS " + SearchManager.SUGGEST_COLUMN_TEXT_1);
		PROJECTION_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "id AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
	}

	
	

	@Override
	public boolean onCreate() {
		db = new SuggestionDBHelper(getContext()).getReadableDatabase();

		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("suggestions");

		switch (matcher.match(uri)) {
		case SEARCH:
			String query = uri.getLastPathSegment();

			builder.appendWhere("isTracked = 0 AND (");
			builder.appendWhere("suggestion LIKE ");
			// Example: typing "Cam" matches "Camry" through the first pattern and "Toyota Camry"
			// through the second. The value is quoted and escaped, but a % or _ in it still acts
			// as a LIKE wildcard.
			builder.appendWhereEscapeString(query + "%");
			builder.appendWhere(" OR suggestion LIKE ");
			builder.appendWhereEscapeString("% " + query + "%");
			builder.appendWhere(")");

			builder.setProjectionMap(PROJECTION_MAP);
			break;
		}
		
		// Other match results, including ALL and ROW_ID, add no WHERE clause or projection map, so
		// only the caller's selection filters the table.
		return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		
		
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
