/*
 * Builds one form row for each OnYardField in the list and writes the user's input straight back
 * into that field, so the caller's list is both the source and the store of the form's values.
 * getView stacks a caption above a control picked by input type. Each builder first loads the
 * control from the field's current value and only then attaches its listener. On a change the
 * listener updates the field and calls onFieldChanged, which posts on the bus only when the host
 * is a BaseActivity.
 */
package com.priralio.onyard.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.priralio.onyard.activities.BaseActivity;
import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.classes.OnYardField;
import com.priralio.onyard.event.SaveConditionsChangedEvent;
import com.priralio.onyard.view.OnYardEditText;

import java.util.ArrayList;

/**
 * Renders one row per field: its caption (with * when required) and an input that matches the
 * field's input type (a spinner for a list, a checkbox, or a text box). Every change is written to
 * the field and posts SaveConditionsChangedEvent on the host activity's bus.
 */
public class OnYardFieldArrayAdapter extends BaseAdapter {

    /**
     * The first spinner entry stands for "nothing chosen": picking position 0 maps back to a null
     * selection.
     */
    private static final String LIST_PROMPT = "Select";

    protected final Activity mContext;
    /**
     * The caller's own list, not a copy; the fields in it are changed as the user edits.
     */
    protected final ArrayList<? extends OnYardField> mFields;

    public OnYardFieldArrayAdapter(Activity context, ArrayList<? extends OnYardField> list) {
        mContext = context;
        mFields = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no position is ever asked of getItem or getView.
        return mFields == null ? 0 : mFields.size();
    }

    @Override
    public OnYardField getItem(int position) {
        return mFields.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    /**
     * Each row is built for its field and not recycled, since the inputs hold the field's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OnYardField field = getItem(position);
        // 8 dp in pixels; for example, density 2.0 gives 16 px of padding on each side.
        int padding = dp(8);

        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);

        TextView caption = new TextView(mContext);
        // For example, a required field captioned "Color" shows as "Color *".
        caption.setText(field.isRequired() ? field.getCaption() + " *" : field.getCaption());
        row.addView(caption);

        // NUMERIC, ALPHANUMERIC and TEXT all get a text box, which createEditText sets up by type.
        OnYard.OnYardFieldInputType inputType = field.getInputType();
        if (inputType == OnYard.OnYardFieldInputType.LIST) {
            row.addView(createSpinner(field));
        } else if (inputType == OnYard.OnYardFieldInputType.CHECKBOX) {
            row.addView(createCheckBox(field));
        } else {
            row.addView(createEditText(field));
        }
        return row;
    }

    private View createSpinner(final OnYardField field) {
        // The prompt goes into a new list, so the field's own options stay unchanged and every
        // option moves down one place: the field's option i sits at spinner position i + 1.
        final ArrayList<OnYardField.Option> choices = new ArrayList<>();
        choices.add(new OnYardField.Option(LIST_PROMPT, null));
        choices.addAll(field.getOptions());

        ArrayAdapter<OnYardField.Option> spinnerAdapter =
                new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, choices);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner = new Spinner(mContext);
        spinner.setAdapter(spinnerAdapter);
        // Option does not override equals, so this finds the very same object. A null or unknown
        // selection gives -1, which is clamped to the prompt at 0.
        int selected = choices.indexOf(field.getSelectedOption());
        spinner.setSelection(Math.max(selected, 0), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, so choosing it clears the selection.
                OnYardField.Option option = position == 0 ? null : choices.get(position);
                // The first callback, fired for the selection already held, reports the same
                // option (or null at the prompt), so building the row neither rewrites the field
                // nor posts an event.
                if (option != field.getSelectedOption()) {
                    field.setSelectedOption(option);
                    onFieldChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    private View createCheckBox(final OnYardField field) {
        CheckBox checkBox = new CheckBox(mContext);
        OnYardField.Option selected = field.getSelectedOption();
        // Ticked exactly when the field has some option selected.
        checkBox.setChecked(selected != null);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking selects the first option (the single Yes option for a CheckinField
                // checkbox). Unticking, or a checkbox with no options, clears the selection. Every
                // toggle posts an event.
                field.setSelectedOption(isChecked && !field.getOptions().isEmpty() ? field.getOptions().get(0) : null);
                onFieldChanged();
            }
        });
        return checkBox;
    }

    private View createEditText(final OnYardField field) {
        OnYardEditText editText = new OnYardEditText(mContext);
        editText.setSingleLine(true);
        ArrayList<InputFilter> filters = new ArrayList<>();
        switch (field.getInputType()) {
            case NUMERIC:
                // Only a double takes a decimal point; the commit parses the others as integers.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | (field.getFieldType() == OnYard.OnYardFieldType.DOUBLE
                        ? InputType.TYPE_NUMBER_FLAG_DECIMAL : 0));
                break;
            case ALPHANUMERIC:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                filters.add(new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // If any character in the inserted chunk is not a letter or digit, the
                        // whole chunk is dropped, because returning "" replaces it while null
                        // keeps it as typed. For example, pasting "AB-1" inserts nothing.
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                });
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // A null, zero or negative maximum adds no length limit.
        if (field.getMaxStringLength() != null && field.getMaxStringLength() > 0) {
            filters.add(new InputFilter.LengthFilter(field.getMaxStringLength()));
        }
        // setFilters replaces every filter the view had, so all of them must be gathered in this
        // list first.
        editText.setFilters(filters.toArray(new InputFilter[0]));
        // The saved text is shown before the watcher is attached, so restoring it neither rewrites
        // the field nor posts an event.
        if (field.getEnteredValue() != null) {
            editText.setText(field.getEnteredValue());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the whole text and posts an event; a cleared box stores "" and
                // not null.
                field.setEnteredValue(s.toString());
                onFieldChanged();
            }
        });
        return editText;
    }

    private void onFieldChanged() {
        // Outside a BaseActivity the field is still updated, but no event is posted.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).getEventBus().post(new SaveConditionsChangedEvent());
        }
    }

    private int dp(int value) {
        // The cast truncates toward zero; for example, 8 at density 1.5 gives 12.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }
}
