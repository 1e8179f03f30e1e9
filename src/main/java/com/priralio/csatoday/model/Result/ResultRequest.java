/*
 * Builds the request body for fetching results from a RefinerRequest's parameters plus fixed
 * paging and sort defaults. Call createResultRequest first: it copies the refiner entries into a
 * key-sorted TreeMap and adds the defaults. After that, updateMapValue and getMapValue change or
 * read entries, and getJson emits the entry values as a JSON array ordered by key string. The
 * Context is used only to look up key names from string resources.
 */
package com.priralio.csatoday.model.Result;

import android.content.Context;

import com.google.gson.Gson;
import com.priralio.csatoday.R;
import com.priralio.csatoday.model.Refiners.RefinerRequest;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ResultRequest {

    private TreeMap<String, RefinerRequest.MapClass> requestParameters = new TreeMap<>();
    /**
     * Marked transient so that Gson leaves it out in convertObjectToJson, which serializes the map
     * as a keyed JSON object rather than getJson's array.
     */
    private transient android.content.Context mContext;

    public ResultRequest(Context context) {
        this.mContext = context;
    }

    public void createResultRequest(RefinerRequest refinersRequest) {
        requestParameters = (TreeMap<String, RefinerRequest.MapClass>) refinersRequest.getRequestParameter().clone();
        addAdditionalPArameter();
    }

    private void addAdditionalPArameter() {
        RefinerRequest.MapClass map = new RefinerRequest.MapClass();
        map.Key = getKey(R.string.refiner_request_pagesize);
        // put replaces any entry with the same key from the refiner map, so these defaults always
        // win: page size 20, page 1, sorted by SaleDate descending, stock exclude All.
        map.Value = "20";
        requestParameters.put(map.Key, map);

        RefinerRequest.MapClass map1 = new RefinerRequest.MapClass();
        map1.Key = getKey(R.string.refiner_request_pagenum);
        map1.Value = "1";
        requestParameters.put(map1.Key, map1);

        RefinerRequest.MapClass map2 = new RefinerRequest.MapClass();
        map2.Key = getKey(R.string.refiner_request_sortorder);
        map2.Value = "Desc";
        requestParameters.put(map2.Key, map2);

        RefinerRequest.MapClass map3 = new RefinerRequest.MapClass();
        map3.Key = getKey(R.string.refiner_request_sortcol);
        map3.Value = "SaleDate";
        requestParameters.put(map3.Key, map3);

        RefinerRequest.MapClass map4 = new RefinerRequest.MapClass();
        map4.Key = getKey(R.string.refiner_request_stockexclude);
        map4.Value = "All";
        requestParameters.put(map4.Key, map4);
    }

    private String getKey(int keyId) {
        return mContext.getString(keyId);
    }

    public String getJson() {
        ArrayList<RefinerRequest.MapClass> list = new ArrayList<>();
        for (Map.Entry<String, RefinerRequest.MapClass> entry : requestParameters.entrySet()) {
            list.add(entry.getValue());
        }
        return new Gson().toJson(list);
    }

    public String convertObjectToJson(ResultRequest refinersRequest) {
        return new Gson().toJson(refinersRequest);
    }

    public void updateMapValue(String key, String Value) {
        // Only keys already present can change. An unknown key, or any key before
        // createResultRequest fills the map, is ignored without error.
        if (!requestParameters.containsKey(key))
            return;

        requestParameters.get(key).Value = Value;
    }

    public String getMapValue(String key) {
        // A missing key gives an empty string, while an entry whose Value is null returns null.
        if (!requestParameters.containsKey(key))
            return "";

        return requestParameters.get(key).Value;
    }
}
