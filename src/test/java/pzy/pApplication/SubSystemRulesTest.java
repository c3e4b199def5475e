/*
 * Checks the save and load rules of the subsystems and the strength timer of ActivationManager.
 * The first test breaks a save on disk and loads it through SubSystemManager, the second saves
 * into a stream that refuses every byte, and the third feeds ActivationManager hand-built saves
 * and advances it one tick. All three work on singletons, so each sets the state it later reads.
 */
package pzy.pApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dyk.subSystem.LevelSystem;
import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.ddb.subSystem.activation.ActivationManager;
import sc.UI.UserSetting;

/** The rules saving and strength rest on. */
@RunWith(RobolectricTestRunner.class)
public class SubSystemRulesTest {
	/**
	 * One minute in milliseconds, the unit of the restoration times below.
	 */
	static final long MIN = 60 * 1000;

	@Test
	public void aCorruptOrMissingSaveFileGivesTheDefaults() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PropManager props = PropManager.getInstance();
		// Defaults first, then one stripe prop used and music turned off, so a load that falls
		// back to the defaults shows as both changing back: the count to 3 and music on.
		props.setToDefault();
		props.useProp(PropType.GAMING_TW);
		UserSetting.isBg_MusON = false;
		// cut short, as a save broken off would leave it; UserSetting has no file
		write(context, PropManager.class.getName(), new byte[] { 0, 0 });

		new SubSystemManager(context, new ArrayList<SubSystem>(Arrays.asList(props,
				UserSetting.getInstance()))).load();

		assertEquals(3, props.getPorpCount(PropType.GAMING_TW));
		assertTrue(UserSetting.isBg_MusON);
	}

	@Test
	public void aSaveThatCannotBeWrittenFails() {
		// Every write throws, so a save that writes even one byte meets the IOException.
		OutputStream full = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("no space left");
			}
		};
		PropManager.getInstance().setToDefault();
		LevelSystem.getInstance().setToDefault();
		for (SubSystem s : new SubSystem[] { PropManager.getInstance(), ActivationManager.getInstance(),
				UserSetting.getInstance(), LevelSystem.getInstance() }) {
			try {
				s.save(full);
				// Reaching this line means save returned normally; each subsystem must instead
				// throw a RuntimeException whose cause is the IOException.
				fail(s.getClass().getName());
			} catch (RuntimeException e) {
				assertTrue(e.getCause() instanceof IOException);
			}
		}
	}

	@Test
	public void strengthComesBackOnePerHalfHourUpToTheCap() throws Exception {
		ActivationManager am = ActivationManager.getInstance();
		long now = System.currentTimeMillis();

		// 61 minutes at one point per 30 gives two points, 2 + 2 = 4, with the next due 29 minutes
		// on; the 2000 ms slack covers time passing during the test.
		load(am, 2, now - 61 * MIN, false);
		am.onTime(1);
		assertEquals(4, am.getPhysicalStrength());
		assertEquals(29 * MIN, am.getRestrationRemainingTime(), 2000);

		// 600 minutes would give 20 points, but strength stops at 5 and restoring stops with it.
		load(am, 2, now - 600 * MIN, false);
		am.onTime(1);
		assertEquals(5, am.getPhysicalStrength());
		assertFalse(am.isRestroration());

		// The same save with the last flag set must instead end at PHYSICAL_STRENGTH_MAX.
		load(am, 2, now - 600 * MIN, true);
		am.onTime(1);
		assertEquals(ActivationManager.PHYSICAL_STRENGTH_MAX, am.getPhysicalStrength());
	}

	/** ActivationManager's save format, restoring since the given time. */
	static void load(ActivationManager am, int strength, long restorationStart, boolean isUp) throws Exception {
		// Fields are written in the order load must read them: a boolean, the strength, the start
		// time in milliseconds, then two booleans, the last being isUp; load must report success.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(true);
		out.writeInt(strength);
		out.writeLong(restorationStart);
		out.writeBoolean(true);
		out.writeBoolean(isUp);
		assertTrue(am.load(new ByteArrayInputStream(bytes.toByteArray())));
	}

	static void write(Context context, String name, byte[] data) throws Exception {
		// MODE_PRIVATE replaces any earlier file of this name in the app's private files
		// directory.
		FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		out.write(data);
		out.close();
	}
}
