/*
 * Sends requests through the result, refiner, suggestion and branch services and turns each reply
 * into a model object for a single listener. Each request method gives its service an
 * AsyncHttpResponseHandler. Its onSuccess parses the body with Gson and calls success. Its
 * onFailure otherwise calls failure with the reply body, or with an empty string when there is
 * none. Every request method but getCarDetails answers a 401 by asking SSOLoginProvider for a
 * fresh token and then calling itself again. The one tokenRetried flag, shared by all of them, is
 * what stops a second repeat. resultCall alone keeps the pages it receives in model until
 * clearResultModel drops them.
 */
package com.priralio.csatoday.managers;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priralio.csatoday.model.BranchLocation.BranchDetailsEntity;
import com.priralio.csatoday.model.BranchLocation.BranchLocationInfo;
import com.priralio.csatoday.model.Refiners.RefinersModel;
import com.priralio.csatoday.model.Result.ModelDetails;
import com.priralio.csatoday.model.Result.ResultModel;
import com.priralio.csatoday.model.Result.SummaryModel;
import com.priralio.csatoday.model.suggestions.Suggestion;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.service.BranchService;
import com.priralio.csatoday.service.RefinerService;
import com.priralio.csatoday.service.ResultService;
import com.priralio.csatoday.service.SuggestionService;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Wraps the service calls. Each call parses its JSON reply with Gson and passes the result to the
 * one ResultStatus given at construction. A 401 reply triggers an SSO token refresh, then the same
 * call is made again once with the same arguments.
 */
public class WebCallManager {
    /**
     * Pages gathered by resultCall. It is null at construction and after clearResultModel, and
     * then the next reply becomes the whole list. Only resultCall and clearResultModel read or
     * write it.
     */
    ResultModel model;
    /**
     * Set once by the constructor and used with no null check; every handler in this class reports
     * through it.
     */
    ResultStatus resultSatus;
    /** Set while a call repeated after a token refresh is under way; its reply clears it. */
    private boolean tokenRetried;

    /**
     * success receives a different type per method: ResultModel from resultCall and
     * resultCallFromSummary, ModelDetails from getCarDetails, SummaryModel from getSummaryDetails,
     * RefinersModel from getFreshRefiners, an ArrayList of Suggestion from getSuggestion,
     * BranchLocationInfo from getBranchLocationList and BranchDetailsEntity from
     * getBranchLocationDetail. A listener serving several calls must check the type before
     * casting. failure receives the reply body as text, possibly empty.
     */
    public interface ResultStatus {
        public void success(Object o);
        public void failure(String errorMessage);
    }

    // Constructor
    public WebCallManager(ResultStatus _resultStatus) {
        resultSatus = _resultStatus;
    }

