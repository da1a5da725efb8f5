package com.obrelix.swing;

import com.obrelix.client.Field;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;

import javax.swing.JPanel;

/*
	JPanel on which the schema's edit fields are outlined
*/
class SwingSchemaPanel extends JPanel {

	SwingBaseView bv;

	/**
	 * Corners are drawn once only: the sides skip the rows of the top and bottom lines, since a
	 * pixel drawn twice in XOR mode would cancel itself.
	 */
	private void toggleField(SwingField sf, Graphics g) {
		if (sf.editWidth <= 2) {
			// not necessary to toggle line-zero edit fields
			return;
		}

		// In XOR mode, drawing the same outline a second time restores the original pixels, so
		// this one method both shows and erases an outline.
		g.setXORMode(Color.darkGray);

		// top line
		g.drawLine(sf.editX, sf.editY, sf.editX+sf.editWidth-1, sf.editY);

		// bottom line
		g.drawLine(sf.editX, sf.editY+sf.editHeight, sf.editX+sf.editWidth-1, sf.editY+sf.editHeight);

		// left line
		g.drawLine(sf.editX, sf.editY+1, sf.editX, sf.editY+sf.editHeight-1);

		// right line
		g.drawLine(sf.editX+sf.editWidth-1, sf.editY+1, sf.editX+sf.editWidth-1, sf.editY+sf.editHeight-1);
	}

	// helper method called by SwingSchemaView
	void toggleField(SwingField sf) {
		// getGraphics returns null while the panel is not displayable, and then nothing is drawn.
		Graphics g = getGraphics();

		if (g != null) {
			toggleField(sf,g);
			g.dispose();
		}
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (bv == null) {
			return;
		}

		// Null entries are skipped, and every other field's tool must be a SwingField.
		Enumeration e = bv.fields.elements();
		Field f;

		while (e.hasMoreElements()) {
			f = (Field) e.nextElement();

			if (f == null) {
				continue;
			}

			toggleField((SwingField) f.tool,g);
		}
	}

}
