/*
 * Runs one widget's life under Robolectric and prints what it shows. It places widget 1, taps btn2
 * to open the configure screen, and saves the stop and alias from the stop and alias system
 * properties, or 70101 and Casa when they are absent. It then taps btn1 for a refresh. Widget
 * prints list the text of every view in FIELDS. It asserts nothing and is run for its output.
 */
package com.ixbevio.busrm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example: plays the home screen's part, and no more, under Robolectric, with the stub
 * bus data server. mvn -q test -Dtest=WidgetHost -Dstop=70101 -Dalias=Casa
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetHost {

	private static final int[] FIELDS = {R.id.txtViewBusStopTitle, R.id.txtViewBusStopAlias, R.id.busArrival,
			R.id.busArrivalTime, R.id.update, R.id.refreshTime, R.id.txtVwMsg, R.id.txtTrialDays};

	private final Application app = RuntimeEnvironment.getApplication();

	private void print(String step, View widget) {
		System.out.println("== " + step);
		for (int id : FIELDS) {
			String text = ((TextView) widget.findViewById(id)).getText().toString();
			// Newlines become " | " so each field prints on one line, for example the multi-row
			// update text.
			System.out.println(app.getResources().getResourceEntryName(id) + ": " + text.replace("\n", " | "));
		}
	}

	private View tap(View widget, int button) {
		widget.findViewById(button).performClick();
		shadowOf(app.getMainLooper()).idle();
		// The view for widget 1 is fetched again so the print shows the latest drawing.
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(1);
	}

	@Test
	public void run() throws Exception {
		HttpServer server = BusWidgetTest.startServer(app);
		try {
			BusWidgetTest.place(app, 1);
			View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(1);
			print("Widget placed", widget);

			tap(widget, R.id.btn2);
			// The btn2 tap starts the configure screen through an intent; the test takes that
			// intent off the queue and builds the screen from it, as the home screen would.
			Intent started = shadowOf(app).getNextStartedActivity();
			Activity screen = Robolectric.buildActivity(BusConfigureActivity.class, started).setup().get();
			System.out.println("== btn2: " + screen.getTitle());
			TextView stop = screen.findViewById(R.id.edtTextBusStop);
			TextView alias = screen.findViewById(R.id.edtTextBusStopAlias);
			System.out.println("edtTextBusStop: " + stop.getText() + "\nedtTextBusStopAlias: " + alias.getText());
			stop.setText(System.getProperty("stop", "70101"));
			alias.setText(System.getProperty("alias", "Casa"));
			screen.findViewById(R.id.btnSave).performClick();
			System.out.println("Saved: result " + (shadowOf(screen).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED"));
			print("Widget after Save", shadowOf(AppWidgetManager.getInstance(app)).getViewFor(1));

			print("btn1 tapped", tap(widget, R.id.btn1));
		} finally {
			// The server is stopped in finally, so a failed step does not leave the port taken for
			// the next run.
			server.stop(0);
		}
	}
}
