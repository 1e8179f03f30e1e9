package com.priralio.onyard.session;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.classes.CheckinField;
import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.event.SessionDataCreatedEvent;
import com.priralio.onyard.listener.CreateImagerDataListener;
import com.priralio.onyard.listener.GetCheckinTemplateListener;
import com.priralio.onyard.listener.GetImageTypeByNameListener;
import com.priralio.onyard.listener.GetReshootsInfoListener;
import com.priralio.onyard.listener.GetVehicleInfoListener;
import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyard.task.CommitCheckinDataTask;
import com.priralio.onyard.task.CommitCheckinMetricsTask;
import com.priralio.onyard.task.GetCheckinTemplateTask;
import com.priralio.onyard.task.GetImageTypeTask;
import com.priralio.onyard.task.GetReshootsInfoTask;
import com.priralio.onyard.task.GetVehicleInfoTask;
import com.priralio.onyard.utility.DataHelper;
import com.priralio.onyard.utility.DeviceInfoUtil;
import com.priralio.onyardproviderapi.classes.ImageReshootInfo;
import com.priralio.onyardproviderapi.classes.ImageTypeInfo;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.util.ArrayList;

/**
 * The work on one stock, shared by its check-in and imager screens (StockActivity reaches it
 * through BaseActivity.getSessionData(), so a check-in can be followed by imaging of the same
 * stock and the other way round). Creating it loads the vehicle, then its image set with the
 * requested reshoots and its check-in template; SessionDataCreatedEvent is posted on the bus when
 * all are in. Saving queues what was collected through the Commit*Task classes.
 */
