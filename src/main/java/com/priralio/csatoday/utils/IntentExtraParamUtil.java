/*
 * Intent extra key names, and notification event ids that exist both as int constants and as an
 * enum holding the same numbers: 1 for the notification manager, 0 for login.
 */
package com.priralio.csatoday.utils;

public class IntentExtraParamUtil {

    public static String NOTIFICATION_EVENT_ID = "NotificationEventID";
    public static String IS_FROM_Notification = "isFromNotification";

    public static final int NOTIFICATION_MANAGER = 1;
    public static final int LOGIN = 0;

    public enum NotificationEventId {
        NOTIFICATION_MANAGER(1),
        LOGIN(0);

        public int getValue() {
            return value;
        }

        private int value;

        NotificationEventId(int value) {
            this.value = value;
        }
    }
}
