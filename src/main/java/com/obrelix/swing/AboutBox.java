/*
 * Modal about dialog laid out by absolute pixel positions. A header, a read-only text area and an
 * OK button sit in a fixed 470x250 window. The button disposes the dialog, and the constructor
 * centres it over the parent frame.
 */
package com.obrelix.swing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class AboutBox extends JDialog {
	JLabel header = new JLabel();
	JTextArea textArea = new JTextArea();
	JButton button = new JButton();

	AboutBox(final Frame parent) {
		super(parent, true);

		header.setSize(new Dimension(410, 25));
		// A width of 410 at x 30 spans 30 to 440, centred in the 470-pixel window.
		header.setLocation(new Point(30, 0));
		header.setVisible(true);
		header.setText(SwingPreload.ABOUT_HEADER);
		header.setHorizontalTextPosition(SwingConstants.CENTER);
		header.setHorizontalAlignment(SwingConstants.CENTER);
		header.setFont(new Font("Serif", Font.BOLD, 18));

		textArea.setSize(new Dimension(430, 155));
		textArea.setLocation(new Point(20, 30));
		textArea.setEditable(false);
		textArea.setText("\n"
				+ "  Example Software, Inc.\n"
				+ "  web:    www.vendor.example\n"
				+ "  e-mail: support@vendor.example\n\n"
				+ "  Copyright 2001-2011 Jane Doe, Ph.D.\n");

		button.setSize(new Dimension(70, 25));
		// Spans 200 to 270, so its middle at 235 is half the window width.
		button.setLocation(new Point(200, 195));
		button.setText(SwingPreload.OK_TEXT);

		setSize(new Dimension(470, 250));
		setResizable(false);
		// Without a layout manager, the explicit sizes and locations above are the ones used.
		getContentPane().setLayout(null);
		setTitle(SwingPreload.ABOUT_TITLE);

		getContentPane().add(header);
		getContentPane().add(textArea);
		getContentPane().add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				dispose();
			}
		});

		// center dialog
		final Dimension dialogSize = getSize();
		// The dialog size is read after it was set, so centring uses 470x250.
		final Dimension frameSize = parent.getSize();
		final Point loc = parent.getLocation();
		// A parent at (100,100) sized 800x600 puts the dialog at (265,275); a parent smaller than
		// the dialog gives a negative offset.
		setLocation(loc.x + (frameSize.width - dialogSize.width) / 2, loc.y
				+ (frameSize.height - dialogSize.height) / 2);
	}
}
