package com.ixbevio.buslib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The buses of one answer of the bus data server, soonest first. Each answer line reads
 * "LINE MINUTES", e.g. "64 3".
 */
public class BusListElements {

	private List<String[]> buses = new ArrayList<String[]>();

	public BusListElements(String answer) {
		for (String row : answer.split("\n")) {
			if (!"".equals(row.trim())) buses.add(row.trim().split("\\s+"));
		}
		Collections.sort(buses, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return Integer.parseInt(a[1]) - Integer.parseInt(b[1]);
			}
		});
	}

	public boolean isValued() {
		return !buses.isEmpty();
	}

	public String getBusLine(int idx) {
		return buses.get(idx)[0];
	}

	public String getArrivalBusLine(int idx) {
		return buses.get(idx)[1];
	}

	/**
	 * The entries from index from up to, not including, to, one "LINE ARRIVAL" a line; fewer
	 * when the answer holds fewer.
	 */
	public String getSortedText(int from, int to) {
		StringBuilder text = new StringBuilder();
		for (int i = from; i < Math.min(to, buses.size()); i++) {
			text.append(getBusLine(i)).append(' ').append(getArrivalBusLine(i)).append('\n');
		}
		return text.toString();
	}
}
