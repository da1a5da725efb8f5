package com.obrelix.doc;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.client.App;
import com.obrelix.client.Field;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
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

    private static final int DEFAULT_SIZE_INDEX = 1;

    private static final int FORMAT_MARGIN = 2;

    // property/value pairs
    private static final int[] DEFAULT_PROPERTIES = { 1, 1, 8, 2, 9, 1, 10,
	    0, 11, 1, 12, 0, 14, 0, 13, 0, 32, 5, 45, 0 };

    private static int[] size = new int[4];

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
	return 2;
    }

    int getBarIndex() {
	return 7;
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
	if (text.length() > 0) {
	    return;
	}
	// get properties from field definition
	Element anchor = getAnchor();
	int mask = 2;
	int orientation = 5;
	if (anchor != null) {
	    int t = anchor.getTableIndex();
	    Field field = (Field) App.app.getExpandedCurrentConfig().tables[t]
		    .elementAt(fieldIndex);
	    mask = field.initialMask;
	    orientation = field.initialOrientation;
	}
	// set line and text properties
	if ((mask & 2) != 0) {
	    properties.setValue(12, 1);
	}
	if ((mask & 4) != 0) {
	    properties.setValue(10, 1);
	}
	if ((mask & 8) != 0) {
	    properties.setValue(10, 2);
	}
	if ((mask & 1) != 0) {
	    properties.setValue(13, 1);
	}
	// set orientation and alignment
	properties.setValue(32, orientation);
	switch (orientation) {
	case 1:
	case 4:
	case 7:
	    properties.setValue(14, 2);
	    break;
	case 2:
	case 5:
	case 8:
	    properties.setValue(14, 0);
	    break;
	case 3:
	case 6:
	case 9:
	    properties.setValue(14, 1);
	    break;
	}
    }

    static void init(Framework.Record[] records) {
	for (int i = 0; i < records.length; i++) {
	    Framework.Record r = records[i];
	    if (r.group == 14) {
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
	int logicalHidden = properties.getValue(13);
	int oldAlignment = properties.getValue(14);
	int oldOrientation = properties.getValue(32);
	boolean changed = super.setProperty(property, value);
	int newHidden = properties.getValue(13);
	int newAlignment = properties.getValue(14);
	int newOrientation = properties.getValue(32);
	// set position dependent on new text alignment
	if (oldAlignment != newAlignment) {
	    Point c = getInnerRange().center();
	    switch (newAlignment) {
	    case 1:
		position = new Point(getInnerRange().p1.x, c.y);
		properties.setValue(32, 6);
		break;
	    case 2:
		position = new Point(getInnerRange().p2.x, c.y);
		properties.setValue(32, 4);
		break;
	    default:
		position = c;
		properties.setValue(32, 5);
		break;
	    }
	}
	// set position dependent on new orientation
	if (oldOrientation != newOrientation) {
	    Point c = getInnerRange().center();
	    switch (newOrientation) {
	    case 1:
		position = getInnerRange().p2;
		break;
	    case 2:
		position = new Point(c.x, getInnerRange().p2.y);
		break;
	    case 3:
		position = new Point(getInnerRange().p1.x, getInnerRange().p2.y);
		break;
	    case 4:
		position = new Point(getInnerRange().p2.x, c.y);
		break;
	    case 5:
		position = c;
		break;
	    case 6:
		position = new Point(getInnerRange().p1.x, c.y);
		break;
	    case 7:
		position = new Point(getInnerRange().p2.x, getInnerRange().p1.y);
		break;
	    case 8:
		position = new Point(c.x, getInnerRange().p1.y);
		break;
	    case 9:
		position = getInnerRange().p1;
		break;
	    default:
		break;
	    }
	    // place alignment dependent on orientation
	    switch (newOrientation) {
	    case 1:
	    case 4:
	    case 7:
		properties.setValue(14, 2);
		break;
	    case 2:
	    case 5:
	    case 8:
		properties.setValue(14, 0);
		break;
	    case 3:
	    case 6:
	    case 9:
		properties.setValue(14, 1);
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
	modifyBody();
	position = new Point(position, dx, dy);
    }

    void update() {
	if (position == null || properties.getLogicalValue(13)) {
	    setRange(null);
	    super.update();
	    selectRange = null;
	    return;
	}
	// split text into lines at each separator character
	lines = new Vector();
	int h = size[properties.getValue(9)];
	int w = 0;
	String t = text;
	do {
	    String line;
	    int cr = t.indexOf('\u00f7');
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
	switch (properties.getValue(32)) {
	case 1:
	    setRange(new Rectangle(position.x - width, position.y - height,
		    width, height));
	    break;
	case 2:
	    setRange(new Rectangle(position.x - width / 2, position.y - height,
		    width, height));
	    break;
	case 3:
	    setRange(new Rectangle(position.x, position.y - height, width,
		    height));
	    break;
	case 4:
	    setRange(new Rectangle(position.x - width, position.y - height / 2,
		    width, height));
	    break;
	case 5:
	    setRange(new Rectangle(position, width, height));
	    break;
	case 6:
	    setRange(new Rectangle(position.x, position.y - height / 2, width,
		    height));
	    break;
	case 7:
	    setRange(new Rectangle(position.x - width, position.y, width,
		    height));
	    break;
	case 8:
	    setRange(new Rectangle(position.x - width / 2, position.y, width,
		    height));
	    break;
	case 9:
	    setRange(new Rectangle(position.x, position.y, width, height));
	    break;
	}
	super.update();
	// selection range lies slightly inside the inner range
	int border = Math.min(Math.min(width, height) / 4, 6);
	selectRange = Rectangle.margin(getInnerRange(), -border);
    }

    void paintHighlight(Graphics g) {
	if (properties.getLogicalValue(13)) {
	    return;
	}
	// paint outer range
	g.fillRectangle(g.getPen(6), getOuterRange());
	// paint inner range
	if (!properties.getLogicalValue(12)) {
	    g.fillRectangle(g.getPen(4), getInnerRange());
	}
    }

    int getPaintIndex() {
	return properties.getLogicalValue(12) ? 5 : 6;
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
	if (properties.getLogicalValue(13)) {
	    return;
	}
	// lines are drawn downward from the top of the inner range
	int h = size[properties.getValue(9)];
	int y = getInnerRange().p1.y;
	for (Enumeration e = lines.elements(); e.hasMoreElements();) {
	    String line = (String) e.nextElement();
	    int w = g.getStringWidth(properties, h, line);
	    int x = getInnerRange().p1.x;
	    switch (properties.getValue(14)) {
	    case 1:
		break;
	    case 2:
		x += width - w;
		break;
	    default:
		x += (width - w) / 2;
		break;
	    }
	    Rectangle r = new Rectangle(x, y, w, h);
	    // paint text background, if not transparent
	    if (!properties.getLogicalValue(12)) {
		g.fillRectangle(g.getPen(4), r);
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
	if (position == null) {
	    BlobOutputStream.abort();
	}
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
	position = new Point(in.readInt(), in.readInt());
	fieldIndex = in.readInt();
	text = in.readUTF();
	in.readStop();
    }

    Integer getX() {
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
	case 1:
	case 4:
	case 7:
	    alignment = 2;
	    break;
	case 2:
	case 5:
	case 8:
	    alignment = 0;
	    break;
	case 3:
	case 6:
	case 9:
	    alignment = 1;
	    break;
	}
	int hidden = (mask & 1) != 0 ? 1 : 0;
	int transparent = (mask & 2) != 0 ? 1 : 0;
	int border = ((mask & 4) != 0) ? 1 : ((mask & 8) != 0) ? 2 : 0;
	properties.setValue(32, orientation);
	properties.setValue(14, alignment);
	properties.setValue(13, hidden);
	properties.setValue(12, transparent);
	properties.setValue(10, border);
	Rectangle r = anchor.getInnerRange();
	Point c = r.center();
	// adjust for tag, if present
	if (anchor instanceof Figure) {
	    FigureTag tag = ((Figure) anchor).getTag();
	    if (tag != null) {
		r = Rectangle.span(r, tag.getInnerRange());
	    }
	}
	switch (orientation) {
	case 1:
	    position = new Point(r.p1.x - FORMAT_MARGIN, r.p1.y
		    - FORMAT_MARGIN);
	    break;
	case 2:
	    position = new Point(c.x, r.p1.y - FORMAT_MARGIN);
	    break;
	case 3:
	    position = new Point(r.p2.x + FORMAT_MARGIN, r.p1.y
		    - FORMAT_MARGIN);
	    break;
	case 4:
	    position = new Point(r.p1.x - FORMAT_MARGIN, c.y);
	    break;
	case 5:
	    position = c;
	    break;
	case 6:
	    position = new Point(r.p2.x + FORMAT_MARGIN, c.y);
	    break;
	case 7:
	    position = new Point(r.p1.x - FORMAT_MARGIN, r.p2.y
		    + FORMAT_MARGIN);
	    break;
	case 8:
	    position = new Point(c.x, r.p2.y + FORMAT_MARGIN);
	    break;
	case 9:
	    position = new Point(r.p2.x + FORMAT_MARGIN, r.p2.y
		    + FORMAT_MARGIN);
	    break;
	}
	modifyBody();
    }

    boolean overlaps(Rectangle range) {
	return selectRange != null && selectRange.overlaps(range);
    }
}
