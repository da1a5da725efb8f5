package com.obrelix.client;

/**
	An abstract class that encapsulates the system
	clipboard.
*/
public abstract class SystemClipboard {

	/**
	 * These fields are static, so every instance shares one cached contents and one listener.
	 */
	private static Object contents;
	private static ClipboardListener listener;



	protected abstract Object _get();
	protected abstract Object _getString();
	protected abstract void _put(Object data);



	private static void modified() {
		if (listener != null)
			listener.onClipboardChange();
	}



	/**
		Activate the single application-level clipboard listener.

		@param listener clipboard listener to activate
	*/
	public static void setClipboardListener(ClipboardListener listener) {
		// A new listener replaces the old one, and null turns notifications off.
		SystemClipboard.listener = listener;
	}



	/**
		Reload the current clipboard contents from the system.
	*/
	public void refresh() {
		contents = _get();
		modified();
	}



	public void refreshStringOnly() {
		contents = _getString();
		modified();
	}



	/**
		Replace the system clipboard contents.

		@param data a new clipboard object
	*/
	public void put(Object data) {
		// The system clipboard is written first, then the cache, then the listener is told.
		_put(data);
		contents = data;
		modified();
	}



	/**
		Get the current clipboard contents.

		@return last value read or inserted in "put"
	*/
	public Object get() {
		return contents;
	}

}
