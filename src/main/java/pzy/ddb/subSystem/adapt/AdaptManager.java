/*
 * A lazily created singleton subsystem. On init it reads the device display metrics, keeps the
 * density and sorts the screen into one of three resolution classes. Save, load and reset do
 * nothing, and load always reports success, so setToDefault is never triggered.
 */
package pzy.ddb.subSystem.adapt;

import android.util.DisplayMetrics;

import com.wiyun.engine.nodes.Director;

import java.io.InputStream;
import java.io.OutputStream;

import pzy.pApplication.SubSystem;
import pzy.pApplication.SubSystemManager;

/**
 * The screen: its density and resolution class, read from the display metrics. Nothing is saved.
 */
public class AdaptManager extends SubSystem {

	private static AdaptManager _instance;

	public static AdaptManager getInstance() {
		if (_instance == null) {
			_instance = new AdaptManager();
		}
		return _instance;
	}

	private AdaptManager() {

	}

	public enum Resolution {
		R_1080P, R_480_800, R_320_480
	}

	/**
	 * This default holds, along with a density of 1, until onInit runs.
	 */
	public Resolution resolution = Resolution.R_480_800;
	float density = 1;

	@Override
	public void onInit(SubSystemManager subSystemManager) {
		DisplayMetrics dm = Director.getInstance().getContext().getResources().getDisplayMetrics();
		density = dm.density;
		// The shorter side is used so that portrait and landscape classify alike. For example, a
		// 720x1280 screen gives 720, which is R_480_800, and a 320x480 screen gives R_320_480.
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		if (width >= 1080) {
			resolution = Resolution.R_1080P;
		} else if (width >= 480) {
			resolution = Resolution.R_480_800;
		} else {
			resolution = Resolution.R_320_480;
		}
		super.onInit(subSystemManager);
	}

	/**
	 * @return the display density, the factor fonts are loaded with
	 */
	public float getDensity() {
		return density;
	}

	@Override
	public void save(OutputStream stream) {
	}

	@Override
	public boolean load(InputStream stream) {
		return true;
	}

	@Override
	public void setToDefault() {
	}

}
