/*
 * Checks for a session timeout on a background Timer and ends the session when LoginManager
 * reports one. Each start command makes sure one Timer runs the check at once and then at a fixed
 * interval; on timeout the task calls loginManager.timeout() and stops the service, and onDestroy
 * then cancels the timer.
 */
package com.priralio.csatoday.service;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.LoginManager;

import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.InjectResource;
import roboguice.service.RoboService;
import roboguice.util.Ln;

public class SessionTimerService extends RoboService{

	private Timer timer = null;
    private long timeoutCheckIntervalMillis;
    private long timeoutLimitMillis;

    @InjectResource(R.string.timeout_limit)
    private String timeoutCheckIntervalInSecString;

    @Inject
    LoginManager loginManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Read as seconds, e.g. "30" gives 30000 ms; it must parse as an int and be positive,
        // because scheduleAtFixedRate rejects a zero period.
        timeoutCheckIntervalMillis = Integer.parseInt(timeoutCheckIntervalInSecString) * 1000;
    }

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Ln.d("Updating last action timestamp...");

		startTimer();
		Ln.d("Timer started - true");
		return START_STICKY;
	}
	
	private TimerTask timerTask = new TimerTask() {
		
		@Override
		public void run() {
			Ln.d("Checking for timeout");
			
			if(loginManager.isTimeout()){
				Ln.d("Timeout!");
                loginManager.timeout();
                stopSelf();
			} else{
				Ln.d("Not timeout yet.");
			}
		}
	};

	private synchronized void startTimer(){
		// Repeated start commands return here, so the task is scheduled only once.
		if(timer != null){
			return;
		}
		
		timer = new Timer();
		timer.scheduleAtFixedRate(timerTask,0, timeoutCheckIntervalMillis);
	}
	
	@Override
	public void onDestroy() {
		stopTimer();
		super.onDestroy();
	}
	
	private synchronized void stopTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
