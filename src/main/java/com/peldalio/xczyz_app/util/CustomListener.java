/*
 * Abstract callback whose sendTextToListener passes the text straight to the subclass's
 * onTextChange, on the calling thread.
 */
package com.peldalio.xczyz_app.util;

public abstract class CustomListener {
	public void sendTextToListener(CharSequence text) {
		onTextChange(text);
	}

	public abstract void onTextChange(CharSequence text);
}
