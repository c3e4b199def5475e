/*
 * Keeps a count for each prop type, indexed by the PropType ordinal, plus two boolean flags, and
 * saves and loads them through the SubSystem streams. A single lazily created instance holds the
 * state. setToDefault sets every count to 3. load falls back to those defaults when the stored
 * array length differs from the current number of types.
 */
package pzy.ddb.prop;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pzy.PEntityEngine.PDebug;
import pzy.pApplication.SubSystem;

public class PropManager extends SubSystem {

	private static PropManager _instance;

	public static PropManager getInstance() {
		if (_instance == null) {
			_instance = new PropManager();
		}
		return _instance;
	}

	private PropManager() {

	}

	public void onInital() {
	}

	public enum PropType {
		START_RAINBOW, START_RAINBOW_X2, START_POINT_X1_5,

		GAMING_CHANGE_TO_BOOM, GAMING_ADD_STEP, GAMING_TW, GAMING_EATE_A_ITEM, GAMING_ADD_TIME, GAMING_EATE_ALL,

		COUNT;

		/**
		 * COUNT is a sentinel placed after the real types, so its ordinal equals their number,
		 * here 9; any new type must go before it.
		 */
		public static int getCount() {
			return PropType.COUNT.ordinal();
		}
	}

	private int[] itemCount;
	int propTypeCount;
	boolean isTrue;
	boolean isVip;

	private void inital() {
		propTypeCount = PropType.getCount();
		itemCount = new int[propTypeCount];
		for (int i = 0; i < propTypeCount; i++) {
			itemCount[i] = 3;
		}
	}

	public int getPorpCount(PropType propType) {
		// Indexes directly by ordinal, so passing COUNT is out of range, and itemCount stays null
		// until setToDefault or load has run.
		return itemCount[propType.ordinal()];
	}

	public void increaseProp(PropType propType, int count) {
		itemCount[propType.ordinal()] += count;
	}

	public void decreaseProp(PropType propType, int count) {
		itemCount[propType.ordinal()] -= count;
	}

	public void buyVip(boolean isTrue) {
		this.isTrue = isTrue;
	}

	public void buyGift(boolean isVip) {
		this.isVip = isVip;
	}

	/**
	 * decreaseProp can push a count below zero; this method takes one only when the count is
	 * positive and reports false otherwise.
	 */
	public boolean useProp(PropType propType) {
		if (itemCount[propType.ordinal()] > 0) {
			itemCount[propType.ordinal()]--;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void save(OutputStream stream) {
		DataOutputStream dout;
		try {
			dout = new DataOutputStream(stream);
			// The layout is the length, then one int per type, then the two flags; load reads the
			// same order.
			dout.writeInt(propTypeCount);
			for (int i = 0; i < propTypeCount; i++) {
				dout.writeInt(itemCount[i]);
			}
			dout.writeBoolean(isTrue);
			dout.writeBoolean(isVip);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean load(InputStream stream) {
		DataInputStream din;
		try {
			din = new DataInputStream(stream);
			propTypeCount = din.readInt();
			itemCount = new int[propTypeCount];
			for (int i = 0; i < propTypeCount; i++) {
				itemCount[i] = din.readInt();
			}
			isTrue = din.readBoolean();
			isVip = din.readBoolean();
		} catch (IOException e) {
			return false;
		}
		// saved data from a different prop set: reset to defaults
		if (propTypeCount != PropType.getCount()) {
			PDebug.out("");
			inital();
		}
		return true;
	}

	public boolean isTrue() {
		return isTrue;
	}

	public boolean isVip() {
		return isVip;
	}

	@Override
	public void setToDefault() {
		inital();
	}

}
