/*
 * Panel in the system control colour that calls App.app.onDeselectAll when a mouse button is
 * released over it; the bars and side panels build on it.
 */
package com.obrelix.awt;

import com.obrelix.client.App;

import java.awt.AWTEvent;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

class MarginPanel extends Panel {
  
  private void click() {
    App.app.onDeselectAll();
  }

  @Override public void processMouseEvent(MouseEvent e) {
    switch (e.getID()) {
      case MouseEvent.MOUSE_RELEASED:
        click();
        break;
    }
  }
  
  MarginPanel() {
    setBackground(SystemColor.control);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }
}
