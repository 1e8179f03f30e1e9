/*
 * Collects search filter parameters as Key/Value pairs and serializes them with Gson as a JSON
 * array of {Key, Value} objects. There are two separate paths. jsonBuilder builds a fixed-order
 * list from the public fields and puts defaults in place of null or empty values. prepareRequest
 * seeds the sorted requestParameters map from a parsed RefinersModel; the update, add and remove
 * methods then edit that map, and getJson serializes it. Keys come from string resources through
 * the Context, except the three constant keys. The map starts empty, so the update methods act
 * only on entries that prepareRequest or the add methods put there.
 */
package com.priralio.csatoday.model.Refiners;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priralio.csatoday.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class RefinerRequest {

    /**
     * These are literal map keys, not resource strings. addActiveRefiners and removeActiveRefiners
     * insert and drop the first two, and addModelRefinerText adds the third.
     */
    public static final String REFINER_STATE = "RefinersState";
    public static final String REFINER_TYPE = "RefinerType";
    public static final String MODEL_REFINER_TEXT = "ModelRefinerText";

    /**
     * Only jsonBuilder reads these fields; a null or empty field falls back to that method's
     * default.
     */
    public String page;
    public String pageSize;
    public String pageNum;
    public String make;
    public String model;
    public String sortOrder;
    public String sortCol;
    public String vehToYear;
    public String vehFromYear;
    public String period;
    public String regions;
    public String stockExcluded;
    public String vehicleType;
    public String series;
    public String selectedDamage;
    public String lossType;
    public String runAndDrive;
    public String starts;
    public String selectedStates;
    public String asvSaleDocType;
    public String asvAirbags;
    public String asvKeysPresent;
    public String asvEngineInfo;

    /**
     * jsonBuilder replaces this with a new list on every call.
     */
    private ArrayList<MapClass> requestMapping;

    /**
     * This map is shared by prepareRequest, the update, add and remove methods and getJson. As a
     * TreeMap it gives getJson its entries sorted by key in String natural order, not in insertion
     * order, and it rejects null keys.
     */
    private TreeMap<String,MapClass> requestParameters = new TreeMap<>();

    private Context mContext;

    /**
     * getKey needs the context to resolve key names, so it must be non-null before jsonBuilder or
     * prepareRequest runs.
     */
    public RefinerRequest(Context context) {
        this.mContext = context;
    }

    /**
     * Builds a fresh list in a fixed order and neither reads nor changes requestParameters.
     * Example: with pageSize null and sortCol "Make", those entries get "20" and "Make", and page
     * gets "refiners".
     */
    public String jsonBuilder() {

        requestMapping = new ArrayList<>();

        requestMapping.add(createPair(getKey(R.string.refiner_request_page), page, "refiners"));
        requestMapping.add(createPair(getKey(R.string.refiner_request_pagesize), pageSize, "20"));;
        requestMapping.add(createPair(getKey(R.string.refiner_request_pagenum), pageNum, "1"));
        requestMapping.add(createPair(getKey(R.string.refiner_request_make), make, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_model), model, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_sortorder), sortOrder, "Desc"));
        requestMapping.add(createPair(getKey(R.string.refiner_request_sortcol), sortCol, "SaleDate"));
        requestMapping.add(createPair(getKey(R.string.refiner_request_vehtoyear), vehToYear, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_vehfromyear), vehFromYear, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_period), period, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_regions), regions, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_stockexclude), stockExcluded, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_vehicleType), vehicleType, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_series), series, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_selectedDamage), selectedDamage, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_lossType), lossType, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_runAndDrive), runAndDrive, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_starts), starts, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_selectedStates), selectedStates, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_asvSaleDocType), asvSaleDocType, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_asvAirbags), asvAirbags, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_asvKeysPresent), asvKeysPresent, ""));
        requestMapping.add(createPair(getKey(R.string.refiner_request_asvEngineInfo), asvEngineInfo, ""));

        // build json and return;

        return new Gson().toJson(requestMapping);

    }

    // extract from model objects
    public void prepareRequest(RefinersModel refinersModel)
    {
        // Both the refiners model and its list must be non-null here; an empty list adds no
        // refiner entries.
        ArrayList<Refiner> refiners = refinersModel.getAsvAppRefinersModel().refiners;

        for (int i = 0; i < refiners.size(); i++)
        {
            // A refiner whose value list is null or empty is skipped and gets no entry.
            if (refiners.get(i).refinerValues != null && refiners.get(i).refinerValues.size() > 0)
            {
                // refinerNameMap becomes the request key, so it must be non-null. If two refiners
                // share a name, the later entry replaces the earlier one.
                String refName = refiners.get(i).refinerNameMap;

                MapClass refinerInfo = new MapClass();
                refinerInfo.Key = refName;
                refinerInfo.Value = "";

                // selected values are joined with "~"
                int selectCount = 0;
                for (int j = 0; j < refiners.get(i).refinerValues.size(); j++)
                {
                    RefinerValue refinerValue = refiners.get(i).refinerValues.get(j);

                    // Only selected values are joined. Example: values A (selected), B and C
                    // (selected) give "A~C"; if none is selected, the entry keeps an empty string.
                    if (refinerValue.selected)
                    {
                        if (selectCount > 0)
                            refinerInfo.Value = refinerInfo.Value + "~" + refinerValue.getValue();
                        else
                            refinerInfo.Value = refinerInfo.Value + refinerValue.getValue();

                        selectCount++;
                    }
                }
                requestParameters.put(refName, refinerInfo);
            }
        }

        // asvAppStaticModel must be non-null. These four entries are written after the refiner
        // loop, so they win if a refinerNameMap equals one of their keys. The make and year values
        // are stored as they are, null included, with no createPair defaults.
        String selectedMake = refinersModel.asvAppStaticModel.selectedMake;

        MapClass item = new MapClass();
        item.Key = getKey(R.string.refiner_request_make);
        item.Value = selectedMake;

        // re-add for overwrite
        requestParameters.put(item.Key, item);

        // to year
        item = new MapClass();
        item.Key = getKey(R.string.refiner_request_vehtoyear);
        item.Value = refinersModel.asvAppStaticModel.selectedModelToyear;

        requestParameters.put(item.Key, item);

        // from year
        item = new MapClass();
        item.Key = getKey(R.string.refiner_request_vehfromyear);
        item.Value = refinersModel.asvAppStaticModel.selectedModelFromYear;

        requestParameters.put(item.Key, item);

        // page
        item = new MapClass();
        item.Key = getKey(R.string.refiner_request_page);
        item.Value = "refiners";

        requestParameters.put(item.Key, item);
    }

    /**
     * Turns a string resource id into its text, and that text is used as the parameter key.
     */
    private String getKey(int key)
    {
        return mContext.getString(key);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both get the default; a string of only
     * whitespace is kept.
     */
    private MapClass createPair(String key, String value, String defaultValue)
    {
        MapClass item = new MapClass();

        item.Key = key;
        if (TextUtils.isEmpty(value))
            item.Value = defaultValue;
        else
            item.Value = value;

        return item;
    }

    /**
     * Changes only entries that already exist; an unknown key is ignored, not added.
     */
    public void updateMapValue(String key, String value) {

        if (!requestParameters.containsKey(key))
            return;

        requestParameters.get(key).Value = value;
    }

    /**
     * Needs the REFINER_STATE entry that addActiveRefiners creates. Before that call, or after
     * removeActiveRefiners, get returns null and this line throws NullPointerException.
     */
    public void updateRefinerState(String value) {

        requestParameters.get(REFINER_STATE).Value = value;
    }

    /**
     * Serializes the current map values in key order. An entry with a null Value, such as those
     * made by addActiveRefiners, is written without its Value field, because Gson skips nulls by
     * default.
     */
    public String getJson()
    {
        ArrayList<MapClass> array = new ArrayList<>();

        for (Map.Entry<String, MapClass> entry : requestParameters.entrySet()) {

            array.add(entry.getValue());
        }
        return new Gson().toJson(array);
    }

    /**
     * Removing a key that is absent does nothing, so repeated calls leave the map unchanged.
     */
    public void removeActiveRefiners() {

        requestParameters.remove(REFINER_STATE);
        requestParameters.remove(REFINER_TYPE);

    }

    /**
     * Replaces any earlier model text entry; addActiveRefiners removes it again.
     */
    public void addModelRefinerText(String searchString) {

        MapClass item = new MapClass();
        item.Key = MODEL_REFINER_TEXT;
        item.Value = searchString;

        requestParameters.put(MODEL_REFINER_TEXT, item);
    }

    /**
     * Keeps the model text entry and the active refiner entries from being present together. The
     * text entry is dropped, and REFINER_STATE and REFINER_TYPE are created with a null Value only
     * when missing, so existing values survive repeated calls.
     */
    public void addActiveRefiners() {

        // remove;
        if (requestParameters.containsKey(MODEL_REFINER_TEXT))
            requestParameters.remove(MODEL_REFINER_TEXT);

        if (requestParameters.get(REFINER_STATE) == null) {

            MapClass item = new MapClass();
            item.Key = REFINER_STATE;
            requestParameters.put(REFINER_STATE, item);
        }

        if (requestParameters.get(REFINER_TYPE) == null) {

            MapClass item = new MapClass();
            item.Key = REFINER_TYPE;
            requestParameters.put(REFINER_TYPE, item);
        }
    }

    /**
     * Rebuilds other filters' values from yourSelections. It skips types that are not in the map
     * and the parmType being changed. Selections of one type are treated as a run: checkType
     * tracks the current run, and a change of type clears that filter before anything is appended.
     * Example with parmType "Model" and selections (Make,A),(Make,B),(Damage,X): Make becomes
     * "A~B" and Damage becomes "X". With the order (Make,A),(Damage,X),(Make,B), Make is cleared
     * again and ends as "B".
     */
    public void updateYourSelection(String parmType, RefinerValue item, ArrayList<AsvRefinerSelection> yourSelections) {

        String checkType = "";
        // This is true right after a clear, so the next value is appended without a leading "~";
        // it is set back to false after that append.
        boolean useAndOperator = false;

        for (int a = 0; a < yourSelections.size(); a++) {

            AsvRefinerSelection selection = yourSelections.get(a);
            if (this.requestParameters.containsKey(selection.parmType)) {

                // dont replace actual filter
                if (parmType.equalsIgnoreCase(selection.parmType))
                    continue;

                MapClass currentFilter = this.requestParameters.get(selection.parmType);

                // reset value to empty
                if (TextUtils.isEmpty(checkType) || !checkType.equalsIgnoreCase(selection.parmType))
                {
                    // Starting a run of a new parmType clears that filter's value to empty, so
                    // values left from prepareRequest are replaced by the selections. The filter's
                    // current Value must be non-null here.
                    checkType = selection.parmType;

                    if (!currentFilter.Value.equalsIgnoreCase("All") || !currentFilter.Value.equalsIgnoreCase("99") || !item.getValue().equalsIgnoreCase(selection.parmValue))
                        currentFilter.Value = "";

                    useAndOperator = true;
                }

                // Once a run's value becomes "All", later selections of the same type add nothing,
                // because the value is not cleared again within the run.
                if (!currentFilter.Value.equalsIgnoreCase("All")) {

                    // Both branches append the same way: "~" goes between values, and no "~" comes
                    // directly after a clear. This branch also requires a non-null item.
                    if (item != null && (item.getValue().equalsIgnoreCase(selection.parmValue))) {

                        currentFilter.Value = currentFilter.Value + (useAndOperator ? "" : "~") + selection.parmValue;
                        useAndOperator = false;
                    }
                    else {
                        // add
                        if (useAndOperator == false)
                            currentFilter.Value = currentFilter.Value + "~" + selection.parmValue;
                        else {
                            currentFilter.Value = currentFilter.Value + selection.parmValue;
                            useAndOperator = false;
                        }
                    }

                }
            }
        }
    }

    /**
     * Returns the live map, so changes made by callers show up in later getJson output.
     */
    public TreeMap<String, MapClass> getRequestParameter() {

        return requestParameters;
    }

    /**
     * The field names Key and Value are the JSON property names that Gson writes.
     */
    public static class MapClass {

        public String Key;
        public String Value;
    }
}
