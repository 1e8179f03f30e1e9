/*
 * Removes local vehicle rows whose stock numbers no longer appear in a JSON string list sent by
 * the server, then broadcasts when anything was deleted. doInBackground parses the response, reads
 * every Stock_Number from the vehicles provider, compares them with the server list, deletes the
 * missing ones and stores a deletion timestamp in shared preferences. The count travels as a
 * string to onPostExecute, which uses the context field saved during the background run.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CompareStocksTask extends AsyncTask<Object, Void, String> {

	private ArrayList<String> serverStockNumbers;
	private ArrayList<VehicleInfo> localList;
	private ArrayList<String> stockToRemoveList;
	
	private String responseFromServer;
	private Context context;

	@Override
	protected String doInBackground(Object... params) {
		Cursor c =	null ;
		int numRowDeleted = 0;

		try {
			
			context = (Context) params[0];
			responseFromServer = (String) params[1];
			serverStockNumbers = new ArrayList<>();
			Gson gson = new Gson();
			Type stringListType = new TypeToken<ArrayList<String>>() {
			}.getType();
			serverStockNumbers = gson.fromJson(responseFromServer, stringListType);
			// An empty response or an empty list returns "", so nothing is deleted and
			// onPostExecute sends no broadcast.
			if (responseFromServer.equals("") || serverStockNumbers.size() == 0)
				return "";
			String[] projection = new String[] { "Stock_Number" };
			
			c = context.getContentResolver()
					.query(OnYardContract.Vehicles.CONTENT_URI, projection, null, null, null);
			
			if (c == null || !c.moveToFirst()) {
				return "";
			}
			
			localList = new ArrayList<VehicleInfo>();

			do {
				if (isCancelled())
					return null;
				VehicleInfo vehicleInfo = new VehicleInfo(c);
				localList.add(vehicleInfo);

			} while (c.moveToNext());
			// Local numbers carry a four-character prefix that the server list lacks, so it is cut
			// off before comparing; for example, "000-12345" becomes "12345".
			String[] localStockNumbers = new String[localList.size()];
			for (int i = 0; i < localList.size(); i++)
				localStockNumbers[i] = localList.get(i).getStockNumber().substring(4);

			stockToRemoveList = new ArrayList<>();
			for (String stockNumber : localStockNumbers) {
				if (!serverStockNumbers.contains(stockNumber)) {
					// Rows are deleted by the prefixed form, so "12345" missing from the server
					// list deletes Stock_Number "000-12345".
					stockNumber = "000-"+ stockNumber;
					stockToRemoveList.add(stockNumber);
				}
			}
			
				//////////Delete rows from client database
				for (String stockNumbers : stockToRemoveList) {
					numRowDeleted = numRowDeleted + context
							.getContentResolver()
							.delete(OnYardContract.Vehicles.CONTENT_URI,
									"Stock_Number=?",
									new String[] { stockNumbers });
			}
				// The timestamp is written whenever the comparison completes, even when no row was
				// deleted.
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				SharedPreferences sharedpreferences = context.getSharedPreferences("prefrences", Context.MODE_PRIVATE);
				Editor editor = sharedpreferences.edit();
				editor.putString("last_deleted_client_stocks_timestamp", date);
				editor.commit();

			
		} catch (Exception ex) {
			LogHelper
					.logError((Context) params[0], ex,
							getClass().getSimpleName());
		}
		finally{
			if(c!=null)
			{
				c.close();
			}
		}

		// After a caught exception this still returns the count of rows deleted before the
		// failure.
		return numRowDeleted + "";
	}// doInBackground()

	@Override
	protected void onPostExecute(String numOfRowsDeleted) {
		try 
		{
			if(!numOfRowsDeleted.equals(""))
			{
				// Any positive count sends the stocks-deleted broadcast; an unparsable count is
				// only printed.
				if (Integer.parseInt(numOfRowsDeleted) > 0) 
				{
					Intent intent = new Intent("com.priralio.onyard.CLIENT_STOCKS_DELETED");
				    context.sendBroadcast(intent);
				}

			}
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
	}

}
