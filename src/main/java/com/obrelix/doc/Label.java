package com.obrelix.doc;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.client.App;
import com.obrelix.client.Field;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Platform;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A <code>Label</code> is an <b><i>auxiliary element</i></b> that is used for
 * displaying text within a {@link Document}.
 * <p>
 * The position of a <code>Label</code> is determined by its <i>origin</i>. The
 * orientation property places the text relative to that origin. When a
 * <code>Label</code> is {@link #format formatted} against its
 * {@link #getAnchor anchor}, a small margin is left between the origin and the
 * anchor's {@link #getInnerRange inner range}, except for the centered
 * orientation.
 * 
 * @see #getOuterRange()
 * @see #getInnerRange()
 * @see #getAnchor()
 */

class Label extends Element {

    /**
     * This matches the font size value 1 in DEFAULT_PROPERTIES.
     */
    private static final int DEFAULT_SIZE_INDEX = 1;

    private static final int FORMAT_MARGIN = 2;

    // property/value pairs
    private static final int[] DEFAULT_PROPERTIES = { Framework.KEY_DRAW, 1,
	    Framework.KEY_FONTFACE, 2, Framework.KEY_FONTSIZE, 1, Framework.KEY_FONTSTYLE, 0,
	    Framework.KEY_FONTCOLOR, 1, Framework.KEY_BLEND, 0, Framework.KEY_ALIGNMENT, 0,
	    Framework.KEY_HIDE, 0, Framework.KEY_ORIENTATION, 5, Framework.KEY_LOCKED, 0 };

    /**
     * This table is shared by all labels and stays all zero until init runs.
     */
    private static int[] size = new int[Framework.FONTSIZE_MAX + 1];

    private int width;

    private int height;

    private String text = "";

    private Vector lines = new Vector();

    private int fieldIndex;

    private Rectangle selectRange;

    /**
     * The origin of this <code>Label</code>.
     */

    Point position;

    /**
     * Creates a new instance with specified index.
     * 
     * @param index
     *            System-defined index for this <code>Label</code>.
     */

    Label(int index) {
	super(index);
	properties.init(DEFAULT_PROPERTIES);
    }

    Label(Point position) {
	properties.init(DEFAULT_PROPERTIES);
	this.position = position;
    }

    int getElementIndex() {
	return Framework.ELEMENT_LABEL;
    }

    int getBarIndex() {
	return Framework.BAR_LABEL;
    }

    int getFieldIndex() {
	return fieldIndex;
    }

    void clearFieldIndex() {
	fieldIndex = 0;
    }

    /**
     * Sets the index of the {@link Field} in this particular
     * <code>Label</code>'s {@link #getAnchor anchor}. If the
     * <code>Label</code> has no text yet, its formatting properties are
     * initialized from the <code>Field</code> definition of the anchor's table,
     * or from defaults when there is no anchor.
     * 
     * @param index
     *            The index in the {@link Field} table that identifies the
     *            attached <code>Field</code>.
     */

    void setFieldIndex(int index) {
	fieldIndex = index;
	// A label that already has text keeps its own formatting.
	if (text.length() > 0) {
	    return;
	}
	// get properties from field definition
	Element anchor = getAnchor();
	// Without an anchor, the label defaults to a transparent, centered look.
	int mask = Framework.FIELDINIT_BLEND;
	int orientation = Framework.ORIENTATION_CENTER;
	if (anchor != null) {
	    int t = anchor.getTableIndex();
	    // fieldIndex must be a valid index into the anchor's table, otherwise elementAt throws.
	    Field field = (Field) App.app.getExpandedCurrentConfig().tables[t]
		    .elementAt(fieldIndex);
	    mask = field.initialMask;
	    orientation = field.initialOrientation;
	}
	// set line and text properties
	if ((mask & Framework.FIELDINIT_BLEND) != 0) {
	    properties.setValue(Framework.KEY_BLEND, 1);
	}
	if ((mask & Framework.FIELDINIT_BOLD) != 0) {
	    properties.setValue(Framework.KEY_FONTSTYLE, Framework.FONTSTYLE_BOLD);
	}
	if ((mask & Framework.FIELDINIT_ITALIC) != 0) {
	    // Italic is set after bold, so when both bits are present, italic wins here.
	    properties.setValue(Framework.KEY_FONTSTYLE, Framework.FONTSTYLE_ITALIC);
	}
	if ((mask & Framework.FIELDINIT_HIDE) != 0) {
	    properties.setValue(Framework.KEY_HIDE, 1);
	}
	// set orientation and alignment
	properties.setValue(Framework.KEY_ORIENTATION, orientation);
	// The alignment mirrors the side of the origin the text lies on, so west-hanging lines end at
	// the origin.
	switch (orientation) {
	case Framework.ORIENTATION_NW:
	case Framework.ORIENTATION_W:
	case Framework.ORIENTATION_SW:
	    properties.setValue(Framework.KEY_ALIGNMENT, Framework.ALIGNMENT_RIGHT);
	    break;
	case Framework.ORIENTATION_N:
	case Framework.ORIENTATION_CENTER:
	case Framework.ORIENTATION_S:
	    properties.setValue(Framework.KEY_ALIGNMENT, 0);
	    break;
	case Framework.ORIENTATION_NE:
	case Framework.ORIENTATION_E:
	case Framework.ORIENTATION_SE:
	    properties.setValue(Framework.KEY_ALIGNMENT, Framework.ALIGNMENT_LEFT);
	    break;
	}
    }

    static void init(Framework.Record[] records) {
	for (int i = 0; i < records.length; i++) {
	    Framework.Record r = records[i];
	    if (r.group == Framework.GROUP_FONTSIZE) {
		// Font sizes are scaled by 100/72 with integer division, so a value of 12 gives 16, not
		// 16.67. Each record's index must lie within 0..FONTSIZE_MAX. Sizes with no record stay 0,
		// which gives labels of that size zero height.
		size[r.index] = r.value * 100 / 72;
	    }
	}
    }

    static int getDefaultLabelHeight() {
	return size[DEFAULT_SIZE_INDEX];
    }

    /**
     * Sets the specified property to the given value. Defines a new position
     * relative to the boundaries of the {@link #getInnerRange inner range}
     * whenever the alignment or orientation is changed.
     * 
     * @param property
     *            Property to set.
     * @param value
     *            New value of the property.
     * 
     * @return The result of the inherited <code>setProperty</code>.
     */

    boolean setProperty(int property, int value) {
	int logicalHidden = properties.getValue(Framework.KEY_HIDE);
	int oldAlignment = properties.getValue(Framework.KEY_ALIGNMENT);
	int oldOrientation = properties.getValue(Framework.KEY_ORIENTATION);
	boolean changed = super.setProperty(property, value);
	int newHidden = properties.getValue(Framework.KEY_HIDE);
	int newAlignment = properties.getValue(Framework.KEY_ALIGNMENT);
	int newOrientation = properties.getValue(Framework.KEY_ORIENTATION);
	// set position dependent on new text alignment
	if (oldAlignment != newAlignment) {
	    Point c = getInnerRange().center();
	    switch (newAlignment) {
	    case Framework.ALIGNMENT_LEFT:
		position = new Point(getInnerRange().p1.x, c.y);
		properties.setValue(Framework.KEY_ORIENTATION, Framework.ORIENTATION_E);
		break;
	    case Framework.ALIGNMENT_RIGHT:
		position = new Point(getInnerRange().p2.x, c.y);
		properties.setValue(Framework.KEY_ORIENTATION, Framework.ORIENTATION_W);
		break;
	    default:
		position = c;
		properties.setValue(Framework.KEY_ORIENTATION, Framework.ORIENTATION_CENTER);
		break;
	    }
	}
	// set position dependent on new orientation
	if (oldOrientation != newOrientation) {
	    Point c = getInnerRange().center();
	    // Each case moves the origin to the corner or edge of the current inner range that the new
	    // orientation hangs the text from. For example, NW text spans up-left of its origin, so an
	    // origin at p2 leaves the text where it was.
	    switch (newOrientation) {
	    case Framework.ORIENTATION_NW:
		position = getInnerRange().p2;
		break;
	    case Framework.ORIENTATION_N:
		position = new Point(c.x, getInnerRange().p2.y);
		break;
	    case Framework.ORIENTATION_NE:
		position = new Point(getInnerRange().p1.x, getInnerRange().p2.y);
		break;
	    case Framework.ORIENTATION_W:
		position = new Point(getInnerRange().p2.x, c.y);
		break;
	    case Framework.ORIENTATION_CENTER:
		position = c;
		break;
	    case Framework.ORIENTATION_E:
		position = new Point(getInnerRange().p1.x, c.y);
		break;
	    case Framework.ORIENTATION_SW:
		position = new Point(getInnerRange().p2.x, getInnerRange().p1.y);
		break;
	    case Framework.ORIENTATION_S:
		position = new Point(c.x, getInnerRange().p1.y);
		break;
	    case Framework.ORIENTATION_SE:
		position = getInnerRange().p1;
		break;
	    default:
		break;
	    }
	    // place alignment dependent on orientation
	    switch (newOrientation) {
	    case Framework.ORIENTATION_NW:
	    case Framework.ORIENTATION_W:
	    case Framework.ORIENTATION_SW:
		properties.setValue(Framework.KEY_ALIGNMENT, Framework.ALIGNMENT_RIGHT);
		break;
	    case Framework.ORIENTATION_N:
	    case Framework.ORIENTATION_CENTER:
	    case Framework.ORIENTATION_S:
		properties.setValue(Framework.KEY_ALIGNMENT, 0);
		break;
	    case Framework.ORIENTATION_NE:
	    case Framework.ORIENTATION_E:
	    case Framework.ORIENTATION_SE:
		properties.setValue(Framework.KEY_ALIGNMENT, Framework.ALIGNMENT_LEFT);
		break;
	    default:
		break;
	    }
	}
	return changed;
    }

    /**
     * Sets the current text and marks the body as modified when the text
     * changes.
     * 
     * @param text
     *            The text to be displayed.
     */

    void setText(String text) {
	if (this.text.equals(text)) {
	    return;
	}
	this.text = text;
	modifyBody();
    }

    /**
     * Returns the text associated with this <code>Label</code>.
     */

    String getText() {
	return text;
    }

    boolean setSelected(boolean state) {
	boolean clear = false;
	// The emptiness check must happen before super.setSelected, because isSelected changes there.
	// Deselecting an empty label disposes of it.
	if (!state && isSelected()) {
	    clear = text.length() == 0;
	}
	boolean changed = super.setSelected(state);
	if (clear) {
	    dispose();
	    update();
	}
	return changed;
    }

    void shift(int dx, int dy) {
	// The body is marked modified before the origin moves.
	modifyBody();
	position = new Point(position, dx, dy);
    }

    void update() {
	// Unplaced or hidden labels have no range and no selection box, so overlaps returns false for
	// them.
	if (position == null || properties.getLogicalValue(Framework.KEY_HIDE)) {
	    setRange(null);
	    super.update();
	    selectRange = null;
	    return;
	}
	// split text into lines at each separator character
	lines = new Vector();
	int h = size[properties.getValue(Framework.KEY_FONTSIZE)];
	int w = 0;
	String t = text;
	// This always yields at least one line, so empty text still takes one line of height. A
	// trailing separator adds no empty line, and each line is trimmed.
	do {
	    String line;
	    int cr = t.indexOf(Platform.MARKER);
	    if (cr >= 0) {
		line = t.substring(0, cr);
		t = t.substring(cr + 1);
	    } else {
		line = t;
		t = "";
	    }
	    line = line.trim();
	    lines.addElement(line);
	    w = Math.max(w, App.app.getStringWidth(properties, h, line));
	} while (t.length() > 0);
	width = w;
	height = h * lines.size();
	// get range
	switch (properties.getValue(Framework.KEY_ORIENTATION)) {
	case Framework.ORIENTATION_NW:
	    setRange(new Rectangle(position.x - width, position.y - height,
		    width, height));
	    break;
	case Framework.ORIENTATION_N:
	    setRange(new Rectangle(position.x - width / 2, position.y - height,
		    width, height));
	    break;
	case Framework.ORIENTATION_NE:
	    setRange(new Rectangle(position.x, position.y - height, width,
		    height));
	    break;
	case Framework.ORIENTATION_W:
	    setRange(new Rectangle(position.x - width, position.y - height / 2,
		    width, height));
	    break;
	case Framework.ORIENTATION_CENTER:
	    setRange(new Rectangle(position, width, height));
	    break;
	case Framework.ORIENTATION_E:
	    setRange(new Rectangle(position.x, position.y - height / 2, width,
		    height));
	    break;
	case Framework.ORIENTATION_SW:
	    setRange(new Rectangle(position.x - width, position.y, width,
		    height));
	    break;
	case Framework.ORIENTATION_S:
	    setRange(new Rectangle(position.x - width / 2, position.y, width,
		    height));
	    break;
	case Framework.ORIENTATION_SE:
	    setRange(new Rectangle(position.x, position.y, width, height));
	    break;
	}
	super.update();
	// selection range lies slightly inside the inner range
	int border = Math.min(Math.min(width, height) / 4, 6);
	selectRange = Rectangle.margin(getInnerRange(), -border);
    }

    void paintHighlight(Graphics g) {
	if (properties.getLogicalValue(Framework.KEY_HIDE)) {
	    return;
	}
	// paint outer range
	g.fillRectangle(g.getPen(Framework.PEN_SELECTION), getOuterRange());
	// paint inner range
	if (!properties.getLogicalValue(Framework.KEY_BLEND)) {
	    g.fillRectangle(g.getPen(Framework.PEN_CLEAR), getInnerRange());
	}
    }

    int getPaintIndex() {
	return properties.getLogicalValue(Framework.KEY_BLEND) ? Framework.PAINT_TEXT_BLEND : Framework.PAINT_TEXT_OVER;
    }

    /**
     * Paints all visible parts of the <code>Label</code>. In this case, these
     * consist of background and text.
     * 
     * @param g
     *            The graphics environment that is to be used for painting.
     */

    void paint(Graphics g) {
	if (isDisposed()) {
	    return;
	}
	if (properties.getLogicalValue(Framework.KEY_HIDE)) {
	    return;
	}
	// lines are drawn downward from the top of the inner range
	int h = size[properties.getValue(Framework.KEY_FONTSIZE)];
	int y = getInnerRange().p1.y;
	for (Enumeration e = lines.elements(); e.hasMoreElements();) {
	    String line = (String) e.nextElement();
	    int w = g.getStringWidth(properties, h, line);
	    int x = getInnerRange().p1.x;
	    switch (properties.getValue(Framework.KEY_ALIGNMENT)) {
	    case Framework.ALIGNMENT_LEFT:
		break;
	    case Framework.ALIGNMENT_RIGHT:
		// For example, with width 60 and a 40-wide line, right alignment offsets the line by 20
		// and centering offsets it by 10.
		x += width - w;
		break;
	    default:
		x += (width - w) / 2;
		break;
	    }
	    Rectangle r = new Rectangle(x, y, w, h);
	    // paint text background, if not transparent
	    if (!properties.getLogicalValue(Framework.KEY_BLEND)) {
		// Each line gets its own background box sized to that line, not the whole block.
		g.fillRectangle(g.getPen(Framework.PEN_CLEAR), r);
	    }
	    // draw text
	    g.drawString(properties, h, line, r.p1);
	    // advance to next line
	    y += h;
	}
    }

    /**
     * {@inheritDoc}
     */

    public void write(BlobOutputStream out) throws IOException {
	super.write(out);
	// A label cannot be written without an origin.
	if (position == null) {
	    BlobOutputStream.abort();
	}
	// The field order must match read(): x, y, fieldIndex, text, then stop.
	out.writeInt(position.x);
	out.writeInt(position.y);
	out.writeInt(fieldIndex);
	out.writeUTF(text);
	out.writeStop();
    }

    /**
     * {@inheritDoc}
     */

    public void read(BlobInputStream in) throws IOException {
	super.read(in);
	// Java evaluates arguments left to right, so x is read before y.
	position = new Point(in.readInt(), in.readInt());
	fieldIndex = in.readInt();
	text = in.readUTF();
	in.readStop();
    }

    Integer getX() {
	// Requires a position to be set.
	return new Integer(position.x);
    }

    Integer getY() {
	return new Integer(position.y);
    }

    /**
     * Unlinks the specified <code>element</code>. Labels refer to a
     * {@link Field} position within the table of their anchor, so the
     * <code>fieldIndex</code> is cleared. If the unlinked element has been
     * disposed, this <code>Label</code> disposes of itself as well.
     * 
     * @param element
     *            The linked element to be removed.
     */

    void unlink(Element element) {
	if (element == null) {
	    return;
	}
	// The field index is cleared before unlinking, because it only has meaning within the anchor's
	// table.
	clearFieldIndex();
	super.unlink(element);
	if (element.isDisposed()) {
	    dispose();
	}
	}

    /**
     * Positions the label relative to the <i>inner range</i> of its anchor
     * (including the tag of a figure) and resets its formatting from the
     * {@link Field} definition.
     */

    void format() {
	Element anchor = getAnchor();
	if (anchor == null) {
	    return;
	}
	int t = anchor.getTableIndex();
	Field field = (Field) App.app.getExpandedCurrentConfig().tables[t]
		.elementAt(fieldIndex);
	int mask = field.initialMask;
	int orientation = field.initialOrientation;
	int alignment = 0;
	switch (orientation) {
	case Framework.ORIENTATION_NW:
	case Framework.ORIENTATION_W:
	case Framework.ORIENTATION_SW:
	    alignment = Framework.ALIGNMENT_RIGHT;
	    break;
	case Framework.ORIENTATION_N:
	case Framework.ORIENTATION_CENTER:
	case Framework.ORIENTATION_S:
	    alignment = 0;
	    break;
	case Framework.ORIENTATION_NE:
	case Framework.ORIENTATION_E:
	case Framework.ORIENTATION_SE:
	    alignment = Framework.ALIGNMENT_LEFT;
	    break;
	}
	int hidden = (mask & Framework.FIELDINIT_HIDE) != 0 ? 1 : 0;
	int transparent = (mask & Framework.FIELDINIT_BLEND) != 0 ? 1 : 0;
	// When the mask has both bits, bold takes precedence over italic here.
	int border = ((mask & Framework.FIELDINIT_BOLD) != 0) ? Framework.FONTSTYLE_BOLD : ((mask & Framework.FIELDINIT_ITALIC) != 0) ? Framework.FONTSTYLE_ITALIC : 0;
	properties.setValue(Framework.KEY_ORIENTATION, orientation);
	properties.setValue(Framework.KEY_ALIGNMENT, alignment);
	properties.setValue(Framework.KEY_HIDE, hidden);
	properties.setValue(Framework.KEY_BLEND, transparent);
	properties.setValue(Framework.KEY_FONTSTYLE, border);
	Rectangle r = anchor.getInnerRange();
	Point c = r.center();
	// adjust for tag, if present
	if (anchor instanceof Figure) {
	    FigureTag tag = ((Figure) anchor).getTag();
	    if (tag != null) {
		r = Rectangle.span(r, tag.getInnerRange());
	    }
	}
	// The origin is pushed FORMAT_MARGIN outside the box, except for CENTER. c was taken before
	// the tag was spanned, so N, S, W, E and CENTER stay on the anchor's own midpoint. For
	// example, with box (10,20)-(50,40), NE gives (52,18).
	switch (orientation) {
	case Framework.ORIENTATION_NW:
	    position = new Point(r.p1.x - FORMAT_MARGIN, r.p1.y
		    - FORMAT_MARGIN);
	    break;
	case Framework.ORIENTATION_N:
	    position = new Point(c.x, r.p1.y - FORMAT_MARGIN);
	    break;
	case Framework.ORIENTATION_NE:
	    position = new Point(r.p2.x + FORMAT_MARGIN, r.p1.y
		    - FORMAT_MARGIN);
	    break;
	case Framework.ORIENTATION_W:
	    position = new Point(r.p1.x - FORMAT_MARGIN, c.y);
	    break;
	case Framework.ORIENTATION_CENTER:
	    position = c;
	    break;
	case Framework.ORIENTATION_E:
	    position = new Point(r.p2.x + FORMAT_MARGIN, c.y);
	    break;
	case Framework.ORIENTATION_SW:
	    position = new Point(r.p1.x - FORMAT_MARGIN, r.p2.y
		    + FORMAT_MARGIN);
	    break;
	case Framework.ORIENTATION_S:
	    position = new Point(c.x, r.p2.y + FORMAT_MARGIN);
	    break;
	case Framework.ORIENTATION_SE:
	    position = new Point(r.p2.x + FORMAT_MARGIN, r.p2.y
		    + FORMAT_MARGIN);
	    break;
	}
	// The properties and origin are changed directly, so the body must be marked modified here.
	modifyBody();
    }

    boolean overlaps(Rectangle range) {
	return selectRange != null && selectRange.overlaps(range);
    }
}
