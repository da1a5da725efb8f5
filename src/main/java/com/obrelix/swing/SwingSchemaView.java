/*
 * Connects the generic schema editor to a Swing panel: mouse presses, releases, moves and drags on
 * the panel are passed to onMouseEvent as Framework codes. The editor's callbacks for cursor,
 * selection, insertion, removal and renaming are carried out on each field's SwingField label and
 * outline. The constructor mounts a table view, built for the given table, on the same panel. The
 * shared configuration dialog is kept current with the selected field name and with each change.
 */
package com.obrelix.swing;

import com.obrelix.client.BaseView;
import com.obrelix.client.Field;
import com.obrelix.client.Framework;
import com.obrelix.client.SchemaView;
import com.obrelix.client.Table;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

class SwingSchemaView extends SchemaView {

	private SwingBaseView bv;
	private SwingSchemaPanel panel;

	// event codes passed on are those of SchemaView, not of java.awt
	private MouseListener mouseListener = new MouseAdapter() {
		public void mousePressed(MouseEvent e) { 
			SwingSchemaView.this.onMouseEvent(Framework.MOUSE_DOWN,e.getX(),e.getY());
		}

		public void mouseReleased(MouseEvent e) { 
			SwingSchemaView.this.onMouseEvent(Framework.MOUSE_UP,e.getX(),e.getY());
		}
	};

	private MouseMotionListener mouseMotionListener = new MouseMotionAdapter() {
		public void mouseMoved(MouseEvent e) { 
			SwingSchemaView.this.onMouseEvent(Framework.MOUSE_MOVE,e.getX(),e.getY());
		}

		public void mouseDragged(MouseEvent e) { 
			SwingSchemaView.this.onMouseEvent(Framework.MOUSE_DRAG,e.getX(),e.getY());
		}
	};

	SwingSchemaView(Table table, SwingSchemaPanel panel) {
		this.panel = panel;
		this.panel.addMouseListener(mouseListener);
		this.panel.addMouseMotionListener(mouseMotionListener);

		bv = SwingBaseView.createTableView(table);
		bv.mount(this.panel);
	}
	
	/**
	 * Detaches the listeners the constructor added, so the panel stops feeding events to this
	 * view, then repaints and clears the dialog's field name.
	 */
	public void dispose() {
		super.dispose();
		panel.removeMouseListener(mouseListener);
		panel.removeMouseMotionListener(mouseMotionListener);
		panel.repaint();
		SwingApp.configDialog.setFieldName(null);
	}

	protected BaseView getBaseView() {
		return bv;
	}

	/**
	 * POINT_LEFT, for example, yields a west-resize cursor; any mode not listed falls back to the
	 * default cursor.
	 */
	protected void setCursor(int mode) {
		int cursor;

		switch (mode) {
			case POINT_INTERIOR:
				cursor = Cursor.MOVE_CURSOR;
				break;
			case POINT_LEFT:
				cursor = Cursor.W_RESIZE_CURSOR;
				break;
			case POINT_RIGHT:
				cursor = Cursor.E_RESIZE_CURSOR;
				break;
			case POINT_AVAILABLE:
				cursor = Cursor.CROSSHAIR_CURSOR;
				break;
			default:
				cursor = Cursor.DEFAULT_CURSOR;
				break;
		}

		panel.setCursor(Cursor.getPredefinedCursor(cursor));
	}

	protected void setFieldSelected(Field f, boolean selected) {
		SwingField sf = (SwingField) f.tool;
		sf.label.setForeground(selected ? SwingField.HIGHLIGHT_COLOR : SwingField.NORMAL_COLOR);
		SwingApp.configDialog.setFieldName(selected ? sf.label.getText() : null);
	}

	protected void removeField(Field f) {
		SwingField sf = (SwingField) f.tool;
		panel.remove(sf.label);
		// The outline is drawn in XOR mode, so drawing it a second time erases it from the panel.
		panel.toggleField(sf);
		super.removeField(f);
	}

	protected void insertField(Field f) {
		SwingField sf = new SwingField(f);
		sf.mount(panel);
		super.insertField(f);
	}

	protected void setFieldName(Field f, String name) {
		f.name = name;
		((SwingField) f.tool).label.setText(name);
	}

	protected void modified() {
		SwingApp.configDialog.updateConfig();
		SwingApp.configDialog.updateState();
	}

}
