package com.priralio.csatoday.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Simple ThreadLocal that return the SimpleDateFormat based on the pattern provided
 */
class DateFormatThreadLocal extends ThreadLocal<DateFormat> {
    private final String datePattern;

    public DateFormatThreadLocal(String datePattern) {
        this.datePattern = datePattern;
    }

    @Override
    protected DateFormat initialValue() {
        return new SimpleDateFormat(datePattern);
    }
}
