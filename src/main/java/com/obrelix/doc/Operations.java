package com.obrelix.doc;

import com.obrelix.blob.Blob;
import com.obrelix.client.App;
import com.obrelix.client.Buttons;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Menus;
import com.obrelix.client.Platform;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.RecordView;
import com.obrelix.client.Rectangle;

import java.io.IOException;
import java.util.Enumeration;

/** Static entry points for editing the genogram document. */
public abstract class Operations {
	private Operations() {}
	//--------------------------------------------------------------------------
	/** initialize all static data prior to using the object */
	public static void init (Framework.Record[] records) {
		Figure.init (records);
		Label.init (records);
		FigureTag.init (records);
		setToolCursor();
		}
	//--------------------------------------------------------------------------
	/** deselect all elements, or end a link operation in progress */
	public static synchronized void deselectAll() {
		// While linking, the first deselect only ends the link and leaves the selection as it is.
		if (endLink()) return;
		Element.deselectAll();
		updateDoc();
		}
	//--------------------------------------------------------------------------
	public static synchronized void selectAll() {
		if (endLink()) return;
		Element.selectAll();
		updateDoc();
		}
	//--------------------------------------------------------------------------
	/** reset all state and populate the database */
	public static synchronized void load (Blob gramBlob) throws IOException {
		// Both references are cleared before the reset, so updateDoc below cannot reach elements
		// from the previous document.
		rootElement = recordElement = null;
		Element.reset();
		App.app.showRecordView (0);
		ChangeManager.load (gramBlob);
		App.app.onConfigChange();
		updateDoc();
		}
	//--------------------------------------------------------------------------
	/** returned value defines the current database */
	public static synchronized Blob getCurrentGenogram() {
		return ChangeManager.getCurrentGenogram();
		}
	//--------------------------------------------------------------------------
	/** set the configuration */
	public static synchronized boolean setConfig (Blob blob) {
		boolean changed = ChangeManager.setConfig (blob);
		if (!changed) return false;
		App.app.onConfigChange();
		App.app.showRecordView (0);
		updateDoc();
		return true;
		}
	//--------------------------------------------------------------------------
	public static synchronized Blob getCurrentConfig() {
		return ChangeManager.getCurrentConfig();
		}
	//--------------------------------------------------------------------------
	public static synchronized void undo() {
		ChangeManager.undo();
		updateDoc();
		}
	//--------------------------------------------------------------------------
	public static synchronized void redo() {
		ChangeManager.redo();
		updateDoc();
		}
	//--------------------------------------------------------------------------
	public static synchronized boolean canUndo() {
		return ChangeManager.canUndo();
		}
	//--------------------------------------------------------------------------
	public static synchronized boolean canRedo() {
		return ChangeManager.canRedo();
		}
	//--------------------------------------------------------------------------
	/** query if the conditions are sufficient to start a link operation */
	public static synchronized boolean canLink() {
		RecordView recordView = App.app.getRecordView();
		// Linking needs a focused record field above 0; field 0 holds label text.
		return recordView != null && recordView.getFocusIndex() > 0;
		}
	//--------------------------------------------------------------------------
	/** Start a link operation.  There must be rootElement which is a label
		and which is currently associated with the recordView. */
	public static synchronized void startLink() {
		RecordView recordView = App.app.getRecordView();
		// Precondition: rootElement is a Label, or this cast throws. Its field is kept so
		// substitute can hand it to another label.
		linkFieldIndex = ((Label) rootElement).getFieldIndex();
		recordView.focus (linkFieldIndex);
		recordView.setSubstitutionIndicator (true);
		linking = true;
		linkElement = rootElement;
		// Selection moves from the label to its record element while the user picks a substitute.
		rootElement.setSelected (false);
		if (recordElement != null) recordElement.setSelected (true);
		updateDoc();
		updateView();
		}
	//--------------------------------------------------------------------------
	private static boolean endLink() {
		// Returns whether a link was active, so callers can treat the call as consumed.
		if (!linking) return false;
		App.app.getRecordView().setSubstitutionIndicator (false);
		linking = false;
		return true;
		}
	//--------------------------------------------------------------------------
	/** set the mouse cursor to match the selected tool */
	public static synchronized void setTool (int type) {
		tool = type;
		setToolCursor();
		// This also ends any link in progress.
		deselectAll();
		}
	//--------------------------------------------------------------------------
	private static void setToolCursor() {
		switch (tool) {
			case Framework.BUTTON_TOOL_SELECTION:	toolCursorIndex = Framework.CURSOR_SELECT;		break;
			default:				toolCursorIndex = Framework.CURSOR_INSERT;	break;
			}
		App.app.setViewportCursor (toolCursorIndex);
		}
	//--------------------------------------------------------------------------
	/** paint the diagram and any active preview */
	public static synchronized void onPaint (Graphics gr, boolean linking) {
		Element.paintAll (gr, linking);
		if (preview != null) preview.paint (gr);
		}
	//--------------------------------------------------------------------------
	/** when a cursor key is pressed, move all selected elements */
	public static void onKeyPress (int button) {
		// Any key ends a link, even Escape and unhandled keys, which then return without
		// updateDoc.
		endLink();
		int x = 0, y = 0;
		switch (button) {
			case Framework.KEYBOARD_LEFT:	x = -1;	break;
			case Framework.KEYBOARD_RIGHT:	x = 1;	break;
			case Framework.KEYBOARD_UP:	y = -1;	break;
			case Framework.KEYBOARD_DOWN:	y = 1;	break;
			case Framework.KEYBOARD_ESCAPE:	return;
			default:		return;
			}
		Enumeration e = Element.elements();
		while (e.hasMoreElements()) {
			Element child = (Element) e.nextElement();
			if (child.isSelected()) child.shift (x, y);
			}
		updateDoc();
		}
	//--------------------------------------------------------------------------
	/** mark the current diagram state; undo will return to this state */
	public static synchronized void mark() {
		ChangeManager.mark();
		}
	//--------------------------------------------------------------------------
	/** refresh the view of all elements */
	public static synchronized void updateView() {
		Element.updateView();
		}
	//--------------------------------------------------------------------------
	/** Call this method after making any change that might affect the bounds
		of the document or an element's selected state. */
	static void updateDoc() {
		// While this flag is set, onFocus and onTextChange ignore the callbacks that the record
		// view fires as it is filled in below.
		updating = true;

		// compute document and selection bounds
		Properties props = new Properties();
		int barIndex = 0;
		Rectangle docRect = null, selRect = null;
		Element.updateState();
		// A root element that has been deselected is dropped here, so the loop below can choose a
		// new one.
		if (rootElement != null && !rootElement.isSelected()) rootElement = null;
	next_object:
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element child = (Element) e.nextElement();
			if (!child.isDisposed()) docRect = Rectangle.span (docRect, child.getOuterRange());
			if (!child.isSelected()) continue next_object;

			selRect = Rectangle.span (selRect, child.getOuterRange());
			// A FigureTag adds to the selection bounds only; it gives no properties, no bar and
			// never becomes the root element.
			if (child instanceof FigureTag) continue next_object;

			props.merge (child.properties);

			// barIndex is 0 while no bar has been seen, the element's index after the first, and
			// -1 after any second one, even with the same index. Two selected elements with bar 2
			// give -1, which becomes 0 below.
			if (child.getBarIndex() > 0) {
				if (barIndex == 0)
					barIndex = child.getBarIndex();
				else if (barIndex > 0)
					barIndex = -1;
				}

			// Root is only chosen when exactly one element is selected; a lone selected FigureTag
			// leaves rootElement null.
			if (Element.getSelectCount() == 1) rootElement = child;
			}
		if (barIndex < 0) barIndex = 0;
		// A hidden root element never shows a property bar.
		if (rootElement != null && rootElement.properties.getLogicalValue (Framework.KEY_HIDE)) barIndex = 0;
		App.app.onDocumentResize (docRect, selRect);
		App.app.showPropertyBar (barIndex);

