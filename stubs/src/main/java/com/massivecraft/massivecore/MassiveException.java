// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore;

import java.util.ArrayList;
import java.util.List;

/** Its lines are sent to the sender of the command that threw it. */
public class MassiveException extends Exception {

	private static final long serialVersionUID = 1L;

	private final List<String> messages = new ArrayList<>();

	public MassiveException addMsg(String message) {
		messages.add(message);
		return this;
	}

	public List<String> getMessages() {return messages;}

	@Override
	public String getMessage() {
		return String.join("\n", messages);
	}

}
