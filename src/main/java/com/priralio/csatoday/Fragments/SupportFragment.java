/*
 * Shows the support screen. It sets the action bar title, loads the support address from resources
 * and underlines the bound email view; tapping that view opens a chooser for a mailto intent with
 * a fixed subject.
 */
package com.priralio.csatoday.Fragments;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priralio.csatoday.R;

public class SupportFragment extends AbstractFragment {

    /**
     * Screen name returned by getScreenName
     */
    private static String SCREEN_NAME = "Support Activity";

    String supportEmail;
    TextView txtEmail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeActivity.getSupportActionBar().setTitle("CSAToday Support");
        // The address is read once here, and the click listener uses it later.
        supportEmail=getActivity().getString(R.string.support_email_address);
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * lifecycle method
     *
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // OR-ing keeps the view's existing paint flags and only adds the underline.
        txtEmail.setPaintFlags(txtEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_SENDTO with a mailto URI limits the choices to apps that handle email
                // addresses; the chooser lets the user pick one each time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",supportEmail, null));

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "CSAToday App Support Request.");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
