/*
 * An SQLiteException subtype that the data-source methods declare, with an optional message.
 */
package com.priralio.csatoday.utils.SQLiteDataBaseUtils;

import android.database.sqlite.SQLiteException;

public class SQLiteAssetException extends SQLiteException {

	public SQLiteAssetException(){}
	public SQLiteAssetException(String error){
		super(error);
	}
}
