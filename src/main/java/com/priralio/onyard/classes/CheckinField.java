package com.priralio.onyard.classes;

import android.content.ContentResolver;
import android.database.Cursor;

import com.priralio.onyard.application.OnYard;
import com.priralio.onyardproviderapi.classes.CheckinFieldInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.util.Locale;

/**
 * A field of the check-in template. List fields take their options from the FeatureValue rows of
 * the field's feature code; a checkbox has the one option Yes (1), selected while it is ticked. The template is already
 * chosen for the salvage type, so the salvage type adds nothing to a field's options.
 */
public class CheckinField extends OnYardField {

    private final String mDataMemberName;

    public CheckinField(CheckinFieldInfo info, ContentResolver contentResolver, int salvageType) {
        mCaption = info.getCaption();
        mIsRequired = info.isRequired();
        mMinIntValue = info.getMinIntValue();
        mMaxIntValue = info.getMaxIntValue();
        mMaxStringLength = info.getMaxStringLength();
        mDataMemberName = info.getDataMemberName();
        mInputType = toEnum(OnYard.OnYardFieldInputType.class, info.getInputType(), OnYard.OnYardFieldInputType.TEXT);
        mFieldType = toEnum(OnYard.OnYardFieldType.class, info.getFieldType(), OnYard.OnYardFieldType.STRING);

        if (mInputType == OnYard.OnYardFieldInputType.CHECKBOX) {
            mOptions.add(new Option("Yes", "1"));
        } else if (mInputType == OnYard.OnYardFieldInputType.LIST && info.getFeatureCode() != null) {
            loadFeatureValues(contentResolver, info.getFeatureCode());
        }
    }

    public String getDataMemberName() {
        return mDataMemberName;
    }

    private void loadFeatureValues(ContentResolver contentResolver, String featureCode) {
        Cursor c = contentResolver.query(OnYardContract.FeatureValue.CONTENT_URI,
                new String[]{OnYardContract.FeatureValue.COLUMN_NAME_VALUE},
                OnYardContract.FeatureValue.COLUMN_NAME_CODE + "=?", new String[]{featureCode},
                OnYardContract.FeatureValue.COLUMN_NAME_VALUE + " ASC");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String value = c.getString(0);
                mOptions.add(new Option(value, value));
            }
        } finally {
            c.close();
        }
    }

    /**
     * Maps a description such as "List" or "Alpha Numeric" to the enum constant of the same name,
     * ignoring case, spaces and dashes; an unknown description gives the fallback.
     */
    private static <E extends Enum<E>> E toEnum(Class<E> type, String description, E fallback) {
        if (description == null) {
            return fallback;
        }
        String name = description.replaceAll("[\\s_-]", "").toUpperCase(Locale.US);
        for (E constant : type.getEnumConstants()) {
            if (constant.name().replace("_", "").equals(name)) {
                return constant;
            }
        }
        return fallback;
    }
}
