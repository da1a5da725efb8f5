/*
 * Builds and runs the application's main AWT window: a top action bar, a left column of tool,
 * property and edit button bars, a scrollable white viewport, and a bottom edit panel holding six
 * record-view cards. Viewport keys, mouse input, scrollbar moves, menu clicks and window events
 * become Framework codes passed to AwtApp.app. The app drives the frame back through the public
 * setters here: menu and button state, scrollbars, repaint, cursor and panels. The constructor
 * only lays out the window. init must fill the menus and buttons from the record table before
 * those setters are used, and go shows the frame and reports the first viewport size.
 */
package com.obrelix.awt;

import com.obrelix.blob.Blob;
import com.obrelix.client.ButtonFace;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Platform;
import com.obrelix.client.Preload;
import com.obrelix.client.RecordView;
import com.obrelix.client.Rectangle;
import com.obrelix.client.ScrollManager;
import com.obrelix.client.TagImage;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

public class MainFrame extends Frame {
  private static final int SCROLLBAR_SIZE = 16;
  private static final int BOTTOM_MARGIN = 110;
  
  private static final int ANY_INT = 42;
  /**
   * Smallest frame size accepted; processComponentEvent grows a smaller resize back up to these.
   */
  private static final int MIN_WIDTH = 510;
  private static final int MIN_HEIGHT = 480;
  private static final Insets ACTION_INSETS = new Insets(1, 66, 1, 0);
  private static final Insets TOOLPAD_INSETS = new Insets(22, 1, 0, 2);
  private static final Insets PROPERTY_INSETS = new Insets(22, 1, 0, 2);
  private static final Insets EDIT_INSETS = new Insets(0, 12, 44, 0);
  private static final Insets VIEWPORT_INSETS = new Insets(1, 1, 1, 1);
  /**
   * Added to the front of top-level menu labels on a Mac when isMacApp is false.
   */
  private static final String MAC_DEMO_MENU_PREFIX = "g-";
  /**
   * A record whose mackey equals this is left out of the menus and bars when running as the Mac
   * app.
   */
  private static final String SKIP = "SKIP";

  /**
   * Plain menu entry that reports its menu index with value 0 when selected.
   */
  private static class MyMenuItem extends MenuItem implements ActionListener {
    private int menuIndex;
    
    @Override public void actionPerformed(ActionEvent e) {
      // The viewport makes this same call on a mouse press; here it runs before the click is
      // handled.
      AwtRecordView.focusFilterExternal();
      AwtApp.app.onMenuClick(menuIndex, 0);
    }
    
    MyMenuItem(String label, int menuIndex) {
      super(label);
      this.menuIndex = menuIndex;
      addActionListener(this);
    }
  }

  /**
   * Checkbox entry used both for single toggle items (valueIndex 0) and for items of a choice
   * submenu, where each carries the parent menu index plus its own value.
   */
  private static class MyCheckboxMenuItem extends CheckboxMenuItem implements ItemListener {
    private int menuIndex;
    private int valueIndex;

    @Override public void itemStateChanged(ItemEvent ie) {
      AwtApp.app.onMenuClick(menuIndex, valueIndex);
      // AWT flips the check mark on every click, so clicking a checked item would uncheck it;
      // forcing it back on keeps the chosen item marked, with other states set through
      // setMenuChecked.
      setState(true);
    }
    
    /**
     * Radio-style update: the item is checked only when state equals its own value, so passing 3
     * to every item of a submenu checks just the one whose valueIndex is 3.
     */
    public void setState(int state) {
      setState(valueIndex == state);
    }
    
    MyCheckboxMenuItem(String label, int menuIndex, int valueIndex) {
      super(label);
      this.menuIndex = menuIndex;
      this.valueIndex = valueIndex;
      addItemListener(this);
    }
  }

