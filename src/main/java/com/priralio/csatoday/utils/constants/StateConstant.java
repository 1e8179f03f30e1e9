/*
 * Enumerates a placeholder entry plus the 50 US states and the District of Columbia, each pairing
 * a two-letter postal code with a display label. The int constructor looks up the label from an
 * Android string resource through the application's static context and stores it as a String.
 * STATE_DATA then lists the constants in declaration order so they can be used as an indexed list.
 */
package com.priralio.csatoday.utils.constants;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;

public enum StateConstant {
	/**
	 * This placeholder sits at position 0, ahead of the 51 real entries, and holds the prompt
	 * label instead of a state.
	 */
	SELECT_STATE              ( "",     R.string.lbl_select_state),
    ALABAMA                   ( "AL",   R.string.lbl_alabama),
	ALASKA                    ( "AK",   R.string.lbl_alaska),
    ARIZONA                   ( "AZ",   R.string.lbl_arizona),
	ARKANSAS                  ( "AR",   R.string.lbl_arkansas),
	CALIFORNIA                ( "CA",   R.string.lbl_california),
	COLORADO                  ( "CO",   R.string.lbl_colorado),
	CONNECTICUT               ( "CT",   R.string.lbl_connecticut),
	DELAWARE                  ( "DE",   R.string.lbl_delaware),
	DISTRICT_OF_COLUMBIA      ( "DC",   R.string.lbl_district_of_columbia),
	FLORIDA                   ( "FL",   R.string.lbl_florida),
	GEORGIA                   ( "GA",   R.string.lbl_georgia),
	HAWAII                    ( "HI",   R.string.lbl_hawaii),
	IDAHO                     ( "ID",   R.string.lbl_idaho),
	ILLINOIS                  ( "IL",   R.string.lbl_illinois),
	INDIANA                   ( "IN",   R.string.lbl_indiana),
	IOWA                      ( "IA",   R.string.lbl_iowa),
	KANSAS                    ( "KS",   R.string.lbl_kansas),
	KENTUCKY                  ( "KY",   R.string.lbl_kentucky),
	LOUISIANA                 ( "LA",   R.string.lbl_louisiana),
	MAINE                     ( "ME",   R.string.lbl_maine),
	MARYLAND                  ( "MD",   R.string.lbl_maryland),
	MASSACHUSETTS             ( "MA",   R.string.lbl_massachusetts),
	MICHIGAN                  ( "MI",   R.string.lbl_michigan),
	MINNESOTA                 ( "MN",   R.string.lbl_minnesota),
	MISSISSIPPI               ( "MS",   R.string.lbl_mississippi),
	MISSOURI                  ( "MO",   R.string.lbl_missouri),
	MONTANA                   ( "MT",   R.string.lbl_montana),
	NEBRASKA                  ( "NE",   R.string.lbl_nebraska),
	NEVADA                    ( "NV",   R.string.lbl_nevada),
	NEW_HAMPSHIRE             ( "NH",   R.string.lbl_new_hampshire),
	NEW_JERSEY                ( "NJ",   R.string.lbl_new_jersey),
	NEW_MEXICO                ( "NM",   R.string.lbl_new_mexico),
	NEW_YORK                  ( "NY",   R.string.lbl_new_york),
	NORTH_CAROLINA            ( "NC",   R.string.lbl_north_carolina),
	NORTH_DAKOTA              ( "ND",   R.string.lbl_north_dakota),
	OHIO                      ( "OH",   R.string.lbl_ohio),
	OKLAHOMA                  ( "OK",   R.string.lbl_oklahoma),
	OREGON                    ( "OR",   R.string.lbl_oregon),
	PENNSYLVANIA              ( "PA",   R.string.lbl_pennsylvania),
	RHODE_ISLAND              ( "RI",   R.string.lbl_rhode_island),
	SOUTH_CAROLINA            ( "SC",   R.string.lbl_south_carolina),
	SOUTH_DAKOTA              ( "SD",   R.string.lbl_south_dakota),
	TENNESSEE                 ( "TN",   R.string.lbl_tennessee),
	TEXAS                     ( "TX",   R.string.lbl_texas),
	UTAH                      ( "UT",   R.string.lbl_utah),
	VERMONT                   ( "VT",   R.string.lbl_vermont),
	VIRGINIA                  ( "VA",   R.string.lbl_virginia),
	WASHINGTON                ( "WA",   R.string.lbl_washington),
	WEST_VIRGINIA             ( "WV",   R.string.lbl_west_virginia),
	WISCONSIN                 ( "WI",   R.string.lbl_wisconsin),
	WYOMING                   ( "WY",   R.string.lbl_wyoming);

	public int key;
	/**
	 * This is the two-letter postal code passed first to each constant, such as "AL" for ALABAMA.
	 */
	public String stringKey;
	/**
	 * This is the display label as a resolved String, not the resource id.
	 */
	public String value;

	/**
	 * Stores both values directly; the int constructor below ends up here after turning a resource
	 * id into text.
	 */
	StateConstant(String stringKey, String value){
		this.stringKey = stringKey;
		this.value = value;
	}
	/**
	 * The resource is resolved once, when the enum class is initialized. Every constant is built
	 * at that moment, so CSATodayApplication.applicationContext must already hold a context before
	 * StateConstant is first used, and a stored label does not follow a later language change.
	 */
	StateConstant(String stringKey, int value){
		this(stringKey, CSATodayApplication.applicationContext.getString(value));
	}
	
	/**
	 * Lists all 52 constants in declaration order, so STATE_DATA[i] is the constant with ordinal
	 * i: STATE_DATA[0] is SELECT_STATE, and STATE_DATA[1] is ALABAMA with code "AL". A new entry
	 * has to go into both the declarations and this array at the same position.
	 */
	public static final StateConstant[] STATE_DATA = {
		SELECT_STATE ,ALABAMA,      ALASKA,       ARIZONA,         ARKANSAS,          CALIFORNIA,               COLORADO,
		CONNECTICUT, DELAWARE, DISTRICT_OF_COLUMBIA, FLORIDA, GEORGIA, HAWAII, IDAHO, ILLINOIS, INDIANA,
		IOWA, KANSAS, KENTUCKY, LOUISIANA, MAINE, MARYLAND, MASSACHUSETTS, MICHIGAN, MINNESOTA,
		MISSISSIPPI, MISSOURI, MONTANA, NEBRASKA, NEVADA, NEW_HAMPSHIRE, NEW_JERSEY, NEW_MEXICO,
		NEW_YORK, NORTH_CAROLINA, NORTH_DAKOTA, OHIO, OKLAHOMA, OREGON, PENNSYLVANIA, RHODE_ISLAND,
		SOUTH_CAROLINA, SOUTH_DAKOTA, TENNESSEE, TEXAS, UTAH, VERMONT, VIRGINIA, WASHINGTON, WEST_VIRGINIA,
		WISCONSIN, WYOMING
	};
}
