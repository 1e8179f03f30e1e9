/*
 * Collects branch search criteria (location name, state, zip code and phone number) and hands them
 * back to the screen that started it. onCreate fills the state spinner from
 * StateConstant.STATE_DATA and prefills each field from the same extra keys that onClick later
 * returns, so a caller can reopen the form with the previous search. Choosing a state or pressing
 * Done runs validateUI, which may enable the search button. Clicking the button packs the fields
 * into a result intent with code 1 and finishes.
 */
package com.priralio.csatoday.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.priralio.csatoday.R;
import com.priralio.csatoday.utils.constants.StateConstant;

public class BSBranchSearchActivity extends AbstractActivity implements View.OnClickListener, EditText.OnEditorActionListener {

    EditText bs_location_name;

    EditText bs_zip_code;

    EditText bs_phone_number;

    Spinner bs_state;

    Button bs_search_button;

    /**
     * The spinner lists these entries' value text in array order, so a spinner position indexes
     * straight into this array to find the stringKey.
     */
    private StateConstant[] stateConstants;

    /**
     * Holds the stringKey of the selected state. It stays null until the spinner reports a
     * selection, and it is returned under "state_ab".
     */
    String state_ab;

    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_branch_search_layout);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(getResources().getColor(R.color.iaa_white));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        bs_search_button.setOnClickListener(this);
        bs_location_name.setOnEditorActionListener(this);
        bs_phone_number.setOnEditorActionListener(this);
        bs_zip_code.setOnEditorActionListener(this);

        stateConstants = StateConstant.STATE_DATA;
        String[] items = new String[stateConstants.length];
        for (int i = 0; i < stateConstants.length; i++) {
            items[i] = stateConstants[i].value;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bs_state.setAdapter(adapter);

        bs_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                state_ab = stateConstants[position].stringKey;
                validateUI();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Intent intent = getIntent();
        bs_location_name.setText(intent.getStringExtra("loc_name"));
        String state = intent.getStringExtra("state_ab");
        // A key that matches no entry falls back to position 0, the first entry. When the extra is
        // missing, setSelection is not called at all.
        if (state != null) {
            int selection = 0;
            for (int i = 0; i < stateConstants.length; i++) {
                if (state.equals(stateConstants[i].stringKey)) {
                    selection = i;
                    break;
                }
            }
            bs_state.setSelection(selection);
        }
        bs_zip_code.setText(intent.getStringExtra("zip_code"));
        bs_phone_number.setText(intent.getStringExtra("ph_no"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        intent.putExtra("loc_name", bs_location_name.getText().toString());
        intent.putExtra("state_ab", state_ab);
        intent.putExtra("zip_code", bs_zip_code.getText().toString());
        intent.putExtra("ph_no", bs_phone_number.getText().toString());

        // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller must
        // check for 1 itself.
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Validation runs only when Done is pressed here or a state is chosen, not on every
        // keystroke. Returning false leaves the event unconsumed, so the keyboard's default Done
        // handling still happens.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validateUI();
        }
        return false;
    }

    private void validateUI() {
        // The button is enabled when a location name and a state key are both present, or the zip
        // code is exactly 5 characters, or the phone number is exactly 10. For example, a 4-digit
        // zip with no name does nothing. Nothing here disables the button again.
        if ((!TextUtils.isEmpty(bs_location_name.getText()) && !TextUtils.isEmpty(state_ab))
                || bs_zip_code.getText().length() == 5 || bs_phone_number.getText().length() == 10) {
            enableButton();
        }
    }

    private void enableButton() {
        bs_search_button.setEnabled(true);
        bs_search_button.setBackgroundResource(R.drawable.et_background);
        bs_search_button.setTextColor(getResources().getColor(R.color.iaa_red));
    }
}
