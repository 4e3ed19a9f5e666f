/*
 * Exception type for command errors that carries one message, taken from text or from
 * plain-rendered Mson.
 */
package fr.pellerex.dragonistan;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.mson.Mson;

public class DException extends MassiveException{
	private static final long serialVersionUID = 1L;

	public DException(String msg) {
		// An empty string leaves the exception with no message.
		if (msg.isEmpty())
			return;
		super.addMsg(msg);
	}

	public DException(Mson msg) {
		super.addMsg(msg.toPlain(true));
	}

	public DException() {
	}
}
