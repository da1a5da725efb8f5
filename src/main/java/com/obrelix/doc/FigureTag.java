/*
 * Shows a row of custom-property tags beside a figure. init maps each custom record index to its
 * property key. update turns the anchor's true flags into a bit mask and a range, and paint hands
 * both to drawTags. The tag has no selection of its own and is disposed once unlinked.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Rectangle;

class FigureTag extends Element {

    static int[] keys;

    private int flags;

    FigureTag (Figure anchor) {
        link(anchor);
        properties.init(DEFAULT_PROPERTIES);
    }

    FigureTag (int docIndex) {
        super(docIndex);
        properties.init(DEFAULT_PROPERTIES);
    }

    /**
     * Must run before any update, which reads keys; index 0 is never read there.
     */
    static void init (Framework.Record records[]) {
        keys = new int[Framework.CUSTOM_MAX + 1];
        for (int i = 0; i < records.length; i++) {
            Framework.Record r = records[i];
            if (r.group == Framework.GROUP_CUSTOM)
                keys[r.index] = r.key;
        }
    }

    int getElementIndex () {
        return Framework.ELEMENT_FIGURETAG;
    }

    boolean isDragable () { return false; }

    boolean overlaps (Rectangle range) { return false; }

    boolean setSelected (boolean b) { return false; }

    void paintHighlight (Graphics g) {}

    boolean isSelected () {
        Element anchor = getAnchor();
        return (anchor != null && anchor.isSelected());
    }

    void unlink (Element element) {
        super.unlink(element);
        dispose();
    }

    void update () {
        Figure anchor = (Figure)getAnchor();
        if (anchor == null)
            return;
        int nFlags = 0;
        flags = 0;
        // Bit i-1 stands for custom index i: if only keys 1 and 3 are true, flags is 5 and nFlags
        // is 2.
        for (int i = 1; i < keys.length; i++)
            if (anchor.properties.getLogicalValue(keys[i])) {
                nFlags++;
                flags += 1 << (i-1);
            }
        int width = anchor.getWidth();
        // Each tag is 16 wide, starting just right of the figure and 8 above its top; with no
        // tags, a one-pixel strip along the figure's right edge remains.
        if (nFlags > 0)
            setRange(new Rectangle(anchor.position.x + width / 2 + 1, anchor.position.y - width / 2 - 8, nFlags * 16, 16));
        else
            setRange(new Rectangle(anchor.position.x + width / 2 + 1, anchor.position.y - width / 2, 1, width - 1));
        super.update();
    }

    int getPaintIndex () { return Framework.PAINT_FIGURE_TAGS; }

    void paint (Graphics g){
        g.drawTags(flags, getInnerRange().p1);
    }

    private static final int[] DEFAULT_PROPERTIES = {Framework.KEY_LOCKED, 0};
}