  /**
   * White drawing surface whose painting and input go to the app in viewport pixel coordinates.
   */
  private class Viewport extends Panel {
    @Override public void paint(java.awt.Graphics awtGraphics) {
      // Scroll offsets come from the scrollbars' current values, so the app draws its content
      // shifted by the scroll position.
      Graphics g = new Graphics(new AwtGraphics(awtGraphics, true), hScrollbar.getValue(), vScrollbar.getValue());
      AwtApp.app.paint(g, false);
    }

    @Override public void processKeyEvent(KeyEvent e) {
      // Only presses are handled; releases and typed characters are ignored.
      if (e.getID() != KeyEvent.KEY_PRESSED) return;
      boolean ctrl = (e.getModifiers() & KeyEvent.CTRL_MASK) != 0;
      int dir = 0;
      switch (e.getKeyCode()) {
        case KeyEvent.VK_BACK_SPACE:
        case KeyEvent.VK_DELETE:
          // Backspace and Delete both act as the erase-task button.
          AwtApp.app.onButtonClick(Framework.BUTTON_TASK_ERASE);
          return;
        case KeyEvent.VK_ESCAPE:
          AwtApp.app.onKeyPress(Framework.KEYBOARD_ESCAPE);
          return;
        case KeyEvent.VK_LEFT:  dir = Framework.KEYBOARD_LEFT; break;
        case KeyEvent.VK_RIGHT: dir = Framework.KEYBOARD_RIGHT; break;
        case KeyEvent.VK_UP:    dir = Framework.KEYBOARD_UP; break;
        case KeyEvent.VK_DOWN:  dir = Framework.KEYBOARD_DOWN; break;
      }
      // Arrow keys count only with Ctrl held; a plain arrow press sets dir but is then dropped.
      if (dir != 0 && ctrl) AwtApp.app.onKeyPress(dir);
    }
    
    @Override public void processMouseEvent(MouseEvent e) {
      int type = 0;
      switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
          // The toggle modifier is Shift on a Mac and Ctrl elsewhere.
          type = (Platform.IS_MAC ? e.isShiftDown() : e.isControlDown()) ? Framework.MOUSE_DOWN_TOGGLE : Framework.MOUSE_DOWN;
          // Off the Mac Shift wins, so Ctrl+Shift+click gives MOUSE_DOWN_EXTEND rather than
          // toggle.
          if (e.isShiftDown() && !Platform.IS_MAC) type = Framework.MOUSE_DOWN_EXTEND;
          break;
        case MouseEvent.MOUSE_RELEASED:   type = Framework.MOUSE_UP; break;
        // Clicks, enters and exits are not forwarded.
        default: return;
      }
      AwtRecordView.focusFilterExternal();
      AwtApp.app.onMouseEvent(type, e.getX(), e.getY());
    }
    
    @Override public void processMouseMotionEvent(MouseEvent e) {
      int type = 0;
      switch (e.getID()) {
        case MouseEvent.MOUSE_MOVED:    type = Framework.MOUSE_MOVE; break;
        case MouseEvent.MOUSE_DRAGGED:  type = Framework.MOUSE_DRAG; break;
        default: return;
      }
      AwtApp.app.onMouseEvent(type, e.getX(), e.getY());
    }

