/*
 * Lays out toggle buttons in a two-column grid of 22-pixel cells and shows at most maxN of them,
 * scrolling by rows once there are more. Buttons past the visible limit are parked outside the
 * panel, and a scroll button pair below the grid changes the row offset. reset drops buttons past
 * baseN so the bar can be refilled, as onConfigChange does for custom figure buttons.
 */
package com.obrelix.awt;

import com.obrelix.client.ButtonFace;

import java.awt.Dimension;

public class ToggleBar extends MarginPanel {
  private static final int MAX_BUTTONS = 32;
  private static final int BUTTON_SIZE = 22;
  private static final int SCROLL_GAP = 7;
  private static final int SCROLL_HEIGHT = 32;
  private static final int DEFAULT_BASE_N = 16;
  private static final int DEFAULT_MAX_N = 12;
  
  private int baseN, maxN;  // # buttons kept on reset, max # visible buttons
  private int count = 0;  // total # buttons
  private int state = 0;  // scroll position, in rows
  private ToggleButton[] buttons = new ToggleButton[MAX_BUTTONS];
  private ScrollButtonPair scrollButtonPair;
  
  public ToggleBar() {
    this(DEFAULT_BASE_N, DEFAULT_MAX_N);
  }
  
  public ToggleBar(int baseN, int maxN) {
    setLayout(null);
    this.baseN = baseN;
    this.maxN = maxN;
    scrollButtonPair = new ScrollButtonPair(
        0, maxN*BUTTON_SIZE/2 + SCROLL_GAP,
        2*BUTTON_SIZE, SCROLL_HEIGHT) {
      @Override protected void scrollUp() {
        setScrollState(Math.max(0, state-1));
      }
      @Override protected void scrollDown() {
        setScrollState(Math.min(count, state+1));
      }
    };
  }

  public void skipButton() {
    ToggleButton tb = new ToggleButton(null, 0, null, 0, 0);
    tb.setState(ButtonFace.DISABLED_UP_STATE);  // placeholder for an empty slot
    addButton(tb);
  }
  
  public void addButton(ToggleButton b) {
    if (count < maxN) {
      // Cell (count % 2, count / 2), e.g. the fifth button (count 4) goes to (0, 44).
      b.setLocation((count % 2) * BUTTON_SIZE, (count / 2) * BUTTON_SIZE);
    } else {
      b.setLocation(0, -BUTTON_SIZE);
    }
    // The scroll pair is added once, when the first button past maxN arrives.
    if (count == maxN) add(scrollButtonPair);
    buttons[count++] = b;
    add(b);
    setSize(getMinimumSize());
  }
  
  public void reset() {
    setScrollState(0);
    for (int i = baseN; i < count; i++) {
      remove(buttons[i]);
      buttons[i] = null;
    }
    // The pair is present only if count passed maxN; with the defaults baseN 16 exceeds maxN 12,
    // so it stays.
    if (count > maxN && baseN <= maxN) remove(scrollButtonPair);
    count = baseN;
  }

  @Override public Dimension getMinimumSize() {
    int n = Math.min(count, maxN);
    if (n == 0) n = 1;
    // E.g. count 5 with maxN 12 gives 44 by 66; count 14 adds 7 + 32 for the scroll pair, giving
    // 44 by 171.
    return new Dimension(Math.min(2, count)*BUTTON_SIZE,
        ((n + 1)/2)*BUTTON_SIZE + (count > maxN ? SCROLL_GAP + SCROLL_HEIGHT : 0));
  }
  
  @Override public Dimension getPreferredSize() {
    return getMinimumSize();
  }
  
  public int getScrollState() {
    return state;
  }
  
  public void setScrollState(int n) {
    // The highest row offset is (count + 1 - maxN) / 2, e.g. count 17 with maxN 12 gives 3, which
    // shows buttons 6 to 16.
    n = Math.max(Math.min(n, (count + 1 - maxN)/2), 0);
    if (state == n) return;
    state = n;
    for (int i = 0; i < count; i++) {
      ToggleButton b = buttons[i];
      if (i >= 2*state && i < 2*state + maxN) {
        b.setLocation((i % 2) * BUTTON_SIZE, (i / 2 - state) * BUTTON_SIZE);
      } else {
        // Buttons outside the visible window are moved left of the panel.
        b.setLocation(-BUTTON_SIZE, 0);
      }
    }
  }
  
}
