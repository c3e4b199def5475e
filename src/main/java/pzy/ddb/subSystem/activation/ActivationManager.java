/*
 * Tracks a stamina value that regains one point for each full restoration interval while it is
 * below its cap. The cap is 8 when isUp is set and 5 otherwise. The state is saved and loaded
 * through the SubSystem streams, and listeners are notified of stamina changes and of the time
 * left until the next point. onInit starts a timer whose ticks call onTime, which starts, stops
 * and applies restoration from wall-clock time. Purchases go through an optional billing SDK; on
 * success the stamina or props are applied and every subsystem is saved before the caller's
 * callback runs.
 */
package pzy.ddb.subSystem.activation;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.engine.nodes.Director;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import pzy.PEntityEngine.PDebug;
import pzy.ddb.prop.PropManager;
import pzy.libs.plib.PJavaToolCase.IL_TimeEngine;
import pzy.libs.plib.PJavaToolCase.PTimeEngine;
import pzy.pApplication.PApplicationSystem;
import pzy.pApplication.SubSystem;
import pzy.pApplication.SubSystemManager;

import galleLia.gdddp.main.MainActivity;

import sc.UI.ConnectionDetector;

public class ActivationManager extends SubSystem implements IL_TimeEngine {

	/**
	 * When set, a fresh default state starts with 1 stamina instead of 5.
	 */
	public static boolean DEBUG = false;
	public static final int PHYSICAL_STRENGTH_MAX = 8;

	private static ActivationManager _instance;

	public static ActivationManager getInstance() {
		if (_instance == null) {
			_instance = new ActivationManager();
		}
		return _instance;
	}

