/*
 * Handles Firebase Cloud Messaging events. Each refreshed device token goes into a static field
 * and into the "SharedPref" preferences. Each data message's "header" and "message" entries become
 * a system notification. Headers that start with either bid-approval tag go to
 * sendForegroundNotification while the app is not in the background; that path adds a
 * high-priority "Manage Offer" action. All other messages go to sendNotification. For bid
 * approvals both paths target LoginActivity when no login model is held, and ManageOfferActivity
 * otherwise. Every notification is posted under the fixed NOTIFICATION_ID on CHANNEL_ID.
 */
package com.priralio.csatoday.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.LoginActivity;
import com.priralio.csatoday.activities.ManageOfferActivity;
import com.priralio.csatoday.utils.IntentExtraParamUtil;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

    private String TAG = "FcmListenerService";
    private NotificationManager mNotificationManager;
    /**
     * Every notification uses this one id, so each new notification replaces the one already shown
     * instead of adding another.
     */
    public static int NOTIFICATION_ID = 1;
    public static String CHANNEL_ID = "CSAToday ChannelID -1";
    /**
     * Holds an empty string until onNewToken runs in the current process; the stored preference
     * survives restarts, but this field does not.
     */
    public static String deviceToken = "";
    public static String TAG_DIGITAL_NEGOTATION = "Digital Auction";
    /**
     * Bid-approval messages are recognised by a header that starts with this text or with
     * TAG_DIGITAL_NEGOTATION2, so suffixes after the tag still match.
     */
    public static String TAG_DIGITAL_NEGOTATION1 = "BidApproval - Bidder Kept Bid";
    public static String TAG_DIGITAL_NEGOTATION2 = "BidApproval - Bidder Raised Bid";


    @Override
    public void onNewToken(String refreshedToken) {
        deviceToken = refreshedToken;
        SharedPreferences.Editor prefs = getSharedPreferences("SharedPref", MODE_PRIVATE).edit();
        prefs.putString("deviceToken", deviceToken);
        // commit writes synchronously, so the token is persisted before the method returns.
        prefs.commit();
        Log.d(TAG, "onNewToken--> " + refreshedToken);
        super.onNewToken(refreshedToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getData();

        Log.d(TAG, "From: " + message.getFrom());
        String title = "";
        String messageData = "";
        // Messages with no data entries produce no notification here.
        if (data.size() > 0) {

            try {
                // A missing "header" throws before "message" is read, leaving both strings empty.
                // A missing "message" keeps the title and leaves the body empty. Either way a
                // notification is still posted.
                title = data.get("header").toString();
                messageData = data.get("message").toString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (title.startsWith(FcmListenerService.TAG_DIGITAL_NEGOTATION1) || title.startsWith(FcmListenerService.TAG_DIGITAL_NEGOTATION2)) {
                // The high-priority version with the Manage Offer action is used only while the
                // app is not in the background; bid approvals that arrive in the background get
                // the plain notification.
                if (CSATodayApplication.is_app_in_bg) {
                    sendNotification(messageData, title);
                } else {
                    sendForegroundNotification(messageData, title);
                }
            } else {
                sendNotification(messageData, title);
            }
            Log.i(TAG, "Received: " + title + " " + messageData);
        }
    }

    private void sendNotification(String messageBody, String headerTitle) {
        // The manager is stored in the field before createNotificationChannel runs, because that
        // method uses the field.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CSATodayApplication csaApplication = (CSATodayApplication) getApplication();

        PendingIntent pendingIntent = null;
        // Only bid-approval headers get a tap target; other messages are posted with a null
        // content intent.
        if (headerTitle.startsWith(FcmListenerService.TAG_DIGITAL_NEGOTATION1) || headerTitle.startsWith(FcmListenerService.TAG_DIGITAL_NEGOTATION2)) {
            if (csaApplication.getLoginModel() == null) {
                Intent mainActivity = new Intent(this, LoginActivity.class);
                mainActivity.putExtra(IntentExtraParamUtil.IS_FROM_Notification, true);
                mainActivity.putExtra(IntentExtraParamUtil.NOTIFICATION_EVENT_ID, 1);
                pendingIntent = PendingIntent.getActivity(this, 0, mainActivity, 0);
            } else {
                Intent myIntent = new Intent(this, ManageOfferActivity.class);
                pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(headerTitle)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody).setAutoCancel(true);
        // On API 26 and above a notification needs an existing channel, so the channel is
        // registered before notify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "CSAToday Notification";
            String description = name.toString();
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Builds the high-priority bid-approval notification. Unlike sendNotification, it always
     * attaches a login-dependent intent, both as the tap target and as the Manage Offer action.
     */
    private void sendForegroundNotification(String messageBody, String headerTitle) {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CSATodayApplication csaApplication = (CSATodayApplication) getApplication();

        PendingIntent pendingIntent = null;
        if (csaApplication.getLoginModel() == null) {
            Intent mainActivity = new Intent(this, LoginActivity.class);
            mainActivity.putExtra(IntentExtraParamUtil.IS_FROM_Notification, true);
            mainActivity.putExtra(IntentExtraParamUtil.NOTIFICATION_EVENT_ID, 1);
            pendingIntent = PendingIntent.getActivity(this, 0, mainActivity, 0);
        } else {
            Intent myIntent = new Intent(this, ManageOfferActivity.class);
            pendingIntent = PendingIntent.getActivity(this, 0, myIntent, 0);
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(headerTitle)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(R.drawable.ic_manage_offers, "Manage Offer", pendingIntent)
                .setOngoing(false)
                .setAutoCancel(true);


        // This uses the same CHANNEL_ID as createNotificationChannel. Whichever of the two methods
        // first registers the channel on a device fixes its importance, DEFAULT or HIGH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "CSAToday Notification";
            String description = name.toString();
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this

            mNotificationManager.createNotificationChannel(mChannel);
        }

        mBuilder.setContentIntent(pendingIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
}