		// show the correct view
		int tableIndex = 0;
		RecordView recordView = App.app.getRecordView();
		if (recordView != null) tableIndex = recordView.getTableIndex();

		int nextIndex = 0;
		Element elem = null;
		switch (Element.getSelectCount()) {
			case 0: nextIndex = Framework.TABLE_DOC; break;

			case 1:
				// rv may be null here, when the single selection is a FigureTag; then no branch
				// matches and nextIndex stays 0.
				Element rv = rootElement;
				if (rv instanceof Label) {
					int fieldIndex = ((Label) rootElement).getFieldIndex();
					// A label with a leader shows its leader's table. A free label with field 0 or
					// less shows the label table, and a free label with a field shows the document
					// table.
					if (rootElement.leaders.size() > 0) 
						rv = (Element) rootElement.leaders.firstElement();
					else if (fieldIndex <= 0) {
						nextIndex = Framework.TABLE_LABEL;
						elem = rootElement;
						break;
						}
					else {
						nextIndex = Framework.TABLE_DOC;
						break;
						}
					}
				if (rv instanceof Figure) {
					nextIndex = Framework.TABLE_FIGURE;
					elem = rv;
					break;
				} else if (rv instanceof FamilyBar) {
					nextIndex = Framework.TABLE_FAMILY;
					elem = rv;
					break;
				} else if (rv instanceof Household) {
					nextIndex = Framework.TABLE_HOME;
					elem = rv;
					break;
					}
				break;
			}

