/*
 * Places one component inside a panel with a fixed margin. The layout reports the component's
 * minimum and preferred sizes plus the insets. It then stretches the component to fill the panel's
 * size less those insets.
 */
package com.obrelix.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class InsetsPanel extends MarginPanel {

    private static class InsetsLayout implements LayoutManager {

        private Component component;

        private Insets insets;

        InsetsLayout(Component c, Insets in) {
            component = c;
            insets = in;
        }

        /**
         * Add and remove do nothing, because the layout only ever places the component passed to
         * its constructor.
         */
        public void
        addLayoutComponent(String name, Component comp) {
        }

        public void
        removeLayoutComponent(Component comp) {
        }

        public Dimension
        minimumLayoutSize(Container parent) {
            // A 100x20 minimum with insets of 5 on every side gives 110x30.
            Dimension d = component.getMinimumSize();
            return new Dimension(
                d.width + insets.left + insets.right,
                d.height + insets.top + insets.bottom);
        }

        public Dimension
        preferredLayoutSize(Container parent) {
            Dimension d = component.getPreferredSize();
            return new Dimension(
                d.width + insets.left + insets.right,
                d.height + insets.top + insets.bottom);
        }

        public void
        layoutContainer(Container parent) {
            Dimension d = parent.getSize();
            // The component starts at the left and top insets and takes whatever space remains
            // inside all four.
            component.setBounds(
                insets.left,
                insets.top,
                d.width - insets.left - insets.right,
                d.height - insets.top - insets.bottom);
        }
    }

    InsetsPanel(Component c, Insets i) {
        setLayout(new InsetsLayout(c, i));
        add(c);
    }
}
