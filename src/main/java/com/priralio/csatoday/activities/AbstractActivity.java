package com.priralio.csatoday.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.inject.Injector;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.managers.UserActivityMonitor;
import com.priralio.csatoday.utils.constants.Constants;

import roboguice.RoboGuice;

/**
 * Base of the app's screens. It takes the session managers from the application injector,
 * checks the user in on resume and out on pause (UserActivityMonitor), and closes the screen when
 * the session ends: on a timeout broadcast the screen in front goes back to LoginActivity, and on
 * timeout or logout every other session screen finishes. LoginActivity itself stays open.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    protected LoginManager loginManager;
    protected UserActivityMonitor userActivityMonitor;

    private boolean resumed;
    private boolean sessionReceiverRegistered;

    private final BroadcastReceiver sessionEndReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A screen that is already leaving (e.g. it started LoginActivity itself) does nothing.
            if (isFinishing()) {
                return;
            }
            if (Constants.INTENT_TIMEOUT.equals(intent.getAction()) && resumed) {
                Intent login = new Intent(AbstractActivity.this, LoginActivity.class);
                login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
            }
            finish();
        }
    };

    public abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector injector = RoboGuice.getBaseApplicationInjector(getApplication());
        loginManager = injector.getInstance(LoginManager.class);
        userActivityMonitor = injector.getInstance(UserActivityMonitor.class);

        if (!(this instanceof LoginActivity)) {
            IntentFilter filter = new IntentFilter(Constants.INTENT_TIMEOUT);
            filter.addAction(Constants.INTENT_LOGOUT);
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(sessionEndReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(sessionEndReceiver, filter);
            }
            sessionReceiverRegistered = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // A timed-out session is ended here, and its INTENT_TIMEOUT broadcast closes the screens.
        userActivityMonitor.checkin();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        userActivityMonitor.checkout();
    }

    @Override
    protected void onDestroy() {
        if (sessionReceiverRegistered) {
            unregisterReceiver(sessionEndReceiver);
            sessionReceiverRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Makes the given fragment the whole screen, in a container with id content_pane, under a
     * toolbar when the theme gives the window no action bar. The fragment is added only on a first
     * start; after a re-creation the fragment manager restores it.
     */
    protected void setFragmentContentView(Fragment fragment, Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.content_pane);
        if (getSupportActionBar() == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            Toolbar toolbar = new Toolbar(this);
            toolbar.setId(R.id.tool_bar);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            toolbar.setTitleTextColor(getResources().getColor(R.color.iaa_white));
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            setSupportActionBar(toolbar);
        } else {
            setContentView(container);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_pane, fragment).commit();
        }
    }
}
