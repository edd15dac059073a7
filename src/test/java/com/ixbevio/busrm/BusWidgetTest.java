/*
 * Tests the home-screen widget end to end under Robolectric. place binds an id and sends the
 * enable broadcast, refresh clicks btn1, and text reads what the widget's drawn views show; place
 * and refresh idle the main looper before returning, so the broadcast and the redraw have
 * finished. The local BusServer answers the fetches, with arrivals computed from its timetable and
 * the clock, so checks on arrivals match patterns rather than exact minutes. The last test checks
 * BusListElements directly on a fixed answer.
 */
package com.ixbevio.busrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixbevio.buslib.BusListElements;
import com.ixbevio.buslib.UtilityLibrary;
import com.sun.net.httpserver.HttpServer;

import busserver.BusServer;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BusWidgetTest {

	private Application app;
	private ShadowAppWidgetManager widgets;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		server = startServer(app);
	}

	@After
	public void tearDown() {
		// One test stops the server itself and sets this field to null, so this check skips a
		// second stop.
		if (server != null) server.stop(0);
	}

	static HttpServer startServer(Application app) throws Exception {
		// The port comes from the app's own bus_server_url resource, so the server listens where
		// UtilityLibrary sends its requests.
		String url = app.getString(app.getResources().getIdentifier("bus_server_url", "string", app.getPackageName()));
		return BusServer.start(URI.create(url).getPort());
	}

	/** Binds a widget id and sends APPWIDGET_ENABLED, as the home screen does on placement. */
	static int place(Application app, int id) {
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, new ComponentName(app, BusWidgetActivity.class));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, BusWidgetActivity.class));
		// Idling the main looper runs the queued broadcast, so the widget is drawn before place
		// returns.
		shadowOf(app.getMainLooper()).idle();
		return id;
	}

	/** The text of a view of a drawn widget, as the home screen shows it. */
	static String text(Application app, int widgetId, int viewId) {
		TextView view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(viewId);
		return view.getText().toString();
	}

	private String text(int widgetId, int viewId) {
		return text(app, widgetId, viewId);
	}

	private void refresh(int id) {
		widgets.getViewFor(id).findViewById(R.id.btn1).performClick();
		shadowOf(app.getMainLooper()).idle();
	}

	@Test
	public void placedWidgetWithNoStopAsksForATap() {
		int id = place(app, 1);
		assertEquals("Tocca per Aggiornare", text(id, R.id.txtViewBusStopTitle));
		// With no stop saved, each data view checked here shows its placeholder and the progress
		// bar stays hidden.
		assertEquals("--", text(id, R.id.txtViewBusStopAlias));
		assertEquals("--", text(id, R.id.busArrival));
		assertEquals("--", text(id, R.id.busArrivalTime));
		assertTrue(text(id, R.id.update).startsWith("Nessun Dato Valido Ricevuto"));
		assertEquals("", text(id, R.id.txtTrialDays));
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.progressBarUpdate).getVisibility());
	}

	@Test
	public void stopOfTheTimetableShowsItsArrivalsMaskedBehindTheRefusedTrial() {
		new BusPreferences(app, 2).setBusStop("70101");
		new BusPreferences(app, 2).setBusStopAlias("Casa");
		int id = place(app, 2);
		assertEquals("70101", text(id, R.id.txtViewBusStopTitle));
		assertEquals("Casa", text(id, R.id.txtViewBusStopAlias));
		assertTrue(text(id, R.id.busArrival).matches("64|40|H"));
		assertTrue(text(id, R.id.busArrivalTime).matches("[0-9]+ MIN"));
		// The server answers the trial line with no date, so lastTrialDate stays null and the
		// widget shows masked rows: three rows of a line and hashes, then the notice.
		assertTrue(text(id, R.id.update).matches("([A-Z#]+ #+\n){3}# VISIBILE NELLA VER. PRO\n"));
		assertEquals("VERSIONE FREE SCADUTA", text(id, R.id.txtTrialDays));
	}

	@Test
	public void unknownStopShowsNoData() {
		new BusPreferences(app, 3).setBusStop("99999");
		int id = place(app, 3);
		// For 99999 the server sends an empty body, which gives a BusListElements with no buses
		// rather than null, and the widget shows the same no-data text.
		assertTrue(text(id, R.id.update).startsWith("Nessun Dato Valido Ricevuto"));
		assertEquals("--", text(id, R.id.busArrivalTime));
	}

	@Test
	public void btn1RedrawsTheWidgetWithFreshData() {
		int id = place(app, 4);
		// The stop is saved after placement, so only the btn1 redraw can show it.
		new BusPreferences(app, 4).setBusStop("70455");
		SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.ITALY);
		String before = clock.format(new Date());
		refresh(id);
		assertEquals("70455", text(id, R.id.txtViewBusStopTitle));
		assertTrue(text(id, R.id.busArrival).matches("170|910"));
		// The clock is read before and after the refresh, so the check still passes if the minute
		// changes in between.
		assertTrue(List.of(before, clock.format(new Date())).contains(text(id, R.id.refreshTime)));
		assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.progressBarUpdate).getVisibility());
	}

	@Test
	public void eachRedrawShowsTheNextMessage() throws Exception {
		List<String> msgs = BusServer.read("messages.txt");
		int id = place(app, 5);
		for (int i = 0; i < msgs.size(); i++) {
			// indexOf gives -1 when the shown text is no known message, and (-1 + 1) % size then
			// expects the first message; the loop runs once per message, so the cycle wraps back
			// to its start.
			int shown = msgs.indexOf(text(id, R.id.txtVwMsg));
			refresh(id);
			assertEquals(msgs.get((shown + 1) % msgs.size()), text(id, R.id.txtVwMsg));
		}
	}

	@Test
	public void unreachableServerGivesNoDataAndNoMessage() {
		server.stop(0);
		// Nulling the field keeps tearDown from stopping the server a second time.
		server = null;
		new BusPreferences(app, 6).setBusStop("70101");
		int id = place(app, 6);
		assertTrue(text(id, R.id.update).startsWith("Nessun Dato Valido Ricevuto"));
		assertEquals("--", text(id, R.id.txtVwMsg));
		UtilityLibrary lib = new UtilityLibrary(app);
		// With nothing listening, fetch catches the failure and returns null, so getInfoTravel
		// gives null rather than an empty list.
		assertNull(lib.getInfoTravel("busrm", lib.getURL("busrm", "70101")));
	}

	@Test
	public void busesAreSortedAndTheTextRangeIsClipped() {
		BusListElements buses = new BusListElements("64 12\n40 3\nH 25\n170 7\n");
		assertEquals("40", buses.getBusLine(0));
		assertEquals("3", buses.getArrivalBusLine(0));
		// Sorted by minutes the buses are 40 3, 170 7, 64 12, H 25; the range 1 to 3 takes indexes
		// 1 and 2, and 3 to 9 is clipped to the size 4, giving only H 25.
		assertEquals("170 7\n64 12\n", buses.getSortedText(1, 3));
		assertEquals("H 25\n", buses.getSortedText(3, 9));
		// Splitting "" gives one empty row, which is skipped, so the list stays empty.
		assertEquals(false, new BusListElements("").isValued());
	}
}
