/*
 * Shows a small text hint over the panel once the pointer has rested. The hint appears HINT_DELAY
 * ms after the last call to arm, and is repainted PAINT_DELAY ms after it is shown. arm hides the
 * hint, moves its deadline forward and places it. A single timer thread, shared by all instances
 * because the field is static, sleeps until the deadline and then shows the hint. disarm zeroes
 * the deadline and interrupts that thread. setLayout wraps the given manager so that it never
 * positions the hint canvas.
 */
package com.obrelix.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.Date;

class HintPanel extends MarginPanel {

    private Hint hint;

    /**
     * Null when no wait is pending. Cleared by disarm, or by the thread itself when it ends.
     */
    private static Thread timer;

    /**
     * Time in milliseconds at which the hint may appear. 0 means disarmed, and both showHint and
     * repaintHint then do nothing.
     */
    private long deadline;

    private static final int HINT_DELAY = 750;

    private static final int PAINT_DELAY = 500;

    private static final int PADDING = 2;

    private static final int OFFSET = 20;

    private static final Color BACKGROUND = new Color(0xffffc0);

    private static long now() {
        return new Date().getTime();
    }

    private class Timer extends Thread {

        public void run() {
            try {
                long delay;
                // This loops rather than sleeping once because arm can push the deadline forward.
                // For example, armed at t=0 and re-armed at t=500 gives a deadline of 1250, so
                // after waking at 750 the thread sleeps 500 more.
                while ((delay = deadline - now()) > 0)
                    sleep(delay);
                showHint();
                sleep(PAINT_DELAY);
                repaintHint();
            } catch (InterruptedException ie) {
            }
            // The field is cleared only if it still refers to this thread, so a timer started by
            // arm after disarm is not lost.
            if (timer == this)
                timer = null;
        }
    }

    private class Hint extends Canvas {

        private int width;

        private int height;

        private int ascent;

        private String text;

        Hint() {
            setVisible(false);
        }

        void set(int x, int y, String text) {
            // This is a reference comparison. Metrics are recomputed only when a different String
            // object is passed, while the position is updated on every call.
            if (this.text != text) {
                this.text = text;
                Graphics g = getGraphics();
                FontMetrics metrics = g.getFontMetrics(g.getFont());
                ascent = PADDING + metrics.getAscent();
                // With PADDING 2 and text 50 pixels wide, the hint is 56 wide: three paddings
                // across, against two down.
                width = 3 * PADDING + metrics.stringWidth(text);
                height = 2 * PADDING + metrics.getHeight();
                g.dispose();
            }
            // x and y are screen coordinates. Subtracting the parent's screen location turns them
            // into panel coordinates, and OFFSET drops the hint 20 pixels below the point.
            Point p = getParent().getLocationOnScreen();
            setBounds(x - p.x, y + OFFSET - p.y, width, height);
        }

        public void paint(Graphics g) {
            if (text != null) {
                g.setColor(BACKGROUND);
                g.fillRect(0, 0, width, height);
                g.setColor(Color.black);
                g.drawRect(0, 0, width - 1, height - 1);
                g.drawString(text, PADDING, ascent);
            }
        }
    }

    private static class ProxyLayoutManager implements LayoutManager2 {

        private LayoutManager2 proxy;

        private Hint hint;

        ProxyLayoutManager(LayoutManager2 proxy, Hint hint) {
            this.proxy = proxy;
            this.hint = hint;
        }

        public void addLayoutComponent(String name, Component child) {
            // The hint canvas is kept out of the wrapped layout, so it keeps the bounds given by
            // Hint.set.
            if (child != hint)
                proxy.addLayoutComponent(name, child);
        }

        public void removeLayoutComponent(Component child) {
            proxy.removeLayoutComponent(child);
        }

        public void layoutContainer(Container target) {
            // No layout pass runs while the hint is showing. Layout resumes once the hint is
            // hidden.
            if (! hint.isVisible())
                proxy.layoutContainer(target);
        }

        public Dimension minimumLayoutSize(Container target) {
            return proxy.minimumLayoutSize(target);
        }

        public Dimension preferredLayoutSize(Container target) {
            return proxy.preferredLayoutSize(target);
        }

        public void addLayoutComponent(Component comp, Object constraints) {
            if (comp != hint)
                proxy.addLayoutComponent(comp, constraints);
        }

        public float getLayoutAlignmentX(Container target) {
            return proxy.getLayoutAlignmentX(target);
        }

        public float getLayoutAlignmentY(Container target) {
            return proxy.getLayoutAlignmentY(target);
        }

        public void invalidateLayout(Container target) {
            proxy.invalidateLayout(target);
        }

        public Dimension maximumLayoutSize(Container target) {
            return proxy.maximumLayoutSize(target);
        }
    }

    public HintPanel() {
        hint = new Hint();
        add(hint);
    }

    /**
     * Calls with a plain LayoutManager resolve to the inherited overload and are not wrapped.
     */
    public void setLayout(LayoutManager2 layout) {
        super.setLayout(new ProxyLayoutManager(layout, hint));
    }

    public synchronized void arm(int x, int y, String text) {
        hint.setVisible(false);
        deadline = now() + HINT_DELAY;
        hint.set(x, y, text);
        // If a timer is already running, it picks up the new deadline on its next loop check.
        if (timer == null) {
            timer = new Timer();
            timer.start();
        }
    }

    public synchronized void disarm() {
        hint.setVisible(false);
        if (timer != null) {
            // With the deadline at zero, a timer that has already woken skips both showing and
            // repainting.
            deadline = 0L;
            timer.interrupt();
            timer = null;
        }
    }

    private synchronized void showHint() {
        // This rechecks under the lock because arm or disarm may have changed the deadline after
        // the timer woke.
        if (deadline != 0 && deadline <= now())
            hint.setVisible(true);
    }

    private synchronized void repaintHint() {
        if (deadline != 0 && deadline <= now())
            hint.repaint();
    }
}