    Viewport() {
      setBackground(Color.white);
      // enableEvents lets the process* overrides receive these events without registering
      // listeners.
      enableEvents(
        AWTEvent.KEY_EVENT_MASK |
        AWTEvent.MOUSE_EVENT_MASK |
        AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
  }
  
  /**
   * Scrollbar that reports every adjustment to the app with both axes' values.
   */
  private class MyScrollbar extends Scrollbar {

    @Override public void processAdjustmentEvent(AdjustmentEvent e) {
      super.processAdjustmentEvent(e);
      int h = hScrollbar.getValue();
      int v = vScrollbar.getValue();
      // The moved bar's value comes from the event and the other bar's from its current value,
      // e.g. dragging the vertical bar to 120 while the horizontal one sits at 40 reports (40,
      // 120).
      if (e.getSource() == hScrollbar)  h = e.getValue(); else
      if (e.getSource() == vScrollbar)  v = e.getValue();
      AwtApp.app.onViewportScroll(h, v);
    }
    
    MyScrollbar(int orientation) {
      super(orientation);
      enableEvents(AWTEvent.ADJUSTMENT_EVENT_MASK);
    }
  }
  
  /**
   * Indexed by Framework button index; filled by init, with custom figure buttons replaced in
   * onConfigChange.
   */
  private AwtButton[] button = new AwtButton[Framework.BUTTON_MAX + 1];  
  private ActionBar actionBar;
  private ToggleBar toolBar;
  /**
   * Indexed 1..BAR_MAX by bar number; slot 0 stays null.
   */
  private ToggleBar[] propertyBar;
  private ToggleBar editBar;
  private Panel propertyPanel;
  private Panel rightPanel;
  private Panel bottomPanel;
  private Panel editPanel;
  private Scrollbar hScrollbar;
  private Scrollbar vScrollbar;
  private boolean editPanelState = false;
  private MenuBar menuBar;
  /**
   * Indexed by Framework menu index and holds top-level Menus as well as items, so init can find
   * each record's parent here.
   */
  private MenuItem[] menu = new MenuItem[Framework.MENU_MAX + 1];
  private Viewport viewport;
  /**
   * Card i pairs with cardPanel[i] and cardView[i], and that card's record view type is i - 1.
   */
  private String[] cardName = { "Label", "Blank", "Doc", "Figure", "Family", "Home" };
  private Panel[] cardPanel = new Panel[6];
  private AwtRecordView[] cardView = new AwtRecordView[6];
  private CardLayout cardLayout;

  MainFrame() {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int x = d.width;
    int y = d.height;
    // Places the frame 5% in from the screen's top-left at 90% of its width and 80% of its height,
    // e.g. 1920x1080 gives 1728x864 at (96, 54).
    setBounds(x/20, y/20, x*9/10, y*4/5);
    // Needed so processWindowEvent and processComponentEvent are called.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
    setIconImage(new Image16(Blob.force("{unPhI7e2042230TVw#dxTHSmyQHagmWewHba30lQoMi7m29klrvKUU_d6tXtCBzzVOVNPf_fVdQR6FRtvLHPL#_dNuiHqozlJ#XzBiDZV#Eyhyggp__Ly5o3p3Cqk3}")).toImage());
    menuBar = new MenuBar();
    actionBar = new ActionBar();
    toolBar = new ToggleBar();
    propertyBar = new ToggleBar[Framework.BAR_MAX + 1];
    // Index 0 is left unused so bar numbers can index the array directly.
    for (int i = 1; i <= Framework.BAR_MAX; i++) propertyBar[i] = new ToggleBar();
    editBar = new ToggleBar();
    cardLayout = new CardLayout();
    editPanel = new Panel() {
      @Override public Dimension getMinimumSize() {
        // Fixed size, so the bottom panel opened by showEditPanel always takes the same height.
        return new Dimension(450, 90 + 15);
      }
      @Override public Dimension getPreferredSize() {
        return getMinimumSize();
      }
    };
    editPanel.setLayout(cardLayout);
    for (int i = 0; i < cardName.length; i++) {
      Panel p = new Panel();
      cardPanel[i] = p;
      // Null layout, so whatever is added to a card keeps the bounds it is given.
      p.setLayout(null);
      editPanel.add(p, cardName[i]);
    }
    setMenuBar(menuBar);
    Panel leftPanel = new MarginPanel();  leftPanel.setLayout(new BorderLayout());
    leftPanel.add(new InsetsPanel(toolBar, TOOLPAD_INSETS), "North");
    propertyPanel = new MarginPanel();  propertyPanel.setLayout(null);
    leftPanel.add(new InsetsPanel(propertyPanel, PROPERTY_INSETS), "Center");
    leftPanel.add(new InsetsPanel(editBar, EDIT_INSETS), "South");
    viewport = new Viewport();
    InsetsPanel viewportPanel = new InsetsPanel(viewport, VIEWPORT_INSETS);
    viewportPanel.setBackground(Color.black);
    vScrollbar = new MyScrollbar(Scrollbar.VERTICAL);   vScrollbar.setSize(SCROLLBAR_SIZE, ANY_INT);
    hScrollbar = new MyScrollbar(Scrollbar.HORIZONTAL); hScrollbar.setSize(ANY_INT, SCROLLBAR_SIZE);
    // The right inset matches the vertical bar's width, so the horizontal bar stops short of the
    // corner below it.
    InsetsPanel hsbPanel = new InsetsPanel(hScrollbar, new Insets(0, 0, 0, SCROLLBAR_SIZE));
    Panel scrollPanel = new Panel(new BorderLayout());
    scrollPanel.add(hsbPanel, "South");
    scrollPanel.add(vScrollbar, "East");
    scrollPanel.add(viewportPanel, "Center");
    bottomPanel = new MarginPanel();  bottomPanel.setVisible(false);  // set visible on showEditPanel()
    rightPanel = new Panel();  rightPanel.setLayout(new BorderLayout());
    rightPanel.add(bottomPanel, "South");
    rightPanel.add(scrollPanel, "Center");
    HintPanel mainPanel = new HintPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(leftPanel, "West");
    mainPanel.add(rightPanel, "Center");
    mainPanel.add(new InsetsPanel(actionBar, ACTION_INSETS), "North");
    setLayout(new BorderLayout());
    add(mainPanel);
  }

  public void go() {
    // The frame is shown first because before that the viewport has no real size to report.
    setVisible(true);
    Dimension viewportSize = viewport.getSize();
    AwtApp.app.onViewportResize(viewportSize.width, viewportSize.height);
    ScrollManager.center();
  }
  
  @Override protected void processWindowEvent(WindowEvent e) {
    switch (e.getID()) {
      case WindowEvent.WINDOW_ACTIVATED:
        AwtApp.app.doWindowActivated();
        break;
      case WindowEvent.WINDOW_CLOSING:
        AwtApp.app.doExit();
        break;
    }
    // Passed on afterwards so registered window listeners still receive the event.
    super.processWindowEvent(e);
  }
  
  @Override protected void processComponentEvent(ComponentEvent e) {
    if (e.getID() == ComponentEvent.COMPONENT_RESIZED) {
      Dimension d = getSize();
      // Grows a too-small frame back to the minimum, e.g. 400x600 becomes 510x600.
      if (d.width < MIN_WIDTH || d.height < MIN_HEIGHT) {
        d.width = Math.max(d.width, MIN_WIDTH);
        d.height = Math.max(d.height, MIN_HEIGHT);
        setSize(d);
      }
      // The viewport size, not the frame size, is reported: it is the area left after the bars and
      // panels.
      Dimension d2 = viewport.getSize();
      AwtApp.app.onViewportResize(d2.width, d2.height);
    }
  }

  public static String menuFix(String s) {  // replaces characters pairwise (old, new) on non-Mac platforms
    if (Platform.IS_MAC) return s;
    String ampPairs = AwtPreload.MENU_FIX_CHAR_PAIRS;
    for (int i = 0; i < ampPairs.length(); i += 2) {
      char oldAmp = ampPairs.charAt(i);
      char newAmp = ampPairs.charAt(i + 1);
      // Replaces every occurrence one at a time, searching again from the start after each.
      for (int j; (j = s.indexOf(oldAmp)) >= 0;) s = s.substring(0, j) + newAmp + s.substring(j + 1);
    }
    return s;
  }
  
  /**
   * Builds menus and buttons in one pass over the table, so a menu record's parent must come
   * earlier for menu[r.parent] to be set.
   */
  public void init(Framework.Record[] record) {
    for (int i = 0; i < record.length; i++) {
      Framework.Record r = record[i];
      if (AwtApp.app.isMacApp() && SKIP.equals(r.mackey)) continue;
      switch (r.init) {
        case Framework.INIT_MENU_SEPARATOR:
          ((Menu)menu[r.parent]).add(new MenuItem("-"));
          break;
        case Framework.INIT_BUTTON_SEPARATOR:
          actionBar.addSeparator();
          break;
        default:
          switch (r.group) {
            case Framework.GROUP_MENU: {
              // Ampersands are stripped first, then the platform character swaps apply.
              String label = menuFix(Preload.removeAmpersand(r.text));
              MenuItem mi;
              if (r.parent == 0) {
                // top level
                if (Platform.IS_MAC && !AwtApp.app.isMacApp()) {
                  label = MAC_DEMO_MENU_PREFIX + label;
                }
                mi = new Menu(label);
                menuBar.add((Menu)mi);
              } else {
                // A sub value offers every record of that group as a choice; subx0 does the same
                // but skips the record with index 0.
                if (r.sub != 0 || r.subx0 != 0) {
                  // has a submenu
                  Menu smi = new Menu(label);
                  int sub;
                  int minIndex;
                  if (r.sub != 0) {
                    sub = r.sub;
                    minIndex = 0;
                  } else {
                    sub = r.subx0;
                    minIndex = 1;
                  }
                  // Scans the whole table for choice records and skips those with null text.
                  for (int j = 0; j < record.length; j++) {
                    Framework.Record r2 = record[j];
                    if (r2.group != sub || r2.index < minIndex || r2.text == null) continue;
                    // Each choice reports the submenu's own index, with its record index as the
                    // value.
                    CheckboxMenuItem smi2 = new MyCheckboxMenuItem(menuFix(Preload.removeAmpersand(r2.text)), r.index, r2.index);
                    addMacShortcut(smi2, r2.mackey);
                    smi.add(smi2);
                  }
                  mi = smi;
                } else {
                  // no submenu
                  if (r.toggle != 0) {
                    // A single toggle item is a checkbox with value 0.
                    mi = new MyCheckboxMenuItem(label, r.index, 0);
                  } else {
                    mi = new MyMenuItem(label, r.index);
                  }
                  addMacShortcut(mi, r.mackey);
                }
                ((Menu)menu[r.parent]).add(mi);
              }
              // Items and parents alike are stored, so later records and the set* methods can find
              // them by index.
              menu[r.index] = mi;
              if (!AwtApp.app.isSupportedMenu(r.index)) mi.setEnabled(false);
              break;
            }
            case Framework.GROUP_BUTTON:
              // Every bar except the task bar holds toggle buttons; task-bar records become action
              // buttons.
              if (r.parent != Framework.BAR_TASKS) {
                // toggle button
                ToggleButton tb = new ToggleButton(r.image, 0, r.hint, r.index, r.parent);
                button[r.index] = tb;
                ToggleBar bar;
                if (r.parent == Framework.BAR_TOOLS) {
                  bar = toolBar;
                } else
                if (r.parent == Framework.BAR_EDIT) {
                  bar = editBar;
                } else
                if (r.parent > 0) {
                  bar = propertyBar[r.parent];
                } else break;
                bar.addButton(tb);
              } else {
                // action button
                ActionButton ab = new ActionButton(r.image, r.hint, r.index, r.parent);
                button[r.index] = ab;
                if (!AwtApp.app.isSupportedButton(r.index)) ab.setState(ButtonFace.DISABLED_STATE);
                actionBar.addButton(ab);
              }
              break;
          }
      }
    }
    // For the Mac app only, the help menu is marked as the menu bar's help menu.
    if (AwtApp.app.isMacApp()) menuBar.setHelpMenu((Menu)menu[Framework.MENU_HELP]);
  }
  
  /**
   * Uses the last character of macKey as the key, and any longer string adds Shift, e.g. a
   * two-character string ending in '[' gives VK_OPEN_BRACKET with Shift; does nothing unless
   * running as the Mac app.
   */
  private void addMacShortcut(MenuItem mi, String macKey) {
    if (!AwtApp.app.isMacApp() || macKey == null) return;
    char ch = macKey.charAt(macKey.length()-1);
    // Bracket characters are mapped to their virtual key codes; other characters are used as they
    // are.
    switch (ch) {
      case '[':  ch = KeyEvent.VK_OPEN_BRACKET;   break;
      case ']':  ch = KeyEvent.VK_CLOSE_BRACKET;  break;
    }
    boolean shift = macKey.length() > 1;
    mi.setShortcut(new MenuShortcut(ch, shift));
  }
  
  public void setScrollbarState(
      boolean hEnabled, int hMin, int hMax, int hCurrent, int hPage,
      boolean vEnabled, int vMin, int vMax, int vCurrent, int vPage) {
    // A bar that ends disabled is disabled before its values change, and one that ends enabled is
    // enabled only after them.
    hScrollbar.setEnabled(hScrollbar.isEnabled() && hEnabled);
    hScrollbar.setValues(hCurrent, hPage, hMin, hMax);
    hScrollbar.setEnabled(hEnabled);
    vScrollbar.setEnabled(vScrollbar.isEnabled() && vEnabled);
    vScrollbar.setValues(vCurrent, vPage, vMin, vMax);
    vScrollbar.setEnabled(vEnabled);
  }

  public void viewportInvalidate(Rectangle r) {
    // Repaints only the given rectangle, which calls Viewport.paint again for that area.
    viewport.repaint(r.p1.x, r.p1.y, r.width(), r.height());
  }
  
  public void doViewportScroll(int srcx, int srcy, int width, int height, int dx, int dy) {
    java.awt.Graphics g = viewport.getGraphics();
    // Moves pixels already drawn by (dx, dy) instead of repainting that area.
    g.copyArea(srcx, srcy, width, height, dx, dy);
    // Releases the graphics context taken from getGraphics.
    g.dispose();
  }

  public void setMenuEnabled(int index, boolean b) {
    menu[index].setEnabled(b);
  }
  
  public void setMenuText(int index, String s) {
    menu[index].setLabel(menuFix(Preload.removeAmpersand(s)));
  }
  
  public void setButtonEnabled(int index, boolean b) {
    button[index].setEnabled(b);
  }
  
  /**
   * For a plain checkbox item any value above 0 checks it; for a choice submenu every item gets
   * the value and only the one with a matching valueIndex ends checked.
   */
  public void setMenuChecked(int index, int value) {
    MenuItem mi = menu[index];
    if (!(mi instanceof Menu)) {
      ((CheckboxMenuItem)mi).setState(value > 0);
    } else {
      Menu sm = (Menu)mi;
      int count = sm.getItemCount();
      for (int i = 0; i < count; i++) {
        // init fills choice submenus only with MyCheckboxMenuItem entries, so this cast holds for
        // them.
        MyCheckboxMenuItem cmi = (MyCheckboxMenuItem)sm.getItem(i);
        cmi.setState(value);
      }
    }
  }

  public void setButtonPushed(int index, boolean b) {
    ((ToggleButton)button[index]).setPressed(b);
  }
  
  /**
   * Uses the same offsets as Viewport.paint, for drawing outside a paint call.
   */
  public Graphics getViewportGraphics() {
    java.awt.Graphics awtG = viewport.getGraphics();
    AwtGraphics g2 = new AwtGraphics(awtG, true);
    return new Graphics(g2, hScrollbar.getValue(), vScrollbar.getValue());
  }
  
  /**
   * Number of the property bar on show; 0 means none.
   */
  private int currentPropertyBarIndex = 0;
  
  public void showPropertyBar(int index) {
    if (currentPropertyBarIndex == index) return;
    Panel panel;
    if (currentPropertyBarIndex > 0)  propertyPanel.removeAll();
    currentPropertyBarIndex = index;
    if (currentPropertyBarIndex > 0) {
      panel = propertyBar[currentPropertyBarIndex];
      propertyPanel.add(panel);
      Dimension d = panel.getSize();
      // propertyPanel has a null layout, so it takes the bar's size and its parent is laid out
      // again to use it.
      propertyPanel.setSize(d);
      panel.setBounds(0, 0, d.width, d.height);
      propertyPanel.getParent().doLayout();
    }
  }
  
  /**
   * Rebuilds the custom figure buttons from the current config's tags, then recreates the record
   * views.
   */
  public void onConfigChange() {
    TagImage[] tagImage = AwtApp.app.getExpandedCurrentConfig().tags;
    ToggleBar group = propertyBar[Framework.BAR_FIGURE];
    group.reset();
    int i;
    // Finds the highest tag index above 0 that is set; slot 0 is never read.
    for (i = tagImage.length-1; i > 0 && tagImage[i] == null; i--);
    for (int j = 1; j <= i; j++) {
      TagImage ti = tagImage[j];
      if (ti != null) {
        // Tag j maps to button index BUTTON_FIGURE_CUSTOM_A + j - 1, e.g. tag 3 gives CUSTOM_A +
        // 2.
        int index = Framework.BUTTON_FIGURE_CUSTOM_A + j-1; 
        ToggleButton b2 = new ToggleButton(ti.image, -1, ti.name, index, Framework.BAR_FIGURE);
        ToggleButton b1 = (ToggleButton)button[index];
        button[index] = b2;
        // A button must already exist at that index; its state carries over to the replacement.
        b2.setState(b1.getState());
        group.addButton(b2);
      } else {
        // An empty tag below the last set one keeps its slot, so later buttons keep their grid
        // positions.
        group.skipButton();
      }
    }
    for (int j = 0; j < cardView.length; j++) {
      if (cardView[j] != null) {
        cardView[j].dispose();
        cardView[j] = null;
      }
      // Card 1 (Blank) never gets a view; the others get type j - 1, so Label is -1 and Home is 4.
      if (j != 1) cardView[j] = new AwtRecordView(j-1, cardPanel[j]);
    }
  }
  
  public void setViewportCursor(int type) {
    int c = -1;
    switch (type) {
      case Framework.CURSOR_SELECT:  c = Cursor.DEFAULT_CURSOR;   break;
      case Framework.CURSOR_INSERT:  c = Cursor.CROSSHAIR_CURSOR; break;
      case Framework.CURSOR_WAIT:    c = Cursor.WAIT_CURSOR;      break;
    }
    viewport.setCursor(new Cursor(c));
  }
  
  public void showEditPanel(boolean state) {
    // Passing false toggles the panel and passing true opens it, e.g. false while closed opens it.
    if (!state) state = !editPanelState;
    if (state == editPanelState) return;
    if (state) {
      // The edit panel is attached only while shown and detached when hidden.
      bottomPanel.add(editPanel);
      bottomPanel.setVisible(true);
    } else {
      bottomPanel.setVisible(false);
      bottomPanel.remove(editPanel);
    }
    editPanelState = state;
    button[Framework.BUTTON_EDIT].setState(editPanelState ? ButtonFace.SELECTED_STATE : ButtonFace.UP_STATE);
    // Lays the right side out again so the viewport shrinks or grows, then reports its new size.
    rightPanel.validate();
    Dimension viewportSize = viewport.getSize();
    AwtApp.app.onViewportResize(viewportSize.width, viewportSize.height);
  }
  
  public Panel getEditPanel() {
    return editPanel;
  }
  
  public void viewportFocus() {
    viewport.requestFocus();
  }
  
  /**
   * Current record view number; the card on show is cardName[tableIndex + 1].
   */
  private int tableIndex = 0;
  public void showRecordView(int n) {
    // The view is cleared on every call, even when its card is already on show.
    if (cardView[n+1] != null) cardView[n+1].clear();
    if (tableIndex != n) {
      tableIndex = n;
      cardLayout.show(editPanel, cardName[n + 1]);
    }
  }
  
  public RecordView getRecordView() {
    // For tableIndex 0 this is the Blank card, which has no view, so null is returned.
    return cardView[tableIndex + 1];
  }
 
}
