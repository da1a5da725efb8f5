/*
 * Drags the single selected element across the document and, on release, turns the drop into a
 * structural change. Each pointer move through setState calls step, which picks a drop candidate
 * under the pointer, moves the selection highlight to it and shifts the other selected elements by
 * the distance since the previous point held in pm. finish runs one last step, then relinks a
 * dragged family tag to a family bar, hangs a dragged figure from a family bar through a new child
 * bar, or merges the figure into another figure with xferLinks, and returns the resulting element.
 */
package com.obrelix.doc;

import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DragPreview extends Preview {
	/**
	 * The dragged element; it stays null unless exactly one element was selected and draggable
	 * when the preview was created, and then no drop target is ever picked.
	 */
	private Element source;
	/**
	 * Current drop candidate; it is kept selected so it shows highlighted, and for that reason
	 * step excludes it from shifting.
	 */
	private Element target;
	/**
	 * Pointer position of the previous step, null until the first one; shift offsets are measured
	 * from it.
	 */
	private Point pm;

	DragPreview() {
		if (Element.getSelectCount() == 1) {
			for (Enumeration enumeration = Element.elements(); enumeration.hasMoreElements();) {
				Element element = (Element) enumeration.nextElement();
				if (element.isSelected() && element.isDragable()) {
					source = element;
				}
			}
		}
	}

	void paint(Graphics graphics, Point start, Point end, boolean jump) {
	}

	void setState(Point start, Point end) {
		step(start, end);
		Operations.updateDoc();
		Operations.updateView();
	}

	private void step(Point start, Point end) {
		// The previous candidate is kept so that the selection is toggled only when the candidate
		// actually changes.
		Element target = this.target;
		if (source instanceof FamilyTag) {
			((FamilyTag) source).setDragMode(true);
			// A family tag may only drop on a family bar, searched with SELECT_MARGIN around the
			// pointer point.
			this.target = Element.find(new Rectangle(end, end), SELECT_MARGIN, FamilyBar.class, null);
		} else if (source instanceof Figure) {
			// A figure may drop on any element under the pointer except itself; anything but a
			// figure or family bar is rejected below.
			this.target = Element.find(new Rectangle(end, end), 0, null, source);
			if (this.target instanceof Figure) {
				Figure one = (Figure) source;
				Figure other = (Figure) this.target;
				// Two figures that both have a child bar are not merged.
				if (one.getChildBar() != null && other.getChildBar() != null) {
					this.target = null;
				}
				// Two locked figures are not merged either.
				if (source.properties.getLogicalValue(Framework.KEY_LOCKED) && this.target != null
						&& this.target.properties.getLogicalValue(Framework.KEY_LOCKED)) {
					this.target = null;
				}
			} else if (this.target instanceof FamilyBar) {
				ChildBar childbar = ((Figure) source).getChildBar();
				// Dropping onto the family bar the figure already hangs from would change nothing.
				if (childbar != null && childbar.leaders.contains(this.target)) {
					this.target = null;
				}
			} else {
				this.target = null;
			}
		}
		if (target != this.target) {
			if (target != null) {
				target.setSelected(false);
			}
			if (this.target != null) {
				this.target.setSelected(true);
			}
		}
		// On the first step the offset is taken from the drag start.
		if (pm == null) {
			pm = start;
		}
		for (Enumeration enumeration = Element.elements(); enumeration.hasMoreElements();) {
			Element element = (Element) enumeration.nextElement();
			if (element != this.target && element.isSelected()) {
				// With pm at (10,10) and end at (15,12), each of these elements moves by (5,2).
				element.shift(end.x - pm.x, end.y - pm.y);
			}
		}
		pm = end;
	}

	Element finish(Point start, Point end) {
		// The final step leaves pm equal to end, which the offsets below rely on.
		step(start, end);
		if (source instanceof FamilyTag) {
			FamilyTag familyTag = (FamilyTag) source;
			// Relinking to the tag's own anchor is skipped, and a null target leaves the tag
			// linked as it was.
			if (target != null && target != familyTag.getAnchor()) {
				familyTag.relink(target);
			}
			familyTag.setDragMode(false);
			familyTag.update();
			return familyTag;
		}
		if (source instanceof Figure) {
			Point position;
			if (target instanceof FamilyBar) {
				ChildBar oldlink = ((Figure) source).getChildBar();
				if (oldlink != null) {
					// The old child bar is disposed before the new one is created.
					oldlink.dispose();
				}
				new ChildBar((FamilyBar) target, (Figure) source);
				// Because pm equals end after step, the shift below is purely vertical: with a bar
				// bottom at 100 and a figure width of 20, the figure lands at y 122.
				position = new Point(end.x, (((FamilyBar) target).getBottomY() + ((Figure) source).getWidth() + 2));
				source.shift(position.x - pm.x, position.y - pm.y);
				return source;
			} else if (target instanceof Figure) {
				position = ((Figure) source).position;
				Point pos1 = ((Figure) target).position;
				// Offset that carries the source's labels onto the target figure's position.
				int deltaX = pos1.x - position.x;
				int deltaY = pos1.y - position.y;
				ParentBar oldlink = ((Figure) source).getParentBar();
				ParentBar newlink = ((Figure) target).getParentBar();
				// When both figures have parent bars, oldlink is merged into newlink together with
				// its families.
				if (oldlink != null && newlink != null) {
					for (Enumeration enumeration = newlink.leaders.elements(); enumeration.hasMoreElements();) {
						Object ob = enumeration.nextElement();
						if (!(ob instanceof FamilyBar)) {
							continue;
						}
						FamilyBar familyBar = (FamilyBar) ob;
						if (familyBar.leaders.contains(oldlink)) {
							// A family bar linked to both parent bars is disposed.
							familyBar.dispose();
						}
					}
					// Maps each other parent bar of newlink's families to that family bar, so a
					// family oldlink shares with the same partner is folded into the existing one.
					Hashtable table = new Hashtable();
					for (Enumeration enumeration = newlink.leaders.elements(); enumeration.hasMoreElements();) {
						Element familyBar = (Element) enumeration.nextElement();
						if (!(familyBar instanceof FamilyBar)) {
							continue;
						}
						for (Enumeration enumeration1 = familyBar.leaders.elements(); enumeration1.hasMoreElements();) {
							Object ob = enumeration1.nextElement();
							if ((ob instanceof ParentBar) && ob != newlink) {
								table.put(ob, familyBar);
							}
						}
					}
					for (Enumeration enumeration = oldlink.leaders.elements(); enumeration.hasMoreElements();) {
						Element familyBar = (Element) enumeration.nextElement();
						if (!(familyBar instanceof FamilyBar)) {
							continue;
						}
						for (Enumeration enumeration1 = familyBar.leaders.elements(); enumeration1.hasMoreElements();) {
							Object ob = enumeration1.nextElement();
							Object newbar = table.get(ob);
							if (newbar != null) {
								xferLinks(familyBar, (Element) newbar);
							}
						}
					}
					xferLinks(oldlink, newlink);
				}
				int labelHigh = 0;
				for (Enumeration enumeration = target.followers.elements(); enumeration.hasMoreElements();) {
					Object ob = enumeration.nextElement();
					if (!(ob instanceof Label)) {
						continue;
					}
					int newIndex = ((Label) ob).getFieldIndex();
					labelHigh = Math.max(labelHigh, newIndex);
				}
				// Target labels indexed by field index; labelHigh starts at 0, so the array has at
				// least one slot, and with indexes 0 and 2 it has length 3 with slot 1 left null.
				Label labels[] = new Label[labelHigh + 1];
				for (Enumeration enumeration = target.followers.elements(); enumeration.hasMoreElements();) {
					Object ob = enumeration.nextElement();
					if (!(ob instanceof Label)) {
						continue;
					}
					Label newLabel = (Label) ob;
					labels[newLabel.getFieldIndex()] = newLabel;
				}
				for (Enumeration enumeration = source.followers.elements(); enumeration.hasMoreElements();) {
					Object ob = enumeration.nextElement();
					if (!(ob instanceof Label)) {
						continue;
					}
					Label oldlabel = (Label) ob;
					oldlabel.shift(deltaX, deltaY);
					int newtag = oldlabel.getFieldIndex();
					// A source label whose field index is already taken on the target is a
					// duplicate; the source's label is dropped unless the source is locked, in
					// which case the target's is dropped.
					if (newtag < labels.length && labels[newtag] != null) {
						Element leader = source;
						Label label = oldlabel;
						if (source.properties.getLogicalValue(Framework.KEY_LOCKED)) {
							leader = target;
							label = labels[newtag];
						}
						label.clearFieldIndex();
						label.unlink(leader);
					}
				}
				// Moves the remaining links to the target and disposes the source.
				xferLinks(source, target);
				return target;
			}
		}
		// Reached when there is no usable source or no target.
		return null;
	}

	/**
	 * Transfer links from one element to another. The followers and leaders of
	 * the source element are linked to the target element, except figure
	 * leaders and figure tag followers, which stay with the source element.
	 * The source element is disposed.
	 */
	static void xferLinks(Element source, Element target) {
		// Figure leaders are collected to stay with the source; all other leaders are moved to the
		// target and their cached blob is cleared through modifyLink.
		Vector leaders = new Vector();
		for (Enumeration enumeration = source.leaders.elements(); enumeration.hasMoreElements();) {
			Element element = (Element) enumeration.nextElement();
			if (element instanceof Figure) {
				leaders.addElement(element);
			} else {
				target.leaders.addElement(element);
				element.followers.removeElement(source);
				element.followers.addElement(target);
				element.modifyLink();
			}
		}
		// Shrinking the source's lists before dispose means dispose only cuts the links that were
		// not moved.
		source.leaders = leaders;
		Vector followers = new Vector();
		for (Enumeration enumeration = source.followers.elements(); enumeration.hasMoreElements();) {
			Element element = (Element) enumeration.nextElement();
			if (element instanceof FigureTag) {
				followers.addElement(element);
			} else {
				target.followers.addElement(element);
				element.leaders.removeElement(source);
				element.leaders.addElement(target);
				element.modifyLink();
			}
		}
		source.followers = followers;
		target.properties.sup(source.properties);
		source.dispose();
		// This also marks the target's followers, unless the target was already body-modified.
		target.modifyBody();
	}
}
