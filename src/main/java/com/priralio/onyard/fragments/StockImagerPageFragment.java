/*
 * Builds the imager page from a layout. A details text made from the active session goes into the
 * details frame, and the grid fragment created with the page goes into the input frame as a child
 * fragment. Activity results are routed to that grid fragment, and saving is allowed only while
 * the active session allows an imager commit. The details builder is static and package-visible,
 * so the check-in page shows the same header.
 */
package com.priralio.onyard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priralio.csatoday.R;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.session.SessionData;
import com.priralio.onyardproviderapi.classes.VehicleInfo;

/**
 * Imager page of a stock: the vehicle's stock number, year/make/model and VIN above the grid of
 * images to take.
 */
public class StockImagerPageFragment extends StockPageFragment {

    /** Created with the page, so the host can set its save state before the grid is shown. */
    public ImagerGridFragment mImagerGridFragment = new ImagerGridFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View v = inflater.inflate(R.layout.fragment_stock_imager, container, false);
            ViewGroup detailsFrame = (ViewGroup) v.findViewById(R.id.vehicle_details_frame);
            detailsFrame.addView(createVehicleDetails(inflater.getContext(), getSessionData()));

            // The grid is placed through the child fragment manager, so it belongs to this page,
            // and replace keeps a single fragment in the input frame.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.stock_image_input_frame, mImagerGridFragment)
                    .commit();
            return v;
        } catch (Exception ex) {
            showFatalErrorDialog("There was an error loading the page.");
            logError(ex);
            // On failure no view is returned, and the error dialog is what the user sees.
            return null;
        }
    }

    /**
     * "Stock 12345678", then year, make and model, then the VIN, one per line.
     */
    static TextView createVehicleDetails(Context context, SessionData session) {
        TextView details = new TextView(context);
        // 8 dp converted to pixels: at density 2.0 the padding is 16 px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        details.setPadding(padding, padding, padding, padding);
        if (session != null) {
            String text = "Stock " + OnYardApplication.removeZeroFromStock(session.getStockNo());
            VehicleInfo vehicle = session.getVehicleInfo();
            // Without a loaded vehicle only the stock line is shown. Year 2015, make "FORD" and
            // model "F150" give "2015 FORD F150"; with year 0 the line is just "FORD F150".
            if (vehicle != null && vehicle.getStockNumber() != null) {
                text += "\n" + (vehicle.getYear() == 0 ? "" : vehicle.getYear() + " ")
                        + nonNull(vehicle.getMake()) + " " + nonNull(vehicle.getModel())
                        + "\nVIN " + nonNull(vehicle.getVIN());
            }
            details.setText(text);
        }
        return details;
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    @Override
    public Fragment getOnActivityResultFragment() {
        return mImagerGridFragment;
    }

    @Override
    public boolean isSaveAllowed() {
        boolean allowed = false;
        try {
            SessionData session = getSessionData();
            // Any error reading the session is logged and reported, and the page then reports that
            // saving is not allowed.
            allowed = getActivity() != null && session != null && session.isImagerCommitAllowed();
        } catch (Exception ex) {
            logError(ex);
            showFatalErrorDialog("There was an error saving data.");
        }
        return allowed;
    }
}
