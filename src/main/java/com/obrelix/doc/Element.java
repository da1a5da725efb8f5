package com.obrelix.doc;

import com.obrelix.blob.Blob;
import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.blob.Blobable;
import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An object in a document. The Element class is the basis of all document
 * objects, which include figures, tags, bars and labels.
 */
public abstract class Element implements Blobable {

	final static int NEAR_MARGIN = 10;

	final static int REMOTE_MARGIN = 30;

	/**
	 * States are ordered and compared with >= and <. modifySelection and modifyBody only raise the
	 * state: disposed is above body modified, which is above selection modified, which is above
	 * updated.
	 */
	private final static int STATE_DISPOSED = 3;
	private final static int STATE_BODY_MODIFIED = 2;
	private final static int STATE_SELECTION_MODIFIED = 1;
	private final static int STATE_UPDATED = 0;

	/**
	 * The highest handle given out or restored.
	 */
	private static int maxHandle;
	/**
	 * Holds all elements, including disposed ones until the next updateView.
	 */
	private static Vector v = new Vector();
	private static int selectCount;

	/*
	 * Erases all elements and resets static variables.
	 */
	static void reset() {
		maxHandle = 0;
		selectCount = 0;
		v = new Vector();
	}

	static Enumeration elements() {
		return v.elements();
	}

	static int elementCount() {
		return v.size();
	}

	static int getMaxHandle() {
		return maxHandle;
	}

	static int getSelectCount() {
		return selectCount;
	}

