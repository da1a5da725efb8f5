/*
 * Bridges the platform-neutral App to an AWT main window. Construction records itself as the
 * static app, builds the MainFrame, initialises colours, the frame and the base app from the
 * framework records, then starts the frame. Most methods forward straight to mainFrame, so they
 * rely on it existing, which holds from construction until doExit clears it. Menu-enable and
 * button-enable updates first pass the isSupported hooks, which subclasses can narrow. Mouse
 * events set the shared focus filter so text fields cannot take focus behind them.
 */
package com.obrelix.awt;

import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.RecordView;
import com.obrelix.client.Rectangle;

import java.awt.Panel;

public abstract class AwtApp extends App {
    
    /**
     * Static so AWT components such as buttons and record views can reach the running app and
     * frame without a reference being passed in.
     */
    public static AwtApp app;  
    public static MainFrame mainFrame;

    public AwtApp() {
        // Assigned before anything else so the static reference is valid for all code that runs
        // afterwards, including init.
        app = this;
        mainFrame = new MainFrame();
        init(Framework.getRecords());
        mainFrame.go();
    }//AwtApp

    protected void init(Framework.Record rr[]) {
        // Colours load first because pens and fonts look their colours up in AwtColors when they
        // are built.
        AwtColors.init(rr);
        mainFrame.init(rr);
        super.init(rr);
    }

    public void setScrollbarState(boolean enabled1, int min1, int max1, int val1, int visible1, boolean enabled2, int min2, int max2, int val2, int visible2) {
        mainFrame.setScrollbarState(enabled1, min1, max1, val1, visible1, enabled2, min2, max2, val2, visible2);
    }//setScrollbarState

    public void viewportInvalidate(Rectangle redraw) {
        mainFrame.viewportInvalidate(redraw);
    }//viewportInvalidate
    
    public void doViewportScroll(int srcx, int srcy, int width, int height, int dx, int dy) {
        mainFrame.doViewportScroll(srcx, srcy, width, height, dx, dy);
    }//doViewportScroll()

    public void setMenuEnabled(int item, boolean enabled) {
        // Unsupported items are dropped silently; by default every item is supported.
        if (!isSupportedMenu(item)) {
            return;
        }
        mainFrame.setMenuEnabled(item, enabled);
    }//setMenuEnabled

    public void setMenuText(int item, String text) {
        mainFrame.setMenuText(item, text);
    }//setMenuText
    
    public void setButtonEnabled(int item, boolean enabled) {
        if (!isSupportedButton(item)) {
            return;
        }
        mainFrame.setButtonEnabled(item, enabled);
    }//setButtonEnabled

    /**
     * Returns true for every id; a subclass can override it so setMenuEnabled ignores items it
     * lacks, and isSupportedButton plays the same role for buttons.
     */
    public boolean isSupportedMenu(int id) {
        return true;
    }//isSupportedMenu
    
    public boolean isSupportedButton(int id) {
        return true;
    }//isSupportedButton
    
    public boolean isMacApp() {
        return false;
    }//isMacApp()

    public void setMenuChecked(int item, int checked) {
        mainFrame.setMenuChecked(item, checked);
    }//setMenuChecked

    public void setButtonPushed(int item, boolean checked) {
        mainFrame.setButtonPushed(item, checked);
    }//setButtonPushed
    
    public void doExit() {
        // The forwarding methods dereference mainFrame, so they must not be called after this.
        mainFrame.dispose();
        mainFrame = null;
    }//doExit

    public Graphics getViewportGraphics() {
        return mainFrame.getViewportGraphics();
    }//getViewportGraphics
    
    public void showPropertyBar(int index) {
        mainFrame.showPropertyBar(index);
    }//showPropertyBar()
    
    public void onConfigChange() {
        // The base config change runs first, then AwtGraphics rebuilds its tag images from the
        // expanded current config.
        super.onConfigChange();
        mainFrame.onConfigChange();
        AwtGraphics.onConfigChange();
    }//onConfigChange
    
    public void doWindowActivated() {
    }//doWindowActivated()
    
    public void setViewportCursor(int cursor) {
        mainFrame.setViewportCursor(cursor);
    }//setViewportCursor
    
    public void showRecordView(int index) {
        mainFrame.showRecordView(index);
    }//showRecordView()
        
    public RecordView getRecordView() {
        return mainFrame.getRecordView();
    }//getRecordView()

    public void showEditPanel(boolean show) {
        mainFrame.showEditPanel(show);
    }//showEditPanel()

    Panel getEditPanel() {
        return mainFrame.getEditPanel();
    }//getEditPanel()
    
    public void onMouseEvent(int flags, int x, int y) {
        // Blocks text fields from taking focus until a key or mouse press inside a field, or a
        // directed focus call, resets the filter.
        AwtRecordView.focusFilterExternal();
        super.onMouseEvent(flags, x , y);
    }//onMouseEvent()
    
}//AwtApp
