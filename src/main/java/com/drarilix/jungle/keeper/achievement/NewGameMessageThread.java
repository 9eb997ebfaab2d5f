/*
 * Sets what to 2059 on the given message and posts it to MyGameActivity.helper from a new thread;
 * MainMenuLayer starts it for the start icon.
 */
package com.drarilix.jungle.keeper.achievement;

import android.os.Message;

class NewGameMessageThread extends Thread {
	final MainMenuLayer owner;

	NewGameMessageThread(MainMenuLayer owner, Message message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		super.run();
		this.message.what = 2059;
		MyGameActivity.helper.sendMessage(message);
	}

	private final Message message;
}
