/*
 * Robolectric tests for the PhoneStateTracker singleton. Starting monitoring should register a
 * signal-strength listener with status e106, and stopping should clear it. With no telephony
 * service, the status should become e107. Each test clears the static singleton first so no
 * tracker carries over between tests.
 */
package com.startapp.common;

import static android.telephony.PhoneStateListener.LISTEN_NONE;
import static android.telephony.PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.telephony.TelephonyManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateTrackerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void resetSingleton() {
		// Clears the static field named instance by reflection, so each test starts without a
		// tracker from an earlier test.
		ReflectionHelpers.setStaticField(PhoneStateTracker.class, "instance", null);
	}

	@Test
	public void registersSignalListenerThenStops() throws Exception {
		ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
		PhoneStateTracker.startMonitoring(context);
		// Registration is not immediate, so this polls up to 100 times at 50 ms, about five
		// seconds, and stops once any event flag is set.
		for (int i = 0; i < 100 && telephony.getEventFlags() == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals(LISTEN_SIGNAL_STRENGTHS, telephony.getEventFlags());
		assertEquals("e106", PhoneStateTracker.getInstance().getStatus());

		// Checked without polling, so stopping must clear the listener before it returns.
		PhoneStateTracker.getInstance().stopListening(context);
		assertEquals(LISTEN_NONE, telephony.getEventFlags());
	}

	@Test
	public void noTelephonyServiceGivesE107() throws Exception {
		// A wrapper that returns null for every system service stands for a device without
		// telephony.
		PhoneStateTracker.startMonitoring(new ContextWrapper(context) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		});
		// Waits while the status still reads e106, for at most about five seconds.
		for (int i = 0; i < 100 && PhoneStateTracker.getInstance().getStatus().equals("e106"); i++) {
			Thread.sleep(50);
		}
		assertEquals("e107", PhoneStateTracker.getInstance().getStatus());
	}
}