		// The view is only rebuilt when the table or the record element changes. recordView is
		// fetched again so that later writes reach the view now shown.
		if (nextIndex != tableIndex || elem != recordElement) {
			tableIndex = nextIndex;
			recordElement = elem;
			App.app.showRecordView (tableIndex);
			recordView = App.app.getRecordView();
			}

		// copy data from the document to the record
		switch (tableIndex) {
			case Framework.TABLE_LABEL:
				// Only reachable through the single-label path above, so rootElement is a Label
				// here.
				String text = ((Label) rootElement).getText();

				editString = text;
				((Label) rootElement).setText (editString);

				recordView.setText (0, text);
				// An empty label opens the editor on field 0; the focus callback is ignored
				// because updating is still set.
				if (text.length() == 0) {
					App.app.showEditPanel (true);
					App.app.getRecordView().focus (0);
					}
				break;

			case Framework.TABLE_DOC:
				for (Enumeration e = Element.elements(); e.hasMoreElements();) {
					Object child = e.nextElement();
					if (!(child instanceof Label)) continue;

					Label label = (Label) child;
					if (label.isDisposed()) continue;
					int fieldIndex = label.getFieldIndex();
					// Field 0 labels and labels with leaders have no field in the document record.
					if (fieldIndex == 0) continue;
					if (label.leaders.size() > 0) continue;

					recordView.setText (fieldIndex, label.getText());
					}
				break;

			case Framework.TABLE_FIGURE:
			case Framework.TABLE_FAMILY:
			case Framework.TABLE_HOME:
				for (Enumeration e = recordElement.followers.elements(); e.hasMoreElements();) {
					Object child = e.nextElement();
					if (!(child instanceof Label)) continue;

					Label label = (Label) child;
					recordView.setText (label.getFieldIndex(), label.getText());
					// A locked label still shows its text, but its field cannot be edited.
					if (label.properties.getLogicalValue (Framework.KEY_LOCKED)) recordView.disable (label.getFieldIndex());
					}
				break;
			}
		ChangeManager.restoreEditState();

