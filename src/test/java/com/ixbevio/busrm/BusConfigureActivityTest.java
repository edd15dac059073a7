/*
 * Drives the widget's configure screen under Robolectric against the local bus server. Each test
 * opens the screen with a widget id, acts on its views, then checks the saved BusPreferences, the
 * activity result or the redrawn widget. setUp starts the server on the port of bus_server_url
 * before each test and tearDown stops it, so redraws that fetch arrivals get an answer.
 * BusWidgetTest's place and text helpers play the home screen's side.
 */
package com.ixbevio.busrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.EditText;

import java.lang.reflect.Field;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BusConfigureActivityTest {

	private Application app;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = BusWidgetTest.startServer(app);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The intent of the widget's btn2: the widget's id and the ids drawn with it; ids null as on placement. */
	private ActivityController<BusConfigureActivity> open(int id, int[] ids) {
		Intent intent = new Intent(app, BusConfigureActivity.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		// setup() runs the lifecycle through create, start and resume, so the fields are already
		// filled when the test reads them.
		return Robolectric.buildActivity(BusConfigureActivity.class, intent).setup();
	}

	private String field(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithTitleSavedValuesAndAdBanner() {
		// The stop is saved before the screen opens, so the edit field can only show it if the
		// screen reads the widget's preferences when it is created.
		new BusPreferences(app, 7).setBusStop("70455");
		BusConfigureActivity activity = open(7, new int[] {7}).get();
		assertEquals("BusRm Lite v1.0", activity.getTitle().toString());
		assertEquals("70455", field(activity, R.id.edtTextBusStop));
		// No alias was saved, so the alias field shows the label text, the same default that
		// BusPreferences.getBusStopAlias gives.
		assertEquals(app.getString(R.string.label_bus_stop_alias), field(activity, R.id.edtTextBusStopAlias));
		assertNotNull((AdView) activity.findViewById(R.id.adView));
	}

	@Test
	public void saveStoresTheStopRedrawsAndReturnsTheId() {
		// The widget is bound and drawn first; without it there would be no widget view for the
		// redraw check at the end.
		int id = BusWidgetTest.place(app, 8);
		BusConfigureActivity activity = open(id, new int[] {id}).get();
		((EditText) activity.findViewById(R.id.edtTextBusStop)).setText("70101");
		((EditText) activity.findViewById(R.id.edtTextBusStopAlias)).setText("Casa");
		activity.findViewById(R.id.btnSave).performClick();

		assertEquals("70101", new BusPreferences(app, id).getBusStop());
		assertEquals("Casa", new BusPreferences(app, id).getBusStopAlias());
		ShadowActivity shadow = shadowOf(activity);
		// RESULT_OK, with the widget's id in the result intent, is what a home screen waits for
		// before it keeps a newly placed widget.
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		// The widget's title view now shows the new stop, so saving also pushed a redraw and did
		// not only write the preference.
		assertEquals("70101", BusWidgetTest.text(app, id, R.id.txtViewBusStopTitle));
	}

	@Test
	public void saveOnPlacementRedrawsTheWidgetWithOnlyItsId() throws Exception {
		int id = BusWidgetTest.place(app, 11);
		// A new process that starts with this screen: no broadcast has made the widget's library yet.
		Field library = BusWidgetActivity.class.getDeclaredField("uLib");
		library.setAccessible(true);
		// Passing null as the target sets a static field; once it is cleared, the save must still
		// redraw even though no earlier broadcast prepared the widget.
		library.set(null, null);
		// A null id list matches the placement intent, so the redraw has to work from the single
		// id alone.
		BusConfigureActivity activity = open(id, null).get();
		((EditText) activity.findViewById(R.id.edtTextBusStop)).setText("70455");
		activity.findViewById(R.id.btnSave).performClick();
		assertEquals("70455", BusWidgetTest.text(app, id, R.id.txtViewBusStopTitle));
	}

	@Test
	public void backCancelsWithTheUpdateAction() {
		BusConfigureActivity activity = open(9, new int[] {9}).get();
		activity.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// Even a cancel returns the update action in its result intent.
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, shadowOf(activity).getResultIntent().getAction());
	}

	@Test
	public void shareButtonLogoAndLabelOpenTheTextChooser() {
		BusConfigureActivity activity = open(10, null).get();
		// Each of the three views is clicked in turn; getNextStartedActivity takes the intent off
		// the started queue, so every pass checks only the chooser of its own click.
		for (int view : new int[] {R.id.btnShare, R.id.imgViewIxbeVioLogo, R.id.txtViewLabelShare}) {
			activity.findViewById(view).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("text/plain", send.getType());
			assertEquals("App Android BusRm Lite", send.getStringExtra(Intent.EXTRA_SUBJECT));
			// The shared text is only checked to contain the app's package id, not its full
			// wording.
			assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.ixbevio.busrm"));
		}
	}
}