public class SessionData implements GetVehicleInfoListener, GetImageTypeByNameListener,
        CreateImagerDataListener, GetReshootsInfoListener, GetCheckinTemplateListener {

    /** Status of a vehicle that waits for its check-in. */
    private static final String STATUS_CHECK_IN = "H05";

    private static SessionData sActiveSession;

    private final Context mContext;
    private final Bus mBus;
    private final String mStockNo;

    private VehicleInfo mVehicle;
    private ImagerData mImagerData;
    private ArrayList<ImageReshootInfo> mReshoots;
    private ArrayList<CheckinField> mCheckinFields;
    private boolean mIsImagerDataCreated;
    private boolean mIsCreated;

    private long mCheckinStartDateTime;
    private boolean mWasImagerCommitted;
    private boolean mWasCheckinCommitted;

    /**
     * Starts a session for the stock; it becomes the active one at once.
     */
    public static SessionData create(String stockNo, Context context, Bus bus) {
        sActiveSession = new SessionData(stockNo, context.getApplicationContext(), bus);
        return sActiveSession;
    }

    /**
     * The session created last, or null before the first one.
     */
    public static SessionData getActiveSession() {
        return sActiveSession;
    }

    private SessionData(String stockNo, Context context, Bus bus) {
        mStockNo = stockNo;
        mContext = context;
        mBus = bus;
        new GetVehicleInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, this, stockNo);
    }

    @Override
    public void onVehicleInfoRetrieved(VehicleInfo vehicleInfo, Context context) {
        mVehicle = vehicleInfo;
        new GetImageTypeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context, this);
        new GetReshootsInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mStockNo, context, this);
        new GetCheckinTemplateTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context,
                vehicleInfo.getSalvageType(), new OnYardPreferences(context).getTemplateTypeString());
    }

    @Override
    public void onImageTypeRetrieved(ImageTypeInfo imageTypeInfo, Context context) {
        // No matching image type means the standard type 1, as for photo-first sessions.
        int imageTypeId = imageTypeInfo != null ? imageTypeInfo.getImageTypeId() : 1;
        mImagerData = new ImagerData(mVehicle.getSalvageType(), imageTypeId, context, mBus, this);
    }

    @Override
    public void onImagerDataCreated() {
        mIsImagerDataCreated = true;
        onPartLoaded();
    }

    @Override
    public void onReshootsInfoRetrieved(ArrayList<ImageReshootInfo> reshoots) {
        mReshoots = reshoots;
        onPartLoaded();
    }

    @Override
    public void onCheckinTemplateRetrieved(ArrayList<CheckinField> checkinFields) {
        mCheckinFields = checkinFields;
        onPartLoaded();
    }

    private void onPartLoaded() {
        if (mIsCreated || !mIsImagerDataCreated || mReshoots == null || mCheckinFields == null) {
            return;
        }
        mIsCreated = true;
        mImagerData.setReshoots(mReshoots);
        if (mBus != null) {
            SessionDataCreatedEvent event = new SessionDataCreatedEvent();
            event.stockno = mStockNo;
            mBus.post(event);
        }
    }

    public String getStockNo() {
        return mStockNo;
    }

    public VehicleInfo getVehicleInfo() {
        return mVehicle;
    }

    public ImagerData getImagerData() {
        return mImagerData;
    }

    public ArrayList<CheckinField> getCheckinFields() {
        return mCheckinFields;
    }

    /**
     * Marks the start of the check-in; the first call counts.
     */
    public void startCheckin() {
        if (mCheckinStartDateTime == 0) {
            mCheckinStartDateTime = DataHelper.getUnixUtcTimeStamp();
        }
    }

    /**
     * True when the vehicle had images already or was imaged in this session.
     */
    public boolean hasImage() {
        return mWasImagerCommitted || (mVehicle != null && mVehicle.hasImages());
    }

    /**
     * True when the vehicle waits for its check-in and none was saved in this session.
     */
    public boolean isCheckRequired() {
        if (mWasCheckinCommitted) {
            return false;
        }
        Cursor cursor = mContext.getContentResolver().query(OnYardContract.Vehicles.CONTENT_URI,
                new String[]{OnYardContract.Vehicles.COLUMN_NAME_STOCK_NUMBER},
                OnYardContract.Vehicles.COLUMN_NAME_STOCK_NUMBER + "=? AND "
                        + OnYardContract.Vehicles.COLUMN_NAME_STATUS + "=?",
                new String[]{mStockNo, STATUS_CHECK_IN}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Images may be saved once at least one is taken and every required one is: the reshoots,
     * and the whole set for a vehicle that has no images yet.
     */
    public boolean isImagerCommitAllowed() {
        return mImagerData != null && mImagerData.getNumImagesTaken() > 0
                && mImagerData.areAllRequiredImagesTaken(!hasImage());
    }

    /**
     * A check-in may be saved once something is entered and every required field is filled.
     */
    public boolean isCheckinCommitAllowed() {
        if (!hasCheckinEntries()) {
            return false;
        }
        for (CheckinField field : mCheckinFields) {
            if (!field.isComplete()) {
                return false;
            }
        }
        return true;
    }

    public boolean hasUnsavedData() {
        return (mImagerData != null && mImagerData.getNumImagesTaken() > 0) || hasCheckinEntries();
    }

    private boolean hasCheckinEntries() {
        if (mWasCheckinCommitted || mCheckinFields == null) {
            return false;
        }
        for (CheckinField field : mCheckinFields) {
            if (field.hasSelection()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues the taken images and the entered check-in, each with its metrics, then asks for a
     * sync.
     */
    public void commitData(Context context) {
        OnYardPreferences preferences = new OnYardPreferences(context);
        int userBranch = Integer.parseInt(preferences.getEffectiveBranchNumber());
        String deviceId = DeviceInfoUtil.getDeviceSerialKey(context);

        if (mImagerData != null && mImagerData.getNumImagesTaken() > 0) {
            mImagerData.commitStockImages(mVehicle, context, userBranch, deviceId);
            mWasImagerCommitted = true;
        }

        if (hasCheckinEntries()) {
            startCheckin();
            Long endDateTime = DataHelper.getUnixUtcTimeStamp();
            new CommitCheckinDataTask().execute(mVehicle, new ArrayList<>(mCheckinFields), mCheckinStartDateTime,
                    endDateTime, context, userBranch, preferences.getCSATodayUserName());
            new CommitCheckinMetricsTask().execute(context, deviceId, mVehicle.getAdminBranch());
            mWasCheckinCommitted = true;
        }

        requestSyncAfterCommits(context.getApplicationContext());
    }

    /**
     * The commit tasks run one after another on AsyncTask's serial executor; a task queued behind
     * them asks for the sync once their rows are in the pending sync table.
     */
    private static void requestSyncAfterCommits(final Context context) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                SyncHelper.requestOnDemandSync(context);
            }
        }.execute();
    }
}
