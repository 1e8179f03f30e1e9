/*
 * Holds two lists in one enum: vehicle types keyed by number (1 to 15, plus 99 for OTHER) and loss
 * types keyed by a two-letter code. Each label is read from an Android string resource through the
 * application context when the class initializes. VEHICLE_OPTIONS and LOSS_TYPE group the two
 * kinds for display.
 */
package com.priralio.csatoday.utils.constants;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;

public enum VehicleConstants {
    AUTOMOBILE          ( 1,  R.string.lbl_automobile),
    MOTORCYCLE          ( 2,  R.string.lbl_motorcycle),
    TRUCK               ( 3,  R.string.lbl_truck),
    TRAILER             ( 4,  R.string.lbl_trailer),
    BOAT                ( 5,  R.string.lbl_boat),
    BUS                 ( 6,  R.string.lbl_bus),
    CRANE               ( 7,  R.string.lbl_crane),
    FARM_EQUIPMENT      ( 8,  R.string.lbl_farm_equipment),
    EMERGENCY_EQUIPMENTS( 9,  R.string.lbl_emergency_equipment),
    FORESTRY_EQUIPMENT  ( 10, R.string.lbl_forestry_equipment),
    SNOWMOBILE          ( 11, R.string.lbl_snowmobile),
	MOTOR_HOME   		( 12, R.string.lbl_motor_home),
	TRAVEL_TRAILER      ( 13, R.string.lbl_travel_trailer),
	HEAVY_EQUIPMENTS    ( 14, R.string.lbl_heavy_equipments),
	PERSONAL_WATERCRAFT ( 15, R.string.lbl_personal_watercraft),
    OTHER               ( 99, R.string.lbl_other),

	COLLISION   		( "CO", R.string.lbl_collision),
	FIRE                ( "FI", R.string.lbl_fire),
	THEFT               ( "TH", R.string.lbl_theft),
	WATER 				( "WA", R.string.lbl_water),
	OTHER_LOSSTYPE 		( "OT",R.string.lbl_other);

    /**
     * Numeric-keyed constants leave stringKey null, and code-keyed ones leave key at 0, so a
     * caller must read the field that matches the constant's kind.
     */
    public int key;
    public String value;
    public String stringKey;

    VehicleConstants(int key, String value) {
        this.key = key;
        this.value = value;
    }
	VehicleConstants(int key, int value){
		this(key, CSATodayApplication.applicationContext.getString(value));
	}
	VehicleConstants(String stringKey, String value){
		this.stringKey = stringKey;
		this.value = value;
	}
	VehicleConstants(String stringKey, int value){
		this(stringKey, CSATodayApplication.applicationContext.getString(value));
	}
    /**
     * This array is not in key order: BOAT (key 5) sits at index 1, so an index and a key differ.
     */
    public static final VehicleConstants[] VEHICLE_OPTIONS = {
	    AUTOMOBILE, BOAT, BUS, CRANE , EMERGENCY_EQUIPMENTS,
	    FARM_EQUIPMENT, FORESTRY_EQUIPMENT,HEAVY_EQUIPMENTS, MOTOR_HOME ,MOTORCYCLE,OTHER,PERSONAL_WATERCRAFT
	    ,SNOWMOBILE , TRAILER,TRAVEL_TRAILER, TRUCK
    };

	/**
	 * OTHER_LOSSTYPE sits at index 2, between FIRE and THEFT.
	 */
	public static final VehicleConstants[] LOSS_TYPE = {
		COLLISION,FIRE,OTHER_LOSSTYPE,THEFT,WATER
	};
}
