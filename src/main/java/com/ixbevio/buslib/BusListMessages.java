package com.ixbevio.buslib;

import java.util.List;

/**
 * The maker's messages, in the order the server sends them.
 */
public class BusListMessages {

	private List<String> messages;

	public BusListMessages(List<String> msgs) {
		messages = msgs;
	}

	public int lenSize() {
		return messages.size();
	}

	public String getIdxMsg(int idx) {
		return messages.get(idx);
	}
}