	/*
	 * Paints all elements in order of paint index. If jump is set, only
	 * selected elements are painted and no highlights are drawn.
	 */
	static void paintAll(Graphics gra, boolean jump) {
		// The first pass paints unselected elements up to the figure tag level, plus figure tags
		// even when selected, clipped by the inner range.
		if (!jump) {
			for (int paintIndex = 1; paintIndex <= Framework.PAINT_FIGURE_TAGS; ++paintIndex) {
				for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
					Element el = (Element) enumeration.nextElement();
					if (el.isDisposed() || el.getPaintIndex() != paintIndex) {
						continue;
					}
					if (el.isSelected()) {
						if (!(el instanceof FigureTag) || jump) {
							continue;
						}
					}
					Rectangle clip = gra.getClip();
					if (clip.overlaps(el.getInnerRange())) {
						el.paint(gra);
					}
				}
			}
		}
		if (!jump) {
			// The second pass paints highlights of selected elements, so they lie under the
			// selected elements painted next.
			for (int paintIndex = 1; paintIndex <= Framework.PAINT_MAX; ++paintIndex) {
				for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
					Element el = (Element) enumeration.nextElement();
					if (el.isDisposed() || el.getPaintIndex() != paintIndex) {
						continue;
					}
					if (!el.isSelected()) {
						continue;
					}
					Rectangle clip = gra.getClip();
					if (clip.overlaps(el.getOuterRange())) {
						el.paintHighlight(gra);
					}
				}
			}
		}
		// The third pass paints everything above the figure tag level, and below it only selected
		// elements other than figure tags. With jump set, only selected elements are painted, tags
		// included.
		for (int paintIndex = 1; paintIndex <= Framework.PAINT_MAX; ++paintIndex) {
			for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
				Element el = (Element) enumeration.nextElement();
				if (jump) {
					if (!el.isSelected()) {
						continue;
					}
				}
				if (el.isDisposed() || el.getPaintIndex() != paintIndex) {
					continue;
				}
				if (paintIndex <= Framework.PAINT_FIGURE_TAGS) {
					if (!el.isSelected() || (el instanceof FigureTag && !jump)) {
						continue;
					}
				}
				Rectangle clip = gra.getClip();
				if (clip.overlaps(el.getOuterRange())) {
					el.paint(gra);
				}
			}
		}
	}

	/*
	 * Updates the state of all modified elements. Figures are processed
	 * first, then family bars, then all other elements, then households.
	 */
	static void updateState() {
		// Figures update first, then family bars, then the rest, and households last. Disposed
		// elements also update, since their state is above the threshold.
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			if (el instanceof Figure) {
				if (el.state >= STATE_SELECTION_MODIFIED) {
					el.update();
				}
			}
		}
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			if (el instanceof FamilyBar) {
				if (el.state >= STATE_SELECTION_MODIFIED) {
					el.update();
				}
			}
		}
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			if ((el instanceof Figure) || (el instanceof FamilyBar) || (el instanceof Household)) {
				continue;
			}
			if (el.state >= STATE_SELECTION_MODIFIED) {
				el.update();
			}
		}
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			if (el instanceof Household) {
				if (el.state >= STATE_SELECTION_MODIFIED) {
					el.update();
				}
			}
		}
	}

	/*
	 * Updates the view of all modified elements, labels last. Disposed
	 * elements are removed from the list of elements.
	 */
	static void updateView() {
		// Labels go last because updateViewX of other elements moves their labels. Disposed
		// elements are dropped here, and every element's state goes back to updated.
		Vector v2 = new Vector();
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			if (el instanceof Label) {
				continue;
			}
			if (el.state != STATE_UPDATED) {
				el.updateViewX();
			}
			if (el.state != STATE_DISPOSED) {
				v2.addElement(el);
			}
			el.state = STATE_UPDATED;
		}
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			if (!(el instanceof Label)) {
				continue;
			}
			if (el.state != STATE_UPDATED) {
				el.updateViewX();
			}
			if (el.state != STATE_DISPOSED) {
				v2.addElement(el);
			}
			el.state = STATE_UPDATED;
		}
		v = v2;
	}

	/* Deselects all elements */
	static void deselectAll() {
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			el.setSelected(false);
		}
	}

	/* Selects all elements */
	static void selectAll() {
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			el.setSelected(true);
		}
	}

	/**
	 * Returns the paint index of this element. The paint index determines the
	 * order in which an element is painted relative to other elements.
	 */
	abstract int getPaintIndex();

	/**
	 * Returns the element index of this element.
	 */
	abstract int getElementIndex();

	int getTableIndex() {
		return 0;
	}

	private boolean isSelected;
	private boolean isRestored;
	private int state = STATE_BODY_MODIFIED;
	private int handle;
	private Rectangle innerRange, outerRange, oldRange;
	private Blob blob;

	Vector leaders = new Vector();
	Vector followers = new Vector();
	Properties properties = new Properties();
	
	/**
	 * Creates an element. A new, unique handle is assigned to this element.
	 * This element is added to an internal list of all elements.
	 */
	Element() {
		// Handles start at 1.
		handle = ++maxHandle;
		v.addElement(this);
	}

	/**
	 * Creates an element with the supplied handle. This element is added to
	 * an internal list of all elements.
	 */
	Element(int i) {
		handle = i;
		// Raising maxHandle keeps later new handles from clashing with restored ones.
		maxHandle = Math.max(maxHandle, handle);
		v.addElement(this);
	}

	/**
	 * Initializes this element. Restores the element to the state of the
	 * supplied <code>blob</code>. Leaders and followers of the element are
	 * resolved using the supplied <code>array</code>.
	 * 
	 * @throws IOException
	 *             Unable to parse object.
	 */
	void restore(Blob blob, Element[] array) throws IOException {
		// Keeps the first updateViewX from moving this element's labels.
		isRestored = true;
		modifyBody();
		read(blob.getInputStream());
		// read leaves Integer handles here, and they are replaced by the entries of array at those
		// indexes. The array must therefore be indexed by handle.
		for (int i = 0; i < leaders.size(); ++i) {
			Element u = array[((Integer) leaders.elementAt(i)).intValue()];
			leaders.setElementAt(u, i);
		}
		for (int i = 0; i < followers.size(); ++i) {
			Element u = array[((Integer) followers.elementAt(i)).intValue()];
			followers.setElementAt(u, i);
		}
		this.blob = this.blob;
	}

	int getHandle() {
		return handle;
	}

	/**
	 * Returns the only leader of this element, or null if it has none or
	 * more than one.
	 */
	Element getAnchor() {
		if (leaders.size() == 1) {
			return (Element) leaders.firstElement();
		}
		return null;
	}

	/**
	 * Determines whether this element can be dragged by the user.
	 */
	boolean isDragable() {
		return true;
	}

	private void updateViewX() {
		if (state >= STATE_SELECTION_MODIFIED && oldRange != null) {
			App.app.repaint(oldRange);
		}
		if (state >= STATE_SELECTION_MODIFIED && outerRange != null) {
			App.app.repaint(outerRange);
		}
		// Ranges are compared by identity; the same object means nothing moved.
		if (outerRange == oldRange) {
			return;
		}
		// A first range, or a cleared one, is only recorded, and labels are not moved.
		if (oldRange == null) {
			oldRange = outerRange;
			isRestored = false;
			return;
		}
		if (outerRange == null) {
			oldRange = outerRange;
			isRestored = false;
			return;
		}
		Point p1 = oldRange.center();
		Point p2 = outerRange.center();
		// A freshly restored element leaves its labels where they were read.
		if (!isRestored) {
			for (Enumeration enumeration = followers.elements(); enumeration.hasMoreElements();) {
				Object ob = enumeration.nextElement();
				if (!(ob instanceof Label)) {
					continue;
				}
				Label label = (Label) ob;
				int x, y;
				// Offsets scale with the new range size plus one over the old size plus one.
				// Unselected labels are measured from the old center. If the old x range is 0..10
				// with center 5 and the new is 20..40 with center 30, a label at 8 goes to 30 +
				// 3*21/11 = 35 by integer division. Selected labels are measured from the new
				// center.
				if (label.isSelected()) {
					x = p2.x + (label.position.x - p2.x) * (1 + Math.abs(outerRange.p2.x - outerRange.p1.x))
							/ (1 + Math.abs(oldRange.p2.x - oldRange.p1.x));
					y = p2.y + (label.position.y - p2.y) * (1 + Math.abs(outerRange.p2.y - outerRange.p1.y))
							/ (1 + Math.abs(oldRange.p2.y - oldRange.p1.y));
				} else {
					x = p2.x + (label.position.x - p1.x) * (1 + Math.abs(outerRange.p2.x - outerRange.p1.x))
							/ (1 + Math.abs(oldRange.p2.x - oldRange.p1.x));
					y = p2.y + (label.position.y - p1.y) * (1 + Math.abs(outerRange.p2.y - outerRange.p1.y))
							/ (1 + Math.abs(oldRange.p2.y - oldRange.p1.y));
				}
				label.position = new Point(x, y);
				label.update();
			}
		}
		oldRange = outerRange;
		isRestored = false;
	}

	/**
	 * Sets the selection state of this element. Does nothing if element is
	 * already selected or unselected. The modifySelection() method is triggered
	 * if selection state is changed.
	 */
	boolean setSelected(boolean selected) {
		if (selected == this.isSelected) {
			return false;
		}
		if (selected) {
			// selectCount stays right only if selection changes go through this method.
			++selectCount;
		} else {
			--selectCount;
		}
		this.isSelected = selected;
		this.modifySelection();
		return true;
	}

	/**
	 * Determines if this element is selected.
	 */
	boolean isSelected() {
		return isSelected;
	}

	/**
	 * Sets the property with the specified <code>key</code> to the specified
	 * <code>value</code>. The <code>modifyBody()</code> method is triggered if
	 * the value was set.
	 * 
	 * @param key
	 *            The property identifier.
	 * @param value
	 *            The property value.
	 * @return <code>true</code> if value was set.
	 */
	boolean setProperty(int key, int value) {
		boolean result = properties.setValue(key, value);
		if (result) {
			modifyBody();
		}
		return result;
	}

	int getBarIndex() {
		return 0;
	}

	/**
	 * Returns the x-position of this element, or null if it has none.
	 */
	Integer getX() {
		return null;
	}

	/**
	 * Returns the y-position of this element, or null if it has none.
	 */
	Integer getY() {
		return null;
	}

	/**
	 * Sets range for rendering and repainting. The outer range is greater
	 * than the inner range by a margin and is used for repainting and
	 * highlighting. The overlaps() method relates to the inner range.
	 */
	void setRange(Rectangle innerRange) {
		this.innerRange = innerRange;
		// The outer range is the inner range widened by 3.
		outerRange = (innerRange != null) ? Rectangle.margin(innerRange, 3) : null;
	}

	Rectangle getInnerRange() {
		return innerRange;
	}

	Rectangle getOuterRange() {
		return outerRange;
	}

	/**
	 * Updates this element.
	 */
	void update() {
	}

	/**
	 * Disposes the element. The element is removed from a document by unlinking
	 * it from all of its leaders and followers and marking it as disposed. It
	 * will not be a member of the original elements list once the current
	 * elements list is updated. <code>true</code> is returned if the element
	 * was properly disposed. <code>false</code> is returned if the element is
	 * already disposed.
	 */
	boolean dispose() {
		// Disposing twice does nothing.
		if (state == STATE_DISPOSED) {
			return false;
		}
		setSelected(false);
		state = STATE_DISPOSED;
		// Each unlink removes the head entry, so these loops end once the lists are empty.
		while (leaders.size() > 0) {
			this.unlink((Element) leaders.firstElement());
		}
		while (followers.size() > 0) {
			((Element) followers.firstElement()).unlink(this);
		}
		return true;
	}

	/**
	 * Disposes the element. The element is marked for disposal. It will not be
	 * a member of the original elements list once the current elements list is
	 * updated. This element must not be linked to any other elements.
	 */
	void simpleDispose() {
		setSelected(false);
		state = STATE_DISPOSED;
	}

	/**
	 * Links one element to another. This element becomes a follower in the
	 * supplied element's follower list. The supplied element becomes a leader
	 * of this element. The <code>modifyBody()</code> method is triggered if
	 * the link is modified.
	 */
	void link(Element leader) {
		// A null leader or an existing link is ignored, so a link is never doubled.
		if (leader == null) {
			return;
		}
		if (leaders.contains(leader)) {
			return;
		}
		leader.followers.addElement(this);
		leaders.addElement(leader);
		modifyBody();
		leader.modifyLink();
	}

	/**
	 * Unlinks this element from the supplied element. This element is removed
	 * from the supplied element's follower list. The supplied element is
	 * removed from this element's leader list. The <code>modifyLink()</code>
	 * method is triggered for both elements.
	 */
	void unlink(Element leader) {
		if (leader == null) {
			return;
		}
		leader.followers.removeElement(this);
		leaders.removeElement(leader);
		this.modifyLink();
		leader.modifyLink();
	}

	void modifyLink() {
		blob = null;
	}

	void modifySelection() {
		// Never lowers a body modified or disposed state.
		if (state < STATE_SELECTION_MODIFIED) {
			state = STATE_SELECTION_MODIFIED;
		}
	}

	/**
	 * The blob is always dropped, but followers are marked only on the first change. This also
	 * ends the recursion on linked cycles. Returns false once the body is already modified or
	 * disposed.
	 */
	boolean modifyBody() {
		blob = null;
		if (state >= STATE_BODY_MODIFIED) {
			return false;
		}
		state = STATE_BODY_MODIFIED;
		for (Enumeration enumeration = followers.elements(); enumeration.hasMoreElements();) {
			Element element = (Element) enumeration.nextElement();
			element.modifyBody();
		}
		return true;
	}

	/**
	 * Moves this element by the supplied offsets in the x and y direction.
	 */
	void shift(int x, int y) {
	}

	/**
	 * Determines if this element is disposed.
	 */
	boolean isDisposed() {
		return (state == STATE_DISPOSED);
	}

	/**
	 * Paints this element.
	 */
	abstract void paint(Graphics gra);

	/**
	 * Paints this element highlighted.
	 */
	void paintHighlight(Graphics gra) {
		gra.fillRectangle(gra.getPen(Framework.PEN_SELECTION), getOuterRange());
	}

	/**
	 * Determines if this element overlaps the supplied <code>rect</code>.
	 */
	boolean overlaps(Rectangle rect) {
		return innerRange != null && innerRange.overlaps(rect);
	}

	/**
	 * Outputs the default binary form of this element to the supplied binary
	 * output stream.
	 * 
	 * @throws IOException
	 *             Unable to serialize object.
	 */
	public void write(BlobOutputStream gs) throws IOException {
		// The layout is properties, then leader count and handles, then follower count and
		// handles, then a stop mark. read must mirror it.
		properties.write(gs);
		gs.writeInt(leaders.size());
		for (Enumeration enumeration = leaders.elements(); enumeration.hasMoreElements();) {
			Element u = (Element) enumeration.nextElement();
			gs.writeInt(u.getHandle());
		}
		gs.writeInt(followers.size());
		for (Enumeration enumeration = followers.elements(); enumeration.hasMoreElements();) {
			Element v = (Element) enumeration.nextElement();
			gs.writeInt(v.getHandle());
		}
		gs.writeStop();
	}

	/**
	 * Reads the default binary form of this element from the supplied binary
	 * input stream.
	 * 
	 * @throws IOException
	 *             Unable to parse object.
	 */
	public void read(BlobInputStream gs) throws IOException {
		// Leaders and followers hold Integer handles until restore resolves them.
		properties.read(gs);
		int m = gs.readInt();
		leaders = new Vector(m);
		for (int i = 0; i < m; ++i) {
			leaders.addElement(new Integer(gs.readInt()));
		}
		int n = gs.readInt();
		followers = new Vector(n);
		for (int i = 0; i < n; ++i) {
			followers.addElement(new Integer(gs.readInt()));
		}
		gs.readStop();
	}

	/**
	 * Gets <code>Blob</code> object that fully describes the state of this
	 * element.
	 */
	Blob toBlob() {
		// The blob is cached until modifyLink or modifyBody clears it.
		if (this.blob == null) {
			this.blob = new Blob(this);
		}
		return this.blob;
	}

	static boolean isEmpty() {
		return v.isEmpty();
	}

	/**
	 * Determines if the document contains any content that is a function of the
	 * current configuration: figure tag properties or labels with a field
	 * index.
	 */
	static boolean hasConfigSpecificContent() {
		for (Enumeration enumeration = Element.elements(); enumeration.hasMoreElements();) {
			Object ob = enumeration.nextElement();
			if (ob instanceof Figure) {
				Figure figure = (Figure) ob;
				// Index 0 of keys is skipped.
				for (int i = 1; i < FigureTag.keys.length; ++i) {
					if (figure.properties.getLogicalValue(FigureTag.keys[i])) {
						return true;
					}
				}
			}
			if ((ob instanceof Label) && ((Label) ob).getFieldIndex() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the document content that is a function of the current
	 * configuration.
	 */
	static void removeConfigSpecificContent() {
		for (Enumeration enumeration = Element.elements(); enumeration.hasMoreElements();) {
			Object ob = enumeration.nextElement();
			if (ob instanceof Figure) {
				Figure figure = (Figure) ob;
				for (int i = 1; i < FigureTag.keys.length; ++i) {
					figure.setProperty(FigureTag.keys[i], 0);
				}
			}
			if ((ob instanceof Label) && ((Label) ob).getFieldIndex() > 0) {
				Label label = (Label) ob;
				label.clearFieldIndex();
				label.modifyBody();
				// unlink ignores a null anchor.
				label.unlink(label.getAnchor());
			}
		}
	}

	/**
	 * Finds an element of the supplied <code>clas</code> (any class if
	 * <code>null</code>), other than <code>exclude</code>, that overlaps the
	 * supplied <code>rect</code>. Only elements with the highest paint index
	 * are considered; among several hits the <code>rect</code> is shrunk to
	 * narrow them down. <code>null</code> is returned if no such element is
	 * found. A hit range value <code>m</code> may be supplied to expand the
	 * supplied <code>rect</code> in all directions by <code>m</code> before
	 * the overlap is determined.
	 */
	static Element find(Rectangle rect, int m, Class clas, Element exclude) {
		// Only overlapping elements with the highest paint index are kept; a higher one restarts
		// the list.
		Vector hits = null;
		int level = -1;
		if (m > 0) {
			rect = Rectangle.margin(rect, m);
		}
		for (Enumeration enumeration = elements(); enumeration.hasMoreElements();) {
			Element el = (Element) enumeration.nextElement();
			if (el == exclude) {
				continue;
			}
			if (clas != null && !clas.isInstance(el)) {
				continue;
			}
			if (!el.overlaps(rect)) {
				continue;
			}
			if (el.getPaintIndex() < level) {
				continue;
			}
			if (el.getPaintIndex() > level) {
				hits = new Vector();
				level = el.getPaintIndex();
			}
			hits.addElement(el);
		}
		if (hits == null || hits.isEmpty()) {
			return null;
		}
		Element found = (Element) hits.firstElement();
		int hitCount = hits.size();
		// The rect shrinks by 1 each round until at most one hit remains or it is narrower than 2.
		// The last hit in list order wins; if a round leaves none, the last hit of the round
		// before stays.
		for (;;) {
			if (hitCount <= 1) {
				break;
			}
			if (rect.width() < 2 || rect.height() < 2) {
				break;
			}
			rect = Rectangle.margin(rect, -1);
			hitCount = 0;
			for (Enumeration enumeration = hits.elements(); enumeration.hasMoreElements();) {
				Element el = (Element) enumeration.nextElement();
				if (el.overlaps(rect)) {
					++hitCount;
					found = el;
				}
			}
		}
		return found;
	}
}
