/*
 * Checks BusPreferences, the per-widget settings. Stop and alias are kept apart by widget id. The
 * alias falls back to its label and reads as dashes when it is set equal to that label. An
 * instance counter moves up and down.
 */
package com.ixbevio.busrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusPreferencesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private String text(int widgetId, int viewId) {
		return BusWidgetTest.text(app, widgetId, viewId);
	}

	@Test
	public void twoWidgetsKeepTheirOwnStopAndAlias() {
		new BusPreferences(app, 21).setBusStop("70101");
		new BusPreferences(app, 21).setBusStopAlias("Casa");
		new BusPreferences(app, 22).setBusStop("70455");
		new BusPreferences(app, 22).setBusStopAlias("Ufficio");
		// Both widgets are placed after their settings are saved, so each drawing reads its own
		// stored stop and alias.
		BusWidgetTest.place(app, 21);
		BusWidgetTest.place(app, 22);
		assertEquals("70101", text(21, R.id.txtViewBusStopTitle));
		assertEquals("Casa", text(21, R.id.txtViewBusStopAlias));
		assertEquals("70455", text(22, R.id.txtViewBusStopTitle));
		assertEquals("Ufficio", text(22, R.id.txtViewBusStopAlias));
	}

	@Test
	public void aliasIsTheLabelWhenEmptyAndDashesWhenEqualToIt() {
		BusPreferences pref = new BusPreferences(app, 23);
		String label = app.getString(R.string.label_bus_stop_alias);
		assertEquals(label, pref.getBusStopAlias());
		pref.setBusStopAlias(label);
		// Saving the label itself reads back as "--" here, while getBusStopAliasOnMain still gives
		// the label.
		assertEquals("--", pref.getBusStopAlias());
		assertEquals(label, pref.getBusStopAliasOnMain());
	}

	@Test
	public void instanceCounterCountsUpAndDown() {
		BusPreferences pref = new BusPreferences(app, 24);
		assertEquals(-1, pref.getInstance());
		assertFalse(pref.isSingleInstance());
		pref.setInstance();
		pref.setInstance();
		// From the unset -1, two calls reach 2, so the first call does not simply add one to -1.
		assertEquals(2, pref.getInstance());
		pref.unsetInstance();
		pref.unsetInstance();
		assertEquals(0, pref.getInstance());
		// A count of 0 counts as a single instance, while the unset -1 did not.
		assertTrue(pref.isSingleInstance());
	}
}
