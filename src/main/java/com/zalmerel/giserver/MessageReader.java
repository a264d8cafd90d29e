/*
 * Runs as a thread body that reads one AdminMessage after another from the stream and passes each
 * to Admin to be logged and processed.
 */
package com.zalmerel.giserver;

import java.io.BufferedInputStream;
import java.io.IOException;

	public class MessageReader implements Runnable {
	
	BufferedInputStream bis    = null;
	Admin            adm    = null;

	public MessageReader (Admin inAdmin, BufferedInputStream inBis) {
		adm = inAdmin;
		bis = inBis;
	}

	public void run ()
	{
		while (true) {
			AdminMessage msg = new AdminMessage(0);
			try {
				msg.receive(bis);
				adm.alogWrite("MessageReader received "
						+ msg.getMsgId() + " message.");
				adm.processMessage (msg);
			} catch (IOException e) {
				// Any read error ends the thread; the error dialog appears only while still
				// connected and not shutting down.
				if (adm.currentlyConnected() && ! adm.isInsideShutdown()) {
					adm.showError ("Message Read Error", e.toString());
				}
				// shut down thread
				return;
			}
		}
	}

}
