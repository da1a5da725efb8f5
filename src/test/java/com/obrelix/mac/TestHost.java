package com.obrelix.mac;

import com.obrelix.awt.AwtApp;
import com.obrelix.client.App;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Scrollbar;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the program once, as the java launcher does, for every test class, and plays
 * the user's part in its window and its modal dialogs.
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

	// File > Sample Genogram, answering Don't Save for what an earlier test left
	public static void sample() {
		Thread t = App.app.canDiscard() ? null : answer("Don't Save");
		menu(8);
		if (t != null) join(t);
	}

	public static void join(Thread t) {
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void button(int id) {
		edt(() -> App.app.onButtonClick(id));
	}

	// a mouse press and release at a point of the zoomed document, through the viewport
	public static void click(int x, int y) {
		edt(() -> {
			int vx = x - scrollbar(Scrollbar.HORIZONTAL).getValue(), vy = y - scrollbar(Scrollbar.VERTICAL).getValue();
			App.app.onMouseEvent(2, vx, vy);
			App.app.onMouseEvent(7, vx, vy);
		});
	}

	// releases the mouse on an AWT button of the program's own, which clicks it
	public static void release(Component c) {
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false)));
	}

	public static Scrollbar scrollbar(int orientation) {
		for (Scrollbar s : components(AwtApp.mainFrame, Scrollbar.class))
			if (s.getOrientation() == orientation) return s;
		return null;
	}

	public static <T> List<T> components(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(components((Container) child, type));
		}
		return found;
	}

	public static AbstractButton find(Container c, String text) {
		for (AbstractButton b : components(c, AbstractButton.class))
			if (text.equals(b.getText())) return b;
		return null;
	}

	public static <T extends Window> T findWindow(Class<T> type) {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			pause(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " is showing");
	}

	// presses the button with the given text in the next message box, from another thread
	public static Thread answer(String buttonText) {
		Thread t = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					if (!(w instanceof Dialog) || !w.isShowing() || components(w, JOptionPane.class).isEmpty()) continue;
					AbstractButton b = find(w, buttonText);
					SwingUtilities.invokeLater(b::doClick);
					return;
				}
				pause(100);
			}
		});
		t.start();
		return t;
	}

	public static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