    /**
     * Requests one page of results for the refiner string and merges it into the held model before
     * reporting. Calling clearResultModel first starts a new list; without it, the reply's cars
     * join those of the previous search.
     */
    public void resultCall(final Context context, final String userName, final String password, final String refinerString) throws Exception {
        ResultService.getResult(context, userName, password, refinerString, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Clearing the shared flag here lets a later 401 on any method start its own
                // refresh.
                tokenRetried = false;
                // called when response HTTP status is "200 OK"
                String responseString = new String(response);
                try {
                    Gson gson = new Gson();
                    // If Gson yields null, as it does for an empty body, the merge below throws
                    // when a model is held. With none held, success receives null.
                    ResultModel model_temp = gson.fromJson(responseString, ResultModel.class);

                    // append the new page after the cars already loaded
                    if (model != null) {
                        // Inserting the held cars at index 0 keeps them ahead of the new page.
                        // With 20 cars held and a page of 20 arriving, the merged list has 40, the
                        // old 20 first. A reply with no carsDetails list throws here and ends in
                        // the failure path below.
                        model_temp.carsDetails.addAll(0, model.carsDetails);
                    }

                    // The listener receives the held object itself, so any change it makes to
                    // carsDetails carries into later merges.
                    model = model_temp;
                    // success is inside the try, so an exception thrown by the listener also ends
                    // in a failure call with the body.
                    resultSatus.success(model);


                } catch (Exception Ex) {
                    // A parse or merge error is printed and passed to the listener as a failure
                    // with the reply body. The held model is replaced only after the merge has
                    // succeeded.
                    Ex.printStackTrace();
                    resultSatus.failure(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

                // Any other status goes straight to the else branch. So does a 401 that arrives
                // while tokenRetried is still set by a repeat from any method.
                if (statusCode == 401 && !tokenRetried){
                    // Refresh the token, then repeat the call with the same arguments once. A
                    // further 401 on the repeated call goes to the listener as a failure.
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String uuid, String strWebResponse) {

                            // Set before the repeat so that the repeat's onFailure sees it; the
                            // repeat's reply, success or failure, clears it again.
                            tokenRetried = true;
                            try {
                                // The repeat builds a new handler. An exception thrown while
                                // starting it is only printed, and the listener gets no call for
                                // this request.
                                resultCall(context, userName, password, refinerString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String strError, int responseCode) {

                            // The body of the original 401 reply is reported; the SSO error text
                            // and code are dropped, and tokenRetried stays false.
                            String responseString = "";
                            if (response != null) {
                                responseString = new String(response);
                            }
                            resultSatus.failure(responseString);
                        }
                    });
                }
                else {
                    // Clearing the flag here, also after a failed repeat, lets the next 401 start
                    // a refresh again.
                    tokenRetried = false;
                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response);
                    }
                    resultSatus.failure(responseString);
                }
            }
        });
    }

    /**
     * Sends the same request as resultCall but reports the parsed reply alone. The held model is
     * neither read nor replaced, so its pages wait for the next resultCall.
     */
    public void resultCallFromSummary(final Context context, final String userName, final String password, final String refinerString) throws Exception {
        ResultService.getResult(context, userName, password, refinerString, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                tokenRetried = false;
                // called when response HTTP status is "200 OK"
                String responseString = new String(response);
                // A JSON parse error is printed and passed to the listener as a failure.
                Gson gson = new Gson();
                ResultModel model_temp;
                try {
                    // A body that is not valid JSON for ResultModel makes Gson throw, which lands
                    // in this catch.
                    model_temp = gson.fromJson(responseString, ResultModel.class);
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    resultSatus.failure(responseString);
                    return;
                }
                // Calling success outside the try means an exception thrown by the listener is not
                // turned into a failure call.
                resultSatus.success(model_temp);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

                // Same single-refresh rule as resultCall: a 401 during a repeat goes to the else
                // branch, which clears the flag.
                if (statusCode == 401 && !tokenRetried){
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String uuid, String strWebResponse) {

                            tokenRetried = true;
                            try {
                                // A repeat that throws while starting is only printed, as in
                                // resultCall.
                                resultCallFromSummary(context, userName, password, refinerString);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String strError, int responseCode) {

                            String responseString = "";
                            if (response != null) {
                                responseString = new String(response);
                            }
                            resultSatus.failure(responseString);
                        }
                    });
                }
                else {
                    tokenRetried = false;
                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response);
                    }
                    resultSatus.failure(responseString);
                }
            }
        });
    }


    /**
     * Only empties the held pages. A resultCall reply still in flight then becomes the whole held
     * model by itself.
     */
    public void clearResultModel() {
        model = null;
    }

    /**
     * Fetches details for the given model string with no token handling: a 401 goes straight to
     * failure, and tokenRetried is left as it was. The parameter model hides the field, so the
     * held ResultModel is untouched.
     */
    public void getCarDetails(Context context,final String model) {
        ResultService.getCarDetails(context,model,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // called when response HTTP status is "200 OK"
                String responseString = new String(response);
                try {
                    Gson gson = new Gson();
                    ModelDetails modelDetails = gson.fromJson(responseString, ModelDetails.class);
                    resultSatus.success(modelDetails);
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    // A parse error, or an exception from the listener's success call, ends here
                    // with the body as the failure text.
                    resultSatus.failure(responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                String responseString = "";
                if (response != null) {
                    responseString = new String(response);
                }
                resultSatus.failure(responseString);
            }
        });
    }

    /**
     * Requests the summary for the given string and reports the parsed SummaryModel; a 401 gets
     * one token refresh and repeat, like resultCall.
     */
    public void getSummaryDetails(final Context context, final String userName,final String password, final String summary) throws Exception {
        ResultService.getSummaryDetails(context, userName,password, summary, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                tokenRetried = false;
                // called when response HTTP status is "200 OK"
                String responseString = new String(response);
                try {
                    Gson gson = new Gson();
                    // This local hides the field, so a summary reply does not change the held
                    // ResultModel.
                    SummaryModel model = gson.fromJson(responseString, SummaryModel.class);
                    resultSatus.success(model);


                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    resultSatus.failure(responseString);
                }
            }

    // Although indented like a member of WebCallManager, this onFailure belongs to the handler
    // created above, as the closing brace and parenthesis below show.
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

        if (statusCode == 401 && !tokenRetried){
            SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                @Override
                public void onSuccess(String uuid, String strWebResponse) {

                    tokenRetried = true;
                    try {
                        getSummaryDetails(context, userName,password, summary);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String strError, int responseCode) {

                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response);
                    }
                    resultSatus.failure(responseString);
                }
            });
        }
        else {
            tokenRetried = false;
            String responseString = "";
            if (response != null) {
                responseString = new String(response);
            }
            resultSatus.failure(responseString);
        }
    }
        });
    }

    /**
     * Requests refiners for the given refiner JSON; both the request and the reply body are
     * written to the debug log under fixed tags.
     */
    public void getFreshRefiners(final Context context, final String userName,final String password, final String refiner) throws Exception {
        Log.d("Refiner JSON:", refiner);
        RefinerService.getFreshRefiners(context,userName,password,refiner, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                tokenRetried = false;

                String responseString = new String(response);
                try {
                    Gson gson = new Gson();
                    Log.d("Refiner Response", responseString);
                    RefinersModel refinersModel = gson.fromJson(responseString, RefinersModel.class);
                    resultSatus.success(refinersModel);


                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    resultSatus.failure(responseString);
                }
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final byte[] response,final Throwable e) {

                if (statusCode == 401 && !tokenRetried){
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String uuid, String strWebResponse) {

                            tokenRetried = true;
                            try {
                                getFreshRefiners(context, userName,password, refiner);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String strError, int responseCode) {

                            String responseString = "";
                            if (response != null) {
                                responseString = new String(response);
                            }
                            resultSatus.failure(responseString);
                        }
                    });
                }
                else {
                    tokenRetried = false;
                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response);
                    }
                    resultSatus.failure(responseString);
                }

            }
        });
    }


    /**
     * Requests suggestions for the given refiner string; the listener receives an ArrayList of
     * Suggestion.
     */
    public void getSuggestion(final Context context, final String userName,final String password, final String refiner) throws Exception {
        SuggestionService.getResult(context, userName,password, refiner, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                tokenRetried = false;

                String responseString = new String(response);

                Gson gson = new Gson();
                // Gson needs the full generic type from TypeToken. A raw ArrayList class gives it
                // no element type, and the elements would come back as generic maps instead of
                // Suggestion objects.
                Type listType = new TypeToken<ArrayList<Suggestion>>(){}.getType();
                ArrayList<Suggestion> suggestList;
                try {
                    suggestList = gson.fromJson(responseString, listType);
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    resultSatus.failure(responseString);
                    return;
                }
                // An empty JSON array gives an empty list here, not a failure.
                resultSatus.success(suggestList);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

                if (statusCode == 401 && !tokenRetried){
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String uuid, String strWebResponse) {

                            tokenRetried = true;
                            try {
                                getSuggestion(context, userName,password, refiner);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String strError, int responseCode) {

                            String responseString = "";
                            if (response != null) {
                                responseString = new String(response);
                            }
                            resultSatus.failure(responseString);
                        }
                    });
                }
                else {
                    tokenRetried = false;
                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response);
                    }
                    resultSatus.failure(responseString);
                }
            }
        });
    }


    /**
     * Requests the branch list for the given city name and Location. A 401 repeat passes the same
     * Location object again, so the request uses the position from the first call.
     */
    public void getBranchLocationList(final Context c,final String cityname,final Location loc,final String userName,final String password) {
        BranchService.getIAABranchLocationList(c,cityname,loc,userName,password, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                tokenRetried = false;
                // called when response HTTP status is "200 OK"
                String responseString = new String(response);
                Gson gson = new Gson();
                BranchLocationInfo location_array;
                try {
                    location_array = gson.fromJson(responseString, BranchLocationInfo.class);
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    resultSatus.failure(responseString);
                    return;
                }

                // The listener receives the BranchLocationInfo as parsed; this handler does not
                // look at its fields.
                resultSatus.success(location_array);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                if (statusCode == 401 && !tokenRetried){
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String uuid, String strWebResponse) {

                            tokenRetried = true;
                            try {
                                getBranchLocationList(c, cityname,loc,userName,password);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String strError, int responseCode) {

                            String responseString = "";
                            if (response != null) {
                                responseString = new String(response);
                            }
                            resultSatus.failure(responseString);
                        }
                    });
                }
                else {
                    tokenRetried = false;
                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response);
                    }
                    resultSatus.failure(responseString);
                }
            }
        });
    }

    /**
     * Requests the details of the branch with the given id; the parsed BranchDetailsEntity goes to
     * the listener.
     */
    public void getBranchLocationDetail(final Context c,final String branchId,final String userName,final String password) {
        BranchService.getBranchDetails(c,branchId,userName,password, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                tokenRetried = false;
                // called when response HTTP status is "200 OK"
                String responseString = new String(response);
                Gson gson = new Gson();
                BranchDetailsEntity detail;
                try {
                    detail = gson.fromJson(responseString, BranchDetailsEntity.class);
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    resultSatus.failure(responseString);
                    return;
                }

                // The entity is passed on even when it carries an ErrorCode; this handler never
                // reads that field.
                resultSatus.success(detail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {
                // A 401 gets the same single refresh and repeat as in resultCall.
                if (statusCode == 401 && !tokenRetried){
                    SSOLoginProvider.getInstance().refreshToken(new SSOListener() {
                        @Override
                        public void onSuccess(String uuid, String strWebResponse) {

                            tokenRetried = true;
                            try {
                                getBranchLocationDetail(c, branchId,userName,password);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String strError, int responseCode) {

                            String responseString = "";
                            if (response != null) {
                                responseString = new String(response);
                            }
                            resultSatus.failure(responseString);
                        }
                    });
                }
                else {
                    // The flag is cleared here too, so the next request from any method may
                    // refresh again on a 401.
                    tokenRetried = false;
                    String responseString = "";
                    if (response != null) {
                        responseString = new String(response);
                    }
                    resultSatus.failure(responseString);
                }
            }
        });
    }
}
