package com.priralio.onyard.classes;

import com.priralio.onyard.application.OnYard;

import java.util.ArrayList;

/**
 * One input of an OnYard form: a caption, how it is entered (list, checkbox or typed), the type
 * of its value, and what the user chose or typed.
 */
public class OnYardField {

    /**
     * One choice of a list or checkbox field: the text shown (its toString, as list adapters use
     * it) and the value sent.
     */
    public static class Option {
        private final String mText;
        private final String mValue;

        public Option(String text, String value) {
            mText = text;
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        @Override
        public String toString() {
            return mText;
        }
    }

    protected String mCaption;
    protected boolean mIsRequired;
    protected OnYard.OnYardFieldInputType mInputType;
    protected OnYard.OnYardFieldType mFieldType;
    protected Integer mMinIntValue;
    protected Integer mMaxIntValue;
    protected Integer mMaxStringLength;
    protected final ArrayList<Option> mOptions = new ArrayList<>();

    private Option mSelectedOption;
    private String mEnteredValue;

    public String getCaption() {
        return mCaption;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    public OnYard.OnYardFieldInputType getInputType() {
        return mInputType;
    }

    public OnYard.OnYardFieldType getFieldType() {
        return mFieldType;
    }

    public Integer getMaxStringLength() {
        return mMaxStringLength;
    }

    public ArrayList<Option> getOptions() {
        return mOptions;
    }

    public Option getSelectedOption() {
        return mSelectedOption;
    }

    public void setSelectedOption(Option option) {
        mSelectedOption = option;
    }

    public String getEnteredValue() {
        return mEnteredValue;
    }

    public void setEnteredValue(String value) {
        mEnteredValue = value;
    }

    /**
     * A list or checkbox field has a selection when an option is chosen. A typed field has one
     * when its text is not blank and, for a numeric field, is a number within the min/max bounds.
     */
    public boolean hasSelection() {
        if (mInputType == OnYard.OnYardFieldInputType.LIST
                || mInputType == OnYard.OnYardFieldInputType.CHECKBOX) {
            return mSelectedOption != null;
        }
        if (mEnteredValue == null || mEnteredValue.trim().length() == 0) {
            return false;
        }
        if (mInputType == OnYard.OnYardFieldInputType.NUMERIC) {
            try {
                double value = Double.parseDouble(mEnteredValue.trim());
                return (mMinIntValue == null || value >= mMinIntValue)
                        && (mMaxIntValue == null || value <= mMaxIntValue);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * A field is complete when it is optional or has a selection.
     */
    public boolean isComplete() {
        return !mIsRequired || hasSelection();
    }
}
