package com.obrelix.mac;

import com.obrelix.client.App;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program once, as the java launcher does, for every test class, and plays
 * the user's part in its modal dialogs.
 */
public class TestHost {
	public static synchronized MacApp start() {
		if (App.app == null) MacApp.main(new String[0]);
		return (MacApp) App.app;
	}

	// runs a user's action on the event thread, as the window does
	public static void edt(Runnable action) {
		try {
			SwingUtilities.invokeAndWait(action);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void menu(int id) {
		edt(() -> App.app.onMenuClick(id, 0));
	}

	public static void button(int id) {
		edt(() -> App.app.onButtonClick(id));
	}

	public static Dialog findDialog(Class<?> type) {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return (Dialog) w;
			pause(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " is showing");
	}

	// presses the button with the given text in the next modal dialog, from another thread
	public static Thread answer(String buttonText) {
		Thread t = new Thread(() -> {
			AbstractButton b = find(findDialog(Dialog.class), buttonText);
			SwingUtilities.invokeLater(b::doClick);
		});
		t.start();
		return t;
	}

	public static AbstractButton find(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = find((Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	public static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
