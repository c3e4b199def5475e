package sc.UI;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pzy.pApplication.SubSystem;

/**
 * The player's settings: background music and sound effects, both on by default and kept.
 */
public class UserSetting extends SubSystem {

	private static UserSetting _instance;

	public static UserSetting getInstance() {
		if (_instance == null) {
			_instance = new UserSetting();
		}
		return _instance;
	}

	private UserSetting() {

	}

	public static boolean isBg_MusON = true;
	public static boolean is_SouON = true;
	/** not kept */
	public static boolean is_Onend;
	/** which screen opened the settings (1 the map, 2 the game); not kept */
	public static int setOnbutton;

	@Override
	public void save(OutputStream stream) {
		DataOutputStream dout = new DataOutputStream(stream);
		try {
			dout.writeBoolean(isBg_MusON);
			dout.writeBoolean(is_SouON);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean load(InputStream stream) {
		DataInputStream din = new DataInputStream(stream);
		try {
			isBg_MusON = din.readBoolean();
			is_SouON = din.readBoolean();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	@Override
	public void setToDefault() {
		isBg_MusON = true;
		is_SouON = true;
	}

}
