package com.obrelix.doc;

import com.obrelix.client.App;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;

// Base class for the visual feedback shown while dragging in the viewport.
abstract class Preview {
  static final int SELECT_MARGIN = 20;

  // Start and current point of the drag.
  private Point start, end;

  Preview() {
    // Hide the record view and property bar, except when this is
    // only visual feedback during dragging.
    if (!(this instanceof DragPreview)) {
      App.app.showRecordView(0);
      App.app.showPropertyBar(0);
    }
  }

  // For client dragging.

  void paint(Graphics g) {
    paint(g, start, end, true);
  }

  void init(Point point) {
    end = point;
    start = point;
    // init and finish paint with highlight true; setPos passes false for both of its calls.
    paint(App.app.getViewportGraphics(), start, end, true);
  }

  void setPos(Point point) {
    Graphics g = App.app.getViewportGraphics();
    // Unpaint old stuff
    paint(g, start, end, false);
    end = point;
    // Paint new stuff.
    paint(g, start, end, false);
    // setState sees the already updated end point.
    setState(start, end);
  }

  // Special hook for selecting things.
  void setState(Point start, Point end) {
  }

  // If you override this you should unpaint whatever you painted at
  // the beginning, at the current position.
  abstract void paint(Graphics g,  Point start, Point end, boolean highlight);

  // When the client releases the mouse
  Element finish() {
    // The final paint at the last position clears the feedback before the subclass builds its
    // element.
    paint(App.app.getViewportGraphics(),
      start, end, true);
    return finish
      (start, end);
  }

  // The version without the standard graphics bits.
  Element finish(Point start, Point end) {
    // Returns null when the drag creates nothing.
    return null;
  }
}