	@Override
	public void save(OutputStream stream) {
		// Field order must match load exactly. RestorationStartTime is persisted so that time
		// passed while the app was closed still counts.
		DataOutputStream dout = new DataOutputStream(stream);
		try {
			dout.writeBoolean(activated);
			dout.writeInt(physicalStrength);
			dout.writeLong(RestorationStartTime);
			dout.writeBoolean(isRestorating);
			dout.writeBoolean(isUp);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean load(InputStream stream) {
		DataInputStream din = new DataInputStream(stream);
		try {
			activated = din.readBoolean();
			physicalStrength = din.readInt();
			RestorationStartTime = din.readLong();
			isRestorating = din.readBoolean();
			isUp = din.readBoolean();
		} catch (IOException e) {
			// On a failed read, the fields read before the failure keep their new values.
			e.printStackTrace();
			return false;
		}
		return true;

	}

	@Override
	public void setToDefault() {
		// With isRestorating false, the first onTime tick starts an interval if stamina is below
		// the cap.
		this.activated = true;
		this.physicalStrength = DEBUG ? 1 : 5;
		RestorationStartTime = -1;
		isRestorating = false;
		isUp = false;

	}

	boolean activated;
	static ConnectionDetector cd;

	int physicalStrength;

	boolean isUp = false;
	/**
	 * Milliseconds to the next point, updated only by checkRestoration while restoring; it is not
	 * saved.
	 */
	long restrationRemainingTime;
	/**
	 * 30 * 1000 * 60 = 1,800,000 ms, so one point every 30 minutes.
	 */
	public long RestroationTime = 30 * 1000 * 60;

	ArrayList<IL_ActivationManager_onRestorationRemainTimeChanged> l_onRestorationRemainTimeChanged = new ArrayList<IL_ActivationManager_onRestorationRemainTimeChanged>();

	public void addListner_onRestorationRemainTimeChanged(
			IL_ActivationManager_onRestorationRemainTimeChanged listner) {
		l_onRestorationRemainTimeChanged.add(listner);
	}

	public void removeListener_onRestorationRemainTimeChanged(
			IL_ActivationManager_onRestorationRemainTimeChanged listener) {
		l_onRestorationRemainTimeChanged.remove(listener);
	}

	public void removeAllListener_onRestorationRemainTimeChanged() {
		l_onRestorationRemainTimeChanged.clear();
	}

	public void publishEvent_onRestorationRemainTimeChanged(long timeRemainMS) {
		// Iterates the live list, so a listener that adds or removes listeners during the callback
		// makes the ArrayList iterator throw.
		for (IL_ActivationManager_onRestorationRemainTimeChanged listener : l_onRestorationRemainTimeChanged) {
			listener.onRestorationRemainTimeChanged(timeRemainMS);
		}
	}

	ArrayList<IL_ActivationMager_onPhysicalStrengthChanged> l_onPhysicalStrengthChanged = new ArrayList<IL_ActivationMager_onPhysicalStrengthChanged>();

	public void addListner_onPhysicalStrengthChanged(
			IL_ActivationMager_onPhysicalStrengthChanged listner) {
		l_onPhysicalStrengthChanged.add(listner);
	}

	public void removeListener_onPhysicalStrengthChanged(
			IL_ActivationMager_onPhysicalStrengthChanged listener) {
		l_onPhysicalStrengthChanged.remove(listener);
	}

	public void removeAllListener_onPhysicalStrengthChanged() {
		l_onPhysicalStrengthChanged.clear();
	}

	public void publishEvent_onPhysicalStrengthChanged(int newValue) {
		for (IL_ActivationMager_onPhysicalStrengthChanged listener : l_onPhysicalStrengthChanged) {
			listener.onPhysicalStrengthChanged(newValue);
		}
	}

	public void removeAllListaner() {
		removeAllListener_onPhysicalStrengthChanged();
		removeAllListener_onRestorationRemainTimeChanged();

	}

	public void changedPhysicalStrength(int value) {
		// A zero delta skips both clamping and the event.
		if (value != 0) {
			this.physicalStrength += value;
			// Clamps to the current cap after adding. Example: 4 + 3 = 7 becomes 5 when isUp is
			// false and stays 7 when it is true; 4 - 6 becomes 0. Listeners get the clamped value.
			if (isUp) {
				if (physicalStrength > PHYSICAL_STRENGTH_MAX) {
					physicalStrength = PHYSICAL_STRENGTH_MAX;
				} else if (physicalStrength < 0) {
					physicalStrength = 0;
				}
			} else {
				if (physicalStrength > 5) {
					physicalStrength = 5;
				} else if (physicalStrength < 0) {
					physicalStrength = 0;
				}
			}
			publishEvent_onPhysicalStrengthChanged(physicalStrength);
		}

	}

	public boolean isPhysicalStrengthMax() {
		// Uses equality, not >=. A value above the current cap counts as not full, so restoration
		// runs and the next applied point clamps it down to the cap.
		if (isUp) {
			if (physicalStrength == PHYSICAL_STRENGTH_MAX) {
				return true;
			} else {
				return false;
			}
		} else {
			if (physicalStrength == 5) {
				return true;
			}
			return false;
		}
	}

	@Override
	public void onInit(SubSystemManager subSystemManager) {
		IBillingSDK billingSDK = ActivationSetting.billingSDK;
		if (billingSDK != null) {
			billingSDK.inital();
		}
		// Runs before the timer starts, so points earned from the loaded start time are credited
		// at once.
		checkRestoration();
		timeEngine = new PTimeEngine(1000);
		// Registers this instance so each tick of the timer calls onTime.
		timeEngine.addListner_TimeEngine(this);
		timeEngine.start();
		super.onInit(subSystemManager);
	}

	boolean isRestorating;
	long RestorationStartTime;
	PTimeEngine timeEngine;

	@Override
	public void onTime(float delta) {
		// Order matters: an interval starts only when idle and below the cap, it stops once full,
		// and then elapsed time is applied.
		if (isRestorating == false) {
			if (!isPhysicalStrengthMax()) {
				startRestoration();
			}
		}
		if (isPhysicalStrengthMax()) {
			isRestorating = false;
		}
		checkRestoration();
	}

	private void startRestoration() {
		// The guard keeps an interval already under way from being restarted, which would lose its
		// progress.
		if (isRestorating == false) {
			isRestorating = true;
			RestorationStartTime = System.currentTimeMillis();
		}
	}

	public long getRestrationRemainingTime() {
		return restrationRemainingTime;
	}

	public boolean isRestroration() {
		return isRestorating;
	}

	/**
	 * Sets the cap mode and returns the argument. Current stamina is not clamped until the next
	 * change.
	 */
	public boolean isUp(boolean isUp) {
		this.isUp = isUp;
		return isUp;
	}

	public boolean getUp() {
		return isUp;
	}

	private void checkRestoration() {
		if (isRestorating) {
			long currentTime = System.currentTimeMillis();
			long past = currentTime - RestorationStartTime;
			// Example: past = 3,900,000 ms (65 min) gives count = 2. If still below the cap, past
			// becomes 300,000 and the start moves back 5 minutes, so the partial progress is kept
			// and the remaining time is 1,500,000 ms. If the cap is reached, past stays whole, so
			// the remaining time is negative and no time event fires.
			int count = (int) (past / RestroationTime);
			if (count > 0) {

				changedPhysicalStrength(count);
				if (!isPhysicalStrengthMax()) {
					past %= RestroationTime;
					RestorationStartTime = currentTime - past;
				} else {
					isRestorating = false;
				}
			}
			restrationRemainingTime = RestroationTime - past;
			if (restrationRemainingTime > 0) {
				publishEvent_onRestorationRemainTimeChanged(restrationRemainingTime);
			}
		}
	}

	public int getPhysicalStrength() {
		return physicalStrength;
	}

	/**
	 * Publishes no event and starts no interval; the next onTime tick sees stamina below the cap
	 * and starts one.
	 */
	public boolean usePhysicalStrength() {
		if (physicalStrength > 0) {
			physicalStrength--;
			return true;
		}
		return false;
	}

	public boolean isActivited() {
		return true;
	}

	public void setActiated(boolean isActivate) {
		activated = true;
	}

	public void checkPoint_Activate(final ICheckPointCallBack callBack) {
		// When already activated, the callback runs at once. Otherwise, with no connection only a
		// toast is shown on the UI thread, and neither onPast nor onFailed is called.
		if (activated) {
			callBack.onPast();

		} else {
			
			 Log.d("buy", "");
			 cd = new ConnectionDetector((Activity)Director.getInstance().getContext());
			if (!cd.isConnectingToInternet()) {
				((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						Toast.makeText(
								(Activity)Director.getInstance().getContext(),
								"",
								Toast.LENGTH_LONG).show();	
					}
				});
			} 
			else 
			{
				((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() 
					{
						// On the UI thread: show ads, mark as activated, pass the callback, then
						// save every subsystem so the activation persists.
						MainActivity.callSmartWallAds();
						setActiated(true);
						PDebug.out("");
						callBack.onPast();
						PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
					}
				});
			} 
			
				
			
		}
	}

	public void checkPoint_BuyPhysicalStrength(final ICheckPointCallBack callBack, final int count) {
		// Wraps the caller's callback. On success the purchase goes through
		// changedPhysicalStrength, so it is clamped, for example buying 5 at 4 stamina gives 5,
		// not 9. The state is saved before the caller hears of it.
		ICheckPointCallBack callBack2 = new ICheckPointCallBack() {

			@Override
			public void onPast() {

				PDebug.out("" + count
						+ "");
				ActivationManager.this.changedPhysicalStrength(count);
				PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
				callBack.onPast();
			}

			@Override
			public void onFailed() {

				callBack.onFailed();
			}
		};
		IBillingSDK billingSDK = ActivationSetting.billingSDK;
		// Without a billing SDK the purchase succeeds immediately.
		if (billingSDK == null) {
			callBack2.onPast();
		} else {
			billingSDK.buyStrength(callBack2);

		}

	}

	public void checkPoint_BuyProp(final ICheckPointCallBack callBack, final PropManager.PropType propType, final int count) {
		// Same wrapping as the stamina purchase, but increaseProp does not clamp, so the count
		// grows by the full amount.
		ICheckPointCallBack callBack2 = new ICheckPointCallBack() {

			@Override
			public void onPast() {
				PDebug.out("" + count
						+ "" + propType.name()
						+ "");
				PropManager.getInstance().increaseProp(propType, count);
				PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
				callBack.onPast();
			}

			@Override
			public void onFailed() {
				callBack.onFailed();
			}
		};

		IBillingSDK billingSDK = ActivationSetting.billingSDK;
		if (billingSDK == null) {
			callBack2.onPast();
		} else {
			billingSDK.buyProp(propType, callBack2);
		}
	}

}
