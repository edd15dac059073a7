package com.ixbevio.buslib;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Talks to the bus data server, whose base address is the string resource bus_server_url.
 */
public class UtilityLibrary {

	private static final int TIMEOUT_MS = 3000;
	private static final String TRIAL_KEY = "trial=";

	private Context ctx;
	private Calendar lastTrialDate = null;
	private BusListMessages busMessagesList = null;

	public UtilityLibrary(Context cx) {
		ctx = cx;
	}

	private String getServerURL() {
		return ctx.getResources().getString(ctx.getResources().getIdentifier("bus_server_url", "string", ctx.getPackageName()));
	}

	/**
	 * For example, stop "70101" gives "<bus_server_url>/arrivals?app=busrm&stop=70101".
	 */
	public String getURL(String app, String busStop) {
		try {
			return getServerURL() + "/arrivals?app=" + URLEncoder.encode(app, "UTF-8") + "&stop=" + URLEncoder.encode(busStop, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The buses at the stop of that address, or null when the server can't be reached or answers
	 * with an error.
	 */
	public BusListElements getInfoTravel(String app, String url) {
		String answer = fetch(url);
		return (answer == null) ? null : new BusListElements(answer);
	}

	public boolean isNumeric(String s) {
		return (s != null) && s.matches("[0-9]+");
	}

	public String getTime() {
		return new SimpleDateFormat("HH:mm", Locale.ITALY).format(new Date());
	}

	/**
	 * Fetches the maker's compound data: a first line "trial=" with the trial end date
	 * (yyyy-MM-dd), empty when none is granted, then one message a line.
	 */
	public void getIxbeVioCompoundData() {
		String answer = fetch(getServerURL() + "/compound");
		lastTrialDate = null;
		busMessagesList = null;
		if (answer == null) return;

		List<String> msgs = new ArrayList<String>();
		for (String row : answer.split("\n")) {
			if (row.startsWith(TRIAL_KEY)) {
				lastTrialDate = parseDate(row.substring(TRIAL_KEY.length()).trim());
			} else if (!"".equals(row.trim())) {
				msgs.add(row.trim());
			}
		}
		if (!msgs.isEmpty()) busMessagesList = new BusListMessages(msgs);
	}

	private Calendar parseDate(String date) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY).parse(date));
			return cal;
		} catch (ParseException e) {
			return null;
		}
	}

	public Calendar getLastTrialDate() {
		return lastTrialDate;
	}

	public BusListMessages getBusMessagesList() {
		return busMessagesList;
	}

	/**
	 * The body of a GET, or null on any failure. Android refuses network I/O on the main thread,
	 * so it runs on a worker thread that this call waits for.
	 */
	private String fetch(final String address) {
		FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
			public String call() throws Exception {
				HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
				conn.setConnectTimeout(TIMEOUT_MS);
				conn.setReadTimeout(TIMEOUT_MS);
				try {
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
					Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
					return body.hasNext() ? body.next() : "";
				} finally {
					conn.disconnect();
				}
			}
		});
		new Thread(task).start();
		try {
			return task.get(2 * TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			task.cancel(true);
			return null;
		}
	}
}
