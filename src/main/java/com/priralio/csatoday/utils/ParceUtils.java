package com.priralio.csatoday.utils;

import android.os.Parcel;

/**
 * Writes a boolean to a Parcel as one int (1 or 0) and reads it back; the two must stay paired.
 */
public class ParceUtils {

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeInt(value ? 1 : 0);
    }

    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }
}
