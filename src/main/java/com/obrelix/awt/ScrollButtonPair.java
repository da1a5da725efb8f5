/*
 * Stacks an up and a down ScrollButton in a fixed box and sends their clicks to scrollUp and
 * scrollDown, which do nothing until a subclass overrides them.
 */
package com.obrelix.awt;

class ScrollButtonPair extends MarginPanel {
  ScrollButtonPair(int x, int y, int w, int h) {
    setBounds(x, y, w, h);
    setLayout(null);
    ScrollButton sb = new ScrollButton(true) {
      @Override protected void click() { scrollUp(); }
    };
    add(sb);  sb.setBounds(0, 0, w, h/2);
    sb = new ScrollButton(false) {
      @Override protected void click() { scrollDown(); }
    };
    // The lower button starts at h - h/2, e.g. h = 33 puts it at 17.
    add(sb);  sb.setBounds(0, h - h/2, w, h/2);
  }
  
  protected void scrollUp() {
  }
  
  protected void scrollDown() {
  }
}
