package com.priralio.onyard.adapters;

import android.app.Activity;

import com.priralio.onyard.classes.OnYardField;

import java.util.ArrayList;

/**
 * This is an array adapter class for the checkin condition report section of the stock item
 * screen.
 *
 */
public class CheckinArrayAdapter extends OnYardFieldArrayAdapter {


	/**
	 * Adds nothing to OnYardFieldArrayAdapter, so rows render exactly as the base adapter does.
	 */
	public CheckinArrayAdapter(Activity context, ArrayList<? extends OnYardField> list) {
		super(context,list);
	}

}