		Menus.preset (props);
		Buttons.preset (props);
		updating = false;
		}
	//--------------------------------------------------------------------------
	/** Call this method after the command buttons are pressed. Apply
		the property change to all selected elements. */
	public static synchronized void setProperty (int index, int value) {
		boolean updated = false;
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element child = (Element) e.nextElement();
			// The call comes first so every selected element is updated; with updated first, ||
			// would skip them once one returned true.
			if (child.isSelected()) updated = child.setProperty (index, value) || updated;
			}
		if (updated) updateDoc();
		}
	//--------------------------------------------------------------------------
	/** Perform substitution when the Link command is executed.
		Substitution occures when a link with an existing label,
		or a move of a former link to a new label. */
	private static void substitute (Element element) {
		// clicking the link label itself restores its selection
		if (linkElement == element) {
			// Clicking the link label itself puts the selection back on it.
			rootElement = linkElement;
			rootElement.setSelected (true);
			if (recordElement != null) recordElement.setSelected (false);
			return;
			}

		// substitute the fieldIndex between the link and substitution elements
		Label oldLabel = (Label) linkElement, newLabel = (Label) element;
		Element anchor = newLabel.getAnchor();
		Element recordElement = Operations.recordElement;
		// Read before setFieldIndex overwrites it; it is needed to clear the field below.
		int substFieldIndex = newLabel.getFieldIndex();
		// The new label leaves its old anchor and takes the old label's place on the record
		// element, with the linked field.
		if (anchor != null) newLabel.unlink (anchor);
		oldLabel.unlink (recordElement);
		newLabel.link (recordElement);
		newLabel.setFieldIndex (linkFieldIndex);
		oldLabel.clearFieldIndex();

		// if updating the displayed field, clear it
		if (anchor == recordElement && substFieldIndex > 0) {
			// Set so the cleared text is not taken back as an edit by onTextChange.
			updating = true;
			App.app.getRecordView().setText (substFieldIndex, "");
			updating = false;
			}

		rootElement = element;
		}
	//--------------------------------------------------------------------------
	public static void onFocus (int fieldIndex, boolean focus) {
		// Ignores loss of focus and callbacks made while updateDoc fills the view.
		if (updating) return;
		if (!focus) return;
		endLink();

		// already showing the requested label
		if (rootElement instanceof Label && ((Label) rootElement).getFieldIndex() == fieldIndex) return;

		// try to find the requested label
		Label label = null;
		if (recordElement != null) {
			for (Enumeration e = recordElement.followers.elements(); e.hasMoreElements();) {
				Object child = e.nextElement();
				if (!(child instanceof Label)) continue;

				label = (Label) child;
				// Keeps the match; otherwise label is reset so it stays null when no follower has
				// this field.
				if (label.getFieldIndex() == fieldIndex) break;

				label = null;
				}
		} else
			for (Enumeration e = Element.elements(); e.hasMoreElements();) {
				Object child = e.nextElement();
				if (!(child instanceof Label)) continue;

				label = (Label) child;
				// Without a record element only free labels, those with no leader, are searched.
				if (label.leaders.size() > 0) continue;
				if (label.getFieldIndex() != fieldIndex) { label = null; continue; }

				break;
				}

		// if the requested label was found, select it
		if (rootElement != null) {
			rootElement.setSelected (false);
			if (label != null) {
				rootElement = label;
				rootElement.setSelected (true);
				updateDoc();
				return;
				}

			// create new label
			if (recordElement != null) {
				// A new label is anchored at the p2 corner of the record element's inner range and
				// linked to it.
				label = new Label (recordElement.getInnerRange().p2);
				label.link (recordElement);
				} else
				label = new Label (new Point (0, 0));
		} else {
			// try to switch to alternate view
			for (Enumeration e= Element.elements(); e.hasMoreElements();) {
				Object child = e.nextElement();
				if (!(child instanceof Label)) continue;

				label = (Label) child;
				if (label.leaders.size() > 0) continue;
				if (label.getFieldIndex() != fieldIndex) { label = null; continue; }

				rootElement = label;
				rootElement.setSelected (true);
				updateDoc();
				return;
				}

			// create new label
			label = new Label (new Point (0, 0));
			}

		// Every path that reaches here has created a new label; it takes the field and is
		// formatted before being selected.
		label.setFieldIndex (fieldIndex);
		label.format();
		rootElement = label;
		rootElement.setSelected (true);
		updateDoc();
		updateView();
		}
	//--------------------------------------------------------------------------
	/** Propagate the text change from the controls through
		the record tables to the document */
	public static synchronized boolean onTextChange (int fieldIndex, String text) {
		if (updating) return false;

		// convert text from the label editor to the internal form
		RecordView view = App.app.getRecordView();
		// Only text from the label editor is converted; record fields keep their text as typed.
		if (view != null && view.getTableIndex() == Framework.TABLE_LABEL) text = Platform.toInternal (text);

		// onFocus makes rootElement the Label for this field, which the cast below relies on.
		onFocus (fieldIndex, true);
		Label root = (Label) rootElement;
		// Unchanged text returns false and skips a document update.
		if (root.getText().equals (text)) return false;
		root.setText (editString = text);
		updateDoc();
		return true;
		}
	//--------------------------------------------------------------------------
	/** Execute commands based on user interactions with the mouse.  Pressing
		on empty space starts a preview for the current tool, dragging a
		selected element starts a drag preview, and releasing the mouse
		finishes the preview and selects the resulting element.
	 */
	public static synchronized void onMouseEvent (int type, Rectangle rect) {
		switch (type) {
			case Framework.MOUSE_MOVE:
			case Framework.MOUSE_DOWN:
			case Framework.MOUSE_DOWN_EXTEND:
			case Framework.MOUSE_DOWN_TOGGLE:
			case Framework.MOUSE_DOWN_RIGHT:
				// Move and press events record the hit element, point and type. Drag and release
				// use the last ones, so a move after a press makes later drags return early.
				mouseDownElement = Element.find (rect, 3, null, null);
				mouseDownPoint = rect.p1;
				mouseDownType = type;
				break;
			}

		// default actions
		switch (type) {
			case Framework.MOUSE_MOVE:
				int index = 0;
				// The select cursor shows over an element; elsewhere the tool's cursor shows.
				if (mouseDownElement != null) index = Framework.CURSOR_SELECT; else index = toolCursorIndex;
				App.app.setViewportCursor (index);
				return;

			case Framework.MOUSE_DOWN:
				if (linking) {
					// While linking, an unlocked label takes the link. Empty space removes the
					// field, unlinks and reselects the link label. Any other element just ends the
					// link and is handled as a normal click.
					if (mouseDownElement instanceof Label &&
						!mouseDownElement.properties.getLogicalValue (Framework.KEY_LOCKED))
						substitute (mouseDownElement);
					else
					if (mouseDownElement == null) {
						((Label) linkElement).clearFieldIndex();
						if (recordElement != null) {
							linkElement.unlink (recordElement);
							recordElement.setSelected (false);
							}
						linkElement.setSelected (true);
						endLink();
						updateDoc();
						return;
						}
					endLink();
					}

				// click on empty space starts a preview, click on an element selects it
				if (mouseDownElement == null) {
					Element.deselectAll();
					rootElement = null;
					switch (tool) {
						case Framework.BUTTON_TOOL_SELECTION:	preview = new SelectionPreview();		break;
						case Framework.BUTTON_TOOL_FIGURE:	preview = new FigurePreview();			break;
						case Framework.BUTTON_TOOL_RELATIONSHIP:		preview = new RelationshipPreview();	break;
						case Framework.BUTTON_TOOL_HOUSEHOLD:	preview = new HouseholdPreview();		break;
						case Framework.BUTTON_TOOL_FAMILYTAG:	preview = new FamilyTagPreview();		break;
						case Framework.BUTTON_TOOL_LABEL:	preview = new LabelPreview();			break;
						}
					preview.init (rect.p1);
				} else
				if (!mouseDownElement.isSelected()) {
					Element.deselectAll();
					mouseDownElement.setSelected (true);
					rootElement = mouseDownElement;
					updateDoc();
					updateView();
					}
				return;

			case Framework.MOUSE_DOWN_EXTEND:
				if (mouseDownElement == null) return;
				// Elements without an inner range cannot take part in range selection.
				if (mouseDownElement.getInnerRange() == null) return;

				if (rootElement == null) rootElement = mouseDownElement;
				if (rootElement.getInnerRange() == null) return;

				// Every element overlapping the span from the root to the clicked element is
				// selected; all others are deselected.
				Rectangle selRect = Rectangle.span (rootElement.getInnerRange(), mouseDownElement.getInnerRange());
				for (Enumeration e = Element.elements(); e.hasMoreElements();) {
					Element child = (Element) e.nextElement();
					child.setSelected (child.overlaps (selRect));
					}
				updateDoc();
				return;

			case Framework.MOUSE_DOWN_TOGGLE:
				// toggle selected state of element
				if (mouseDownElement == null) return;
				mouseDownElement.setSelected (!mouseDownElement.isSelected());
				// The root is dropped when toggled, so updateDoc picks one again if one element is
				// left.
				if (mouseDownElement == rootElement) rootElement = null;
				updateDoc();
				return;

			case Framework.MOUSE_DOWN_RIGHT:
				if (mouseDownElement == null) return;
				if (mouseDownElement.isSelected()) return;

				// select one element prior to the drag operation
				Element.deselectAll();
				mouseDownElement.setSelected (true);
				updateDoc();
				return;

			case Framework.MOUSE_DRAG:
				if (mouseDownType != Framework.MOUSE_DOWN) return;

				// ignore moves that have not left the mouse-down point
				if (mouseDownPoint != null && rect.p1.x == mouseDownPoint.x && rect.p1.y == mouseDownPoint.y) return;
				mouseDownPoint = null;

				// continue preview object
				if (preview != null) { preview.setPos (rect.p1); return; }

				// if mouse has moved over a selected element, move with the mouse
				if (mouseDownElement == null || !mouseDownElement.isSelected()) return;

				// Dragging a household uses its own preview rather than the generic drag preview.
				if (mouseDownElement instanceof Household)
					preview = new HouseholdPreview();
				else
					preview = new DragPreview();

				preview.init (rect.p1);
				return;

			case Framework.MOUSE_UP:
				// Deactivate any editor opened before the drag operation
				RecordView recordView = App.app.getRecordView();
				// Field -1 takes focus away from any open field editor.
				if (recordView != null) recordView.focus (-1);

				switch (mouseDownType) {
					case Framework.MOUSE_DOWN:
						if (preview == null) {
							// A click on one of several selected elements, without a drag, narrows
							// the selection to that element.
							if (mouseDownElement != null && mouseDownElement.isSelected()) {
								if (Element.getSelectCount() > 1) {
									Element.deselectAll();
									mouseDownElement.setSelected (true);
									}
								}
							}

						// finish the preview and select the resulting element
						if (preview != null) {
							Element newElement = preview.finish();
							preview = null;
							// New figures go to Arrange before they are selected.
							if (newElement instanceof Figure) Arrange.newFigure ((Figure) newElement);
							// finish may give null; the selection is then left as it is.
							if (newElement != null) {
								Element.deselectAll();
								rootElement = newElement;
								rootElement.setSelected (true);
								}
							}
						break;

					default:
						break;
					}

				updateDoc();
				return;
			}
		}
	//--------------------------------------------------------------------------
	/** delete all selected elements */
	public static synchronized void deleteSelectedElements() {
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element child = (Element) e.nextElement();
			// Locked elements are never deleted; canDelete checks the same rule.
			if (child.isSelected() && !child.properties.getLogicalValue (Framework.KEY_LOCKED)) child.dispose();
			}
		updateDoc();
		}
	//--------------------------------------------------------------------------
	/** returns true iff no elements occupy the document */
	public static synchronized boolean isEmpty() {
		return Element.isEmpty();
		}
	//--------------------------------------------------------------------------
	/** returns true iff at least one selected element can be deleted */
	public static synchronized boolean canDelete() {
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element elem = (Element) e.nextElement();
			if (elem.isSelected() && !elem.properties.getLogicalValue (Framework.KEY_LOCKED)) return true;
			}
		return false;
		}
	//--------------------------------------------------------------------------
	/** align selected elements horizontally, averaging their X values */
	public static synchronized void alignX() {
		int count = 0, total = 0;
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if (!element.isSelected()) continue;
			Integer x = element.getX();
			if (x == null) continue;
			count++; total += x.intValue();
			}
		if (count == 0) return;
		// Integer division truncates toward zero: X values of 10 and 11 give 21 / 2 = 10, so they
		// shift by 0 and -1; -3 and 0 give -1. Elements with no X are neither counted nor moved.
		int average = total / count;
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if (!element.isSelected()) continue;
			Integer x = element.getX();
			if (x == null) continue;
			element.shift (average - x.intValue(), 0);
			}
		updateDoc();
		}
	//--------------------------------------------------------------------------
	/** align selected elements vertically, averaging their Y values */
	public static synchronized void alignY() {
		int count = 0, total = 0;
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if (!element.isSelected()) continue;
			Integer y = element.getY();
			if (y == null) continue;
			count++; total += y.intValue();
			}
		if (count == 0) return;
		// Truncates as in alignX; elements with no Y are neither counted nor moved.
		int average = total / count;
		for (Enumeration e = Element.elements();e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if (!element.isSelected()) continue;
			Integer y = element.getY();
			if (y == null) continue;
			element.shift (0, average - y.intValue());
			}
		updateDoc();
		}
	//--------------------------------------------------------------------------
	/** determine if any selected element is a label that can be formatted */
	public static synchronized boolean canFormat() {
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if (element.isSelected() && element instanceof Label && ((Label) element).getFieldIndex() > 0) return true;
			}
		return false;
		}
	//--------------------------------------------------------------------------
	public static void format() {
		for (Enumeration e = Element.elements(); e.hasMoreElements();) {
			Element element = (Element) e.nextElement();
			if (element.isSelected() && element instanceof Label) ((Label) element).format();
			}
		updateDoc();
		}
	//==========================================================================
	// Transient storage
	//==========================================================================

	// static data
	private static int tool = Framework.BUTTON_TOOL_FIGURE;
	private static Point mouseDownPoint;
	private static int mouseDownType;
	private static int linkFieldIndex, toolCursorIndex;
	private static Element mouseDownElement;
	private static Element rootElement, recordElement;
	private static Element linkElement;
	/**
	 * updating guards against re-entry from view callbacks; linking is true between startLink and
	 * endLink.
	 */
	private static boolean updating, linking;
	private static Preview preview;
	private static String editString;
	}
