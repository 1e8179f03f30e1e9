/*
 * Holds the Gson-mapped result of a VIN lookup: a list of column names, a header block whose type
 * is shared with VehicleMakeModelData, and a list of VinBody records carrying the decoded vehicle
 * attributes. Gson fills each field from the key named in its SerializedName annotation. A key
 * missing from the JSON leaves its field null, or false for the booleans.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VehicleVinSearchModel {
	@SerializedName("ColumnSchema")
	public ArrayList<String> ColumnSchema;
	@SerializedName("Body")
	public ArrayList<VinBody> Body;
	@SerializedName("HeaderInfo")
	public VehicleMakeModelData.HeaderInfo HeaderInfo;

	// api looks up vehicle by vin rest Body model
	public class VinBody {
		@SerializedName("Body_Style_Name")
		public String Body_Style_Name;
		@SerializedName("Body_Type_Code")
		public String Body_Type_Code;
		@SerializedName("Cylinders")
		public String Cylinders;
		@SerializedName("Drive_Line_Type")
		public String Drive_Line_Type;
		@SerializedName("Drive_Line_Type_Code")
		public String Drive_Line_Type_Code;
		@SerializedName("Fuel_Type")
		public String Fuel_Type;
		@SerializedName("Fuel_Type_Code")
		public String Fuel_Type_Code;
		/**
		 * Declared as a primitive boolean rather than a String, so a missing key reads as false,
		 * not null, and callers cannot tell an absent value from a false one.
		 */
		@SerializedName("Hybrid_Ind")
		public boolean Hybrid_Ind;
		@SerializedName("Model_Year")
		public String Model_Year;
		@SerializedName("Restraint_Type")
		public String Restraint_Type;
		@SerializedName("Series_Name")
		public String Series_Name;
		@SerializedName("Transmission_Type_Code")
		public String Transmission_Type_Code;
		@SerializedName("Transmission_Type_Description")
		public String Transmission_Type_Description;
		@SerializedName("Truck_Axles")
		public String Truck_Axles;
		@SerializedName("Vehicle_Class")
		public String Vehicle_Class;
		@SerializedName("Vehicle_Type")
		public String Vehicle_Type;
		@SerializedName("Segment")
		public String Segment;
		@SerializedName("Segmentation_Description")
		public String Segmentation_Description;
		@SerializedName("Make")
		public String Make;
		@SerializedName("Check_Digit")
		public String Check_Digit;
		@SerializedName("Base_Shipping_Weight")
		public String Base_Shipping_Weight;
		@SerializedName("Cylinders_Description")
		public String Cylinders_Description;
		@SerializedName("EngineInformation")
		public String EngineInformation;
		@SerializedName("CountryOfOrigin")
		public String CountryOfOrigin;
		@SerializedName("NCIC")
		public String NCIC;
		@SerializedName("Salvage_Type")
		public String Salvage_Type;
		@SerializedName("Model")
		public String Model;
		@SerializedName("Segmentation_Code")
		public String Segmentation_Code;
		/**
		 * Also a primitive boolean, so an absent key and an explicit false look the same.
		 */
		@SerializedName("IsFullVinDetails")
		public boolean IsFullVinDetails;
	}
}
