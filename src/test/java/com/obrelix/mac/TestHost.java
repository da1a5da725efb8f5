package com.obrelix.mac;

import com.obrelix.awt.AwtApp;
import com.obrelix.client.App;
import com.obrelix.client.Framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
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
	/**
	 * Synchronized so only one caller runs main; later test classes find App.app set and reuse the
	 * program.
	 */
	public static synchronized MacApp start() {
		if (App.app == null) MacApp.main(new String[0]);
		return (MacApp) App.app;
	}

	// runs a user's action on the event thread, as the window does
	public static void edt(Runnable action) {
		try {
			// Must not run on the event thread, where invokeAndWait throws; a failure in the
			// action fails the test unchecked.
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
		// Started before the menu: the save prompt is modal, so the menu call returns only once it
		// is answered.
		Thread t = App.app.canDiscard() ? null : answer("Don't Save");
		menu(Framework.MENU_FILE_SAMPLE);
		if (t != null) join(t);
	}

	// the sample, with every element moved one pixel right and not saved
	public static void edit() {
		sample();
		menu(Framework.MENU_EDIT_SELECT_ALL);
		edt(() -> App.app.onKeyPress(Framework.KEYBOARD_RIGHT));
	}

	// a new, empty document at normal size
	public static void newDocument() {
		sample();
		menu(Framework.MENU_FILE_NEW);
		menu(Framework.MENU_VIEW_NO_ZOOM);
	}

	public static void showEditPanel() {
		if (!AwtApp.mainFrame.getEditPanel().isShowing()) button(Framework.BUTTON_EDIT);
	}

	// presses a Swing button of a showing window, as a user does
	public static void press(Container c, String text) {
		// find is evaluated on the calling thread; with no such button the bound method reference
		// throws NullPointerException there.
		edt(find(c, text)::doClick);
	}

	public static void join(Thread t) {
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static MenuItem menuItem(String menu, String item) {
		MenuBar bar = AwtApp.mainFrame.getMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			for (int j = 0; bar.getMenu(i).getLabel().equals(menu) && j < bar.getMenu(i).getItemCount(); j++)
				if (bar.getMenu(i).getItem(j).getLabel().equals(item)) return bar.getMenu(i).getItem(j);
		throw new AssertionError("no " + menu + " > " + item);
	}

	// chooses an item of the menu bar, as a user does
	public static void choose(String menu, String item) {
		MenuItem mi = menuItem(menu, item);
		edt(() -> mi.dispatchEvent(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, item)));
	}

	public static void button(int id) {
		edt(() -> App.app.onButtonClick(id));
	}

	// a mouse event at a point of the zoomed document, through the viewport as the window sends it
	public static void mouse(int id, int x, int y) {
		// Scroll offsets turn document points into viewport points: x 500 with the horizontal
		// scrollbar at 200 is sent as 300.
		edt(() -> App.app.onMouseEvent(id, x - scrollbar(Scrollbar.HORIZONTAL).getValue(),
				y - scrollbar(Scrollbar.VERTICAL).getValue()));
	}

	public static void click(int x, int y) {
		mouse(2, x, y);
		mouse(7, x, y);
	}

	// presses at the first point, drags through the others and releases at the last
	public static void drag(int... xy) {
		mouse(2, xy[0], xy[1]);
		// drag(10, 20, 30, 40) presses at 10,20, drags to 30,40 and releases there.
		for (int i = 2; i < xy.length; i += 2) mouse(6, xy[i], xy[i + 1]);
		mouse(7, xy[xy.length - 2], xy[xy.length - 1]);
	}

	// a key pressed on the drawing, with or without Ctrl
	public static void key(int code, boolean ctrl) {
		edt(() -> {
			Component viewport = null;
			for (Panel p : components(AwtApp.mainFrame, Panel.class))
				if (p.getClass().getSimpleName().equals("Viewport")) viewport = p;
			// Throws NullPointerException when no panel named Viewport is found; with several, the
			// last one found gets the key.
			viewport.dispatchEvent(new KeyEvent(viewport, KeyEvent.KEY_PRESSED, 0, ctrl ? KeyEvent.CTRL_DOWN_MASK : 0, code,
					KeyEvent.CHAR_UNDEFINED));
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
		// Tries for about ten seconds before failing.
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
					// Takes the first showing dialog holding a JOptionPane; without the named
					// button, b::doClick throws here and the box stays open.
					if (!(w instanceof Dialog) || !w.isShowing() || components(w, JOptionPane.class).isEmpty()) continue;
					AbstractButton b = find(w, buttonText);
					// Queues the click and ends without waiting for it.
					SwingUtilities.invokeLater(b::doClick);
					return;
				}
				pause(100);
			}
		});
		t.start();
		return t;
	}

	// answers the next file dialog with the given file, as a user picks it; gives up when interrupted
	public static Thread pickFile(File dir, String name) {
		Thread t = new Thread(() -> {
			try {
				for (int i = 0; i < 100; i++, Thread.sleep(100)) {
					for (Window w : Window.getWindows()) {
						if (!(w instanceof FileDialog) || !w.isShowing()) continue;
						FileDialog d = (FileDialog) w;
						shownDirectory = d.getDirectory();
						d.setDirectory(dir.getPath());
						d.setFile(name);
						// Hiding the dialog ends its modal show, so the program reads the
						// directory and file set here.
						d.setVisible(false);
						return;
					}
				}
			} catch (InterruptedException e) {
			}
		});
		t.start();
		return t;
	}

	/**
	 * Written by the pickFile thread; join that thread before reading it.
	 */
	public static String shownDirectory;

	public static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
