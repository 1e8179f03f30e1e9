/*
 * Shows the confirmation page after a stock item is saved, with the stock number, a saved message,
 * a follow-up link and an offline notice. The stock number, image and check-in flags, search mode
 * and origin all come from the arguments. The same two-level branch on come_from and the mode
 * decides both the link's text in onCreateView and what its click does. The click either pops this
 * page off the back stack, starts StockActivity for the other step, or asks a HomeActivity host to
 * navigate.
 */
package com.priralio.csatoday.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.HomeActivity;
import com.priralio.onyard.activities.StockActivity;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.fragments.PageFragment;
import com.priralio.onyard.sync.HTTPHelper;

public class OnYardConfirmationFragment extends PageFragment {
    String stockno;
    boolean hasImage;
    boolean isCheckinRequired;
    int activityMode;
    int come_from;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_on_yard_confirmation, container, false);

        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.confirmation_main_layout);
        TextView txt_confirmation = (TextView) view.findViewById(R.id.txt_confirmation);


        TextView txtStock = (TextView) view.findViewById(R.id.txt_stock);
        TextView internetText = (TextView) view.findViewById(R.id.txt_internet_available);
        View lineView = view.findViewById(R.id.line_view);
        final TextView txt_imagingLink = (TextView) view.findViewById(R.id.txt_imaging_link);
        Bundle bundle = getArguments();
        hasImage = bundle.getBoolean("has_image");
        stockno = bundle.getString("stock_no");
        activityMode = bundle.getInt("search_mode");
        come_from = bundle.getInt("come_from");
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Confirmation");
        isCheckinRequired = bundle.getBoolean("check_in");

        // The stock number is first formatted into the lbl_stock label, then removeZeroFromStock
        // is applied to the whole label.
        String stockNo = getActivity().getString(R.string.lbl_stock, stockno);
        stockNo = OnYardApplication.removeZeroFromStock(stockNo);

        txtStock.setText(stockNo);

        // Each branch here must stay in step with the matching branch in the click listener, since
        // the label names the action the click performs.
        if (come_from == 1) {
            if (activityMode == 1) {
                txt_confirmation.setText(getString(R.string.confirmation_checkin_saved));
                if (!hasImage) {
                    OnYardPreferences onYardPreferences = new OnYardPreferences(getActivity());
                    // When the stock is already in status list 2, the link offers
                    // confirmation_check_in_another instead of confirmation_continue_to_imaging.
                    if (onYardPreferences.getStockStatusList(2).contains(stockno))
                        txt_imagingLink.setText(getString(R.string.confirmation_check_in_another));
                    else
                        txt_imagingLink.setText(getString(R.string.confirmation_continue_to_imaging));
                } else
                    txt_imagingLink.setText(getString(R.string.confirmation_check_in_another));
            } else {
                txt_confirmation.setText(getString(R.string.confirmation_image_saved));
                txt_imagingLink.setText(getString(R.string.confirmation_check_in_another));
            }
        } else {
            if (activityMode == 2) {
                txt_confirmation.setText(getString(R.string.confirmation_image_saved));
                if (isCheckinRequired) {
                    OnYardPreferences onYardPreferences = new OnYardPreferences(getActivity());
                    // Status list 1 plays the same role for this origin: a listed stock gets
                    // confirmation_take_photo_another instead of
                    // confirmation_continue_to_check_in.
                    if (onYardPreferences.getStockStatusList(1).contains(stockno))
                        txt_imagingLink.setText(getString(R.string.confirmation_take_photo_another));
                    else
                        txt_imagingLink.setText(getString(R.string.confirmation_continue_to_check_in));
                } else
                    txt_imagingLink.setText(getString(R.string.confirmation_take_photo_another));
            } else {
                txt_confirmation.setText(getString(R.string.confirmation_checkin_saved));
                txt_imagingLink.setText(getString(R.string.confirmation_take_photo_another));
            }
        }

        txt_imagingLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click that arrives after the fragment has left its activity does nothing.
                if (getActivity() != null) {
                    if (come_from == 1) {
                        if (activityMode == 1) {
                            // Traced case: come_from 1, mode 1, no image and a stock not in status
                            // list 2 starts StockActivity with come_from 1 and activity_mode 2
                            // under request code 23. A listed stock pops back instead.
                            if (!hasImage) {
                                OnYardPreferences onYardPreferences = new OnYardPreferences(getActivity());
                                if (onYardPreferences.getStockStatusList(2).contains(stockno))
                                    getFragmentManager().popBackStackImmediate();
                                else {
                                    Intent intent = new Intent(getActivity(), StockActivity.class);
                                    intent.putExtra("come_from", 1);
                                    intent.putExtra("activity_mode", 2);
                                    // Started on the activity, so the result goes to the
                                    // activity's onActivityResult, not to this fragment.
                                    getActivity().startActivityForResult(intent, 23);
                                }
                            } else {
                                getFragmentManager().popBackStackImmediate();
                            }
                        } else {
                            // Only a HomeActivity host navigates; any other host leaves the click
                            // without effect.
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).navigateToCheckIn();
                            }
                        }
                    } else {
                        if (activityMode == 2) {
                            if (isCheckinRequired) {
                                OnYardPreferences onYardPreferences = new OnYardPreferences(getActivity());
                                if (onYardPreferences.getStockStatusList(1).contains(stockno))
                                    getFragmentManager().popBackStackImmediate();
                                else {
                                    // Mirror of the first origin: come_from 2 and activity_mode 1
                                    // under request code 21.
                                    Intent intent = new Intent(getActivity(), StockActivity.class);
                                    intent.putExtra("come_from", 2);
                                    intent.putExtra("activity_mode", 1);
                                    getActivity().startActivityForResult(intent, 21);
                                }
                            } else {
                                getFragmentManager().popBackStackImmediate();
                            }
                        } else {
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).navigateToImaging();
                            }
                        }
                    }

                }
            }
        });
        // Connectivity is checked only here, so the offline notice and its divider do not update
        // if the network changes while the page is shown.
        if (HTTPHelper.isNetworkAvailable(view.getContext())) {
            internetText.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            internetText.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }


        return view;
    }// onCreateView

    /**
     * Returns null, so no fragment is named here to receive activity results.
     */
    @Override
    public Fragment getOnActivityResultFragment() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
