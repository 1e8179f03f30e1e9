/*
 * Wraps each EVA web call made through EvaServices in an asynchronous handler. The handler parses
 * the JSON reply with Gson and passes the resulting object to the one EvaWebStatus listener given
 * to the constructor, or passes the error body as text. Every handler shares the same 401 path:
 * with a logged-in SSO session the token is refreshed and the whole public method is called again
 * with its original arguments, guarded by the instance-wide tokenRetried flag. Two methods keep
 * results in fields between calls and add each new page of adjuster or branch-search results after
 * the pages already held, unless the caller marks the call as a fresh search. Because success()
 * receives a plain Object, the listener must know which call it made in order to cast the result.
 */
package com.priralio.csatoday.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priralio.csatoday.Fragments.Eva.BSSearchResponseMainModel;
import com.priralio.csatoday.Fragments.Eva.IAABranchModel;
import com.priralio.csatoday.model.EVA.AdjusterListModel;
import com.priralio.csatoday.model.EVA.EVAResponseModel;
import com.priralio.csatoday.model.EVA.EvaSectionModel;
import com.priralio.csatoday.model.EVA.EvaSpoOfficeModel;
import com.priralio.csatoday.model.EVA.GetCityStateModel;
import com.priralio.csatoday.model.EVA.VehicleMakeModelData;
import com.priralio.csatoday.model.EVA.VehicleVinSearchModel;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.service.EvaServices;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EvaWebManager {


    int search_string_length;
    /**
     * Branch search results gathered so far. This is null until the first successful
     * getBSBranchSearchList, then replaced by each reply, with earlier results kept in front
     * unless that call was a new search.
     */
    BSSearchResponseMainModel mBSSearchResponseMainModel;

    /**
     * Adjuster rows gathered so far across pages. This is null until the first successful
     * getAdjusterList and is replaced on each success.
     */
    AdjusterListModel mAdjusterModel;
    /**
     * Listener for every call of this instance. It is set only in the constructor and called
     * without a null check, so it must not be null.
     */
    EvaWebStatus evaStatus;
    /** Set while a request sent again after a token refresh is under way; its reply clears it. */
    private boolean tokenRetried;
    public EvaWebManager(EvaWebStatus status) {
        evaStatus = status;
    }

    /**
     * Fetches the SPO office list, reports it as an EvaSpoOfficeModel and keeps the raw JSON in
     * shared preferences.
     */
    public void getEvaSpoOffice(final Context context, final String userName, final String password) throws Exception{

        EvaServices.getSpoOffices(context,userName,password, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // A success ends any retry, so the next 401 from any request of this instance may
                // again trigger a refresh.
                tokenRetried = false;
                Gson gson1 = new Gson();
                // The body is decoded with the platform default charset, as in every handler here.
                String jsonString = new String(bytes);
                EvaSpoOfficeModel mEvaSpoOfficeModel = gson1.fromJson(jsonString, EvaSpoOfficeModel.class);
                // The listener is told before the JSON is stored, so a success() that reads
                // office_id_data from these preferences still sees the previous value.
                evaStatus.success(mEvaSpoOfficeModel);
                // Mode 0 is Context.MODE_PRIVATE. commit() writes before returning and replaces
                // any earlier list under the same key.
                SharedPreferences pref = context.getSharedPreferences("office_id_list",0);
                pref.edit().putString("office_id_data", jsonString).commit();
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                // On a first 401 with a logged-in SSO session, the token is refreshed and the same
                // request is sent again once with the same arguments, through a new handler. Any
                // other status, or a 401 on the request sent again, goes straight to failure().
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        // refreshToken answers through this listener; until one of its callbacks
                        // runs, the caller hears nothing about this request.
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                // The flag is set before the request goes out again. If that
                                // request also gets a 401, the check above fails and the else
                                // branch reports it and clears the flag; without this, a lasting
                                // 401 would loop through refresh and resend.
                                tokenRetried = true;
                                try {
                                    getEvaSpoOffice(context,userName,password);
                                } catch (Exception e) {
                                    // An exception from sending again is only printed, so the
                                    // listener gets neither success() nor failure() for it.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                // The refresh error is dropped. The listener gets the body of the
                                // original 401 reply, or an empty string when there was none.
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        // tokenRetried is left unchanged on this path.
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    // Any non-401 failure, or a 401 after a retry, clears the flag so a later
                    // request can again refresh the token once.
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }
            }
        });
    }
    /**
     * Requests the sections for employee EmpID and reports them as an EvaSectionModel; nothing is
     * kept in fields.
     */
    public void getEvaSectionList(final Context context, final String userName, final String password, final String EmpID) throws Exception{


        EvaServices.getSectionList(context,userName,password,EmpID, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                tokenRetried = false;

                Gson gson = new Gson();
                String jsonString = new String(bytes);
                EvaSectionModel mEvaSectionModel = gson.fromJson(jsonString, EvaSectionModel.class);
                evaStatus.success(mEvaSectionModel);

            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                // Same one-time refresh-and-resend path as getEvaSpoOffice; the employee id
                // reaches the resend through the final parameters.
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                tokenRetried = true;
                                try {
                                    getEvaSectionList(context,userName,password,EmpID);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }
            }
        });
    }
    /**
     * Loads one page of the adjuster search for searchText, passing pageNumber and totalCount to
     * EvaServices unchanged. With isWebSearchStart true a new list starts; with false this page is
     * added after the rows already held in mAdjusterModel.
     */
    public void getAdjusterList(final Context context, final String userName,
                                final String password, final String empId,
                                final String searchText, final int pageNumber, final int totalCount, final boolean isWebSearchStart)
    {

        EvaServices.getAdjudterList(context,userName,password,empId,searchText,pageNumber,totalCount, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                tokenRetried = false;
                String jsonString = new String(bytes);
                Gson gson = new Gson();
                AdjusterListModel response = gson.fromJson(jsonString, AdjusterListModel.class);
                // Example: page 1 left 20 rows in mAdjusterModel and page 2 returns 20 rows with
                // isWebSearchStart false. addAll at index 0 puts the earlier rows ahead of the new
                // ones, giving 40 rows with the old ones first. With isWebSearchStart true the
                // list is just the 20 new rows.
                if(mAdjusterModel != null && !isWebSearchStart)
                {
                    response.DataList.addAll(0, mAdjusterModel.DataList);
                }
                // The merged model replaces the field, so it grows page by page and the listener
                // always gets the whole list so far, not only the new page.
                mAdjusterModel = response;
                evaStatus.success(mAdjusterModel);
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                // A 401 leaves mAdjusterModel untouched. The resend passes the same
                // isWebSearchStart, so a retried page merges as the first attempt would have.
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                tokenRetried = true;
                                try {
                                    getAdjusterList(context,userName,password,empId,searchText,pageNumber,totalCount, isWebSearchStart);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }
            }
        });
    }

    /**
     * Fetches the IAA branch list, a top-level JSON array, and reports it as an ArrayList of
     * IAABranchModel.
     */
    public void getIAABranchList(final Context context, final String userName, final String password) {

        EvaServices.getBranchList(context,userName,password, new AsyncHttpResponseHandler() {
             @Override
             public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                 tokenRetried = false;

                 String jsonString = new String(bytes);
                 Gson gson = new Gson();
                 // Gson needs the full generic type from a TypeToken here. With ArrayList.class
                 // alone the element type is erased and elements would be parsed as generic maps.
                 Type listType = new TypeToken<ArrayList<IAABranchModel>>(){}.getType();
                 ArrayList<IAABranchModel> list =  gson.fromJson(jsonString, listType);
                 evaStatus.success(list);

            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                tokenRetried = true;
                                try {
                                    // This method declares no checked exception, yet the resend
                                    // keeps the same try/catch, which here catches only runtime
                                    // exceptions.
                                    getIAABranchList(context,userName,password);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }
            }
        });
    }

    /**
     * Loads vehicle makes for a salvage type and model year. No user name or password is passed to
     * EvaServices, and the reply is parsed into the same VehicleMakeModelData type that
     * getVehicleModel uses.
     */
    public void getVehcileMake(final Context context, final String SalvageType,
                               final String ModalYear) throws Exception {

        EvaServices.getVehicleMakeList(context,SalvageType,ModalYear, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                tokenRetried = false;
                String jsonString = new String(bytes);
                Gson gson = new Gson();

                VehicleMakeModelData mVehicleMakeModelData =  gson.fromJson(jsonString, VehicleMakeModelData.class);

                evaStatus.success(mVehicleMakeModelData);
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                // The 401 path still needs a logged-in SSO session, even though this call carries
                // no credentials of its own.
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                tokenRetried = true;
                                try {
                                    getVehcileMake(context,SalvageType,ModalYear);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }

            }
        });

    }

    /**
     * Loads the models for one make, named by both MakeCode and MakeName, within a salvage type.
     * As with makes, the listener gets a VehicleMakeModelData and must tell the two apart by which
     * call it made.
     */
    public void getVehicleModel(final Context context, final String MakeCode , final String MakeName, final String SalvageType) throws Exception{

        EvaServices.getVehicleModelList(context,MakeCode,MakeName,SalvageType, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                tokenRetried = false;
                                String jsonString = new String(bytes);
                Gson gson = new Gson();

                VehicleMakeModelData mVehicleMakeModelData =  gson.fromJson(jsonString, VehicleMakeModelData.class);

                evaStatus.success(mVehicleMakeModelData);
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                tokenRetried = true;
                                try {
                                    getVehicleModel(context,MakeCode,MakeName,SalvageType);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }
            }
        });



    }

    /**
     * Looks up a single VIN and reports a VehicleVinSearchModel; vin is passed to EvaServices as
     * given, with no check here.
     */
    public void getVinResult(final Context context, final String vin) throws Exception {

        EvaServices.getVinResult(context,vin, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                tokenRetried = false;
                String jsonString = new String(bytes);
                Gson gson_vin = new Gson();
                VehicleVinSearchModel mVehicleVinSearchModel  = gson_vin.fromJson(jsonString, VehicleVinSearchModel.class);
                evaStatus.success(mVehicleVinSearchModel);
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                tokenRetried = true;
                                try {
                                    // The resend reuses the same vin, so a retried lookup answers
                                    // the same query.
                                    getVinResult(context,vin);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }
            }
        });

    }

    /**
     * Resolves a ZIP code to city and state entries, parsed from a JSON array into an ArrayList of
     * GetCityStateModel and reported as a whole list rather than a single match.
     */
    public void getCityFromZipCode(final Context context, final String userName, final String password, final String zipCode)
    throws Exception
    {
       EvaServices.getCityAndCountry(context,userName,password,zipCode, new AsyncHttpResponseHandler() {
           @Override
           public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
               tokenRetried = false;
               String jsonString = new String(bytes);
               Gson gson = new Gson();
               // A TypeToken keeps the element type, as in getIAABranchList.
               Type listType = new TypeToken<ArrayList<GetCityStateModel>>(){}.getType();
               ArrayList<GetCityStateModel> list =  gson.fromJson(jsonString, listType);
               evaStatus.success(list);
           }

           @Override
           public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
               // tokenRetried is one field for the whole manager, so a retry under way in any
               // method also decides whether this 401 may refresh.
               if(statusCode == 401 && !tokenRetried) {
                   if(SSOLoginProvider.getInstance().isLoggedIn()) {
                       SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                           @Override
                           public void onSuccess(String user, String accessToken) {
                               tokenRetried = true;
                               try {
                                   getCityFromZipCode(context,userName,password,zipCode);
                               } catch (Exception e) {
                                   e.printStackTrace();
                               }
                           }

                           @Override
                           public void onError(String errorBody, int errorCode) {
                               String error = (responseBody != null) ? new String(responseBody) : "";
                               evaStatus.failure(error);
                           }
                       });
                   } else {
                       evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                   }
               }else {
                   tokenRetried = false;
                   String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                   evaStatus.failure(errorMessage);
               }
           }
       });
    }

    /**
     * Runs a branch search described by the caller-built request_json, which is passed to
     * EvaServices as is. With isNewSearch true the reply replaces mBSSearchResponseMainModel; with
     * false it is added after the results already held.
     */
    public void getBSBranchSearchList(final Context context, final String userName, final String password
                                      , final String request_json, final boolean isNewSearch)
        throws Exception
    {

        EvaServices.getBSBranchSearch(context,userName,password,request_json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                tokenRetried = false;
                String jsonString = new String(bytes);

                Gson gson = new Gson();
                // This local has the same name as the field, so the lines that follow reach the
                // field through EvaWebManager.this.
                BSSearchResponseMainModel mBSSearchResponseMainModel = gson.fromJson(jsonString,BSSearchResponseMainModel.class);

                // Example: 10 held results plus a reply of 10 with isNewSearch false give 20, with
                // the held ones first. With isNewSearch true, or before any search has succeeded,
                // only the reply's 10 remain.
                if(EvaWebManager.this.mBSSearchResponseMainModel != null && !isNewSearch)
                {
                    mBSSearchResponseMainModel.bsSearchResponseModelArrayList.addAll(0, EvaWebManager.this.mBSSearchResponseMainModel.bsSearchResponseModelArrayList);
                }

                EvaWebManager.this.mBSSearchResponseMainModel = mBSSearchResponseMainModel;

                // The listener gets the merged model held in the field, not only the new reply.
                evaStatus.success(EvaWebManager.this.mBSSearchResponseMainModel);
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                tokenRetried = true;
                                try {
                                    // The resend keeps request_json and isNewSearch, so the merge
                                    // after a refreshed token matches what the first attempt would
                                    // have done.
                                    getBSBranchSearchList(context,userName,password,request_json, isNewSearch);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }

            }
        });
    }

    /**
     * Submits the request_json built by the caller and reports the service reply as an
     * EVAResponseModel.
     */
    public void getEvaSubmissionResponse(final Context context, final String userName, final String password,
                                         final String request_json)
            throws Exception{

        EvaServices.getEvaSubmissionResponse(context,userName,password ,request_json, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                tokenRetried = false;

                String jsonString = new String(bytes);
                Gson gson = new Gson();
                EVAResponseModel evaResponseModel = gson.fromJson(jsonString,EVAResponseModel.class);
                evaStatus.success(evaResponseModel);

            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, Throwable error) {
                if(statusCode == 401 && !tokenRetried) {
                    if(SSOLoginProvider.getInstance().isLoggedIn()) {
                        SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                            @Override
                            public void onSuccess(String user, String accessToken) {
                                // The same submission body is sent again, and only once, because
                                // tokenRetried is now set.
                                tokenRetried = true;
                                try {
                                    getEvaSubmissionResponse(context,userName,password,request_json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorBody, int errorCode) {
                                String error = (responseBody != null) ? new String(responseBody) : "";
                                evaStatus.failure(error);
                            }
                        });
                    } else {
                        evaStatus.failure((responseBody != null) ? new String(responseBody) : "");
                    }
                }else {
                    tokenRetried = false;
                    String errorMessage = (responseBody != null) ? new String(responseBody) : "";
                    evaStatus.failure(errorMessage);
                }
            }
        });

    }

    /**
     * Callback for every call. success() gets the parsed model or list, whose type depends on the
     * method called, and failure() gets the error body as text, or an empty string when the reply
     * had none.
     */
    public interface EvaWebStatus {
        void success(Object object);
        void failure(String failureMessage);
    }
}
