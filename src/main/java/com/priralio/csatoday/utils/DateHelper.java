package com.priralio.csatoday.utils;

import com.priralio.csatoday.utils.constants.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Date parsing and formatting by pattern. Formatters are cached per pattern and per thread, since
 * SimpleDateFormat is not thread-safe.
 */
public class DateHelper {

    private static final Map<String, DateFormatThreadLocal> FORMATS = new ConcurrentHashMap<>();

    private static DateFormat getFormat(String pattern) {
        DateFormatThreadLocal format = FORMATS.get(pattern);
        if (format == null) {
            format = new DateFormatThreadLocal(pattern);
            FORMATS.put(pattern, format);
        }
        return format.get();
    }

    public static String format(Date date, String pattern) {
        return getFormat(pattern).format(date);
    }

    /**
     * Returns null when the text is null or does not match the pattern.
     */
    public static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return getFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Re-writes a date from one pattern to another, e.g. "1/5/2020" from "MM/dd/yyyy" to
     * "MM/dd/yy" gives "01/05/20". Text that does not match the source pattern is returned as is.
     */
    public static String convertFormat(String date, String fromPattern, String toPattern) {
        Date parsed = parse(date, fromPattern);
        return parsed == null ? date : format(parsed, toPattern);
    }

    /**
     * Today in the web-service parameter form (MM/dd/yyyy, US digits).
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(Constants.DATE_PATTERN_WEBSERVICE_PARAM_NEW, Constants.APP_LOCALE).format(new Date());
    }

    /**
     * A time in milliseconds as the sync-time text, e.g. "03/14 09:05 AM".
     */
    public static String getDateString(Long millis) {
        return format(new Date(millis), Constants.DATE_PATTERN_SYNC_TIME);
    }

    /**
     * Parses an offer expiry as the server sends it (e.g. "Mar 4 2024  3:30PM"), in the server's
     * time zone.
     */
    public static Date getManageOfferExpireDate(String expireDate) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(Constants.DATE_PATTERN_MANAGEOFFER_EXPIRE_TIME, Constants.APP_LOCALE);
        format.setTimeZone(Constants.TIMEZONE_SERVER);
        return format.parse(expireDate);
    }

    /**
     * The time from one date to a later one, in whole days, hours and minutes.
     */
    public static TimeDiff calculateDateTimeDiff(Date from, Date to) {
        long minutes = Math.max(0, to.getTime() - from.getTime()) / (60 * 1000);
        return new TimeDiff(minutes / (24 * 60), (minutes / 60) % 24, minutes % 60);
    }

    public static class TimeDiff {
        public final long days;
        public final long hours;
        public final long minutes;

        public TimeDiff(long days, long hours, long minutes) {
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
        }

        /**
         * E.g. "2d 3h 15m", "3h 5m" or "0m"; leading zero units are left out.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            if (days > 0) {
                sb.append(days).append("d ");
            }
            if (days > 0 || hours > 0) {
                sb.append(hours).append("h ");
            }
            return sb.append(minutes).append("m").toString();
        }
    }
}
