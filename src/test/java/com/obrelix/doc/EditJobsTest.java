/*
 * Tests the Edit, Pen and Text menus and the property buttons on a drawn document. Each test
 * starts from a new document, draws with DrawingJobsTest's figureAt and finds elements with its
 * all. An element is selected by clicking the center of its inner range with the selection tool.
 * Undo, delete, align, format and link are checked through the elements and their properties.
 */
package com.obrelix.doc;

import static com.obrelix.doc.DrawingJobsTest.all;
import static com.obrelix.doc.DrawingJobsTest.figureAt;
import static org.junit.Assert.*;

import com.obrelix.blob.Blob;
import com.obrelix.client.App;
import com.obrelix.client.Framework;
import com.obrelix.client.Point;
import com.obrelix.mac.TestHost;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class EditJobsTest {
	@BeforeClass
	public static void start() {
		TestHost.start();
	}

	@Before
	public void newDocument() {
		TestHost.newDocument();
	}

	static void select(Element e) {
		// If the click misses, the assertion message names the element's class and its center.
		TestHost.button(Framework.BUTTON_TOOL_SELECTION);
		Point c = e.getInnerRange().center();
		TestHost.click(c.x, c.y);
		assertTrue(e.getClass().getSimpleName() + " at " + at(e), e.isSelected());
	}

	static String at(Element e) {
		Point c = e.getInnerRange().center();
		return c.x + "," + c.y;
	}

	@Test
	public void undoAndRedoRestoreTheDocumentBeforeAndAfterAnEdit() {
		// Blobs are taken before and after drawing one figure; Undo must give back the first and
		// Redo the second.
		Blob before = App.app.getCurrentGenogram();
		figureAt(100, 100);
		Blob after = App.app.getCurrentGenogram();
		TestHost.menu(Framework.MENU_EDIT_UNDO);
		assertTrue(before.equals(App.app.getCurrentGenogram()));
		TestHost.menu(Framework.MENU_EDIT_REDO);
		assertTrue(after.equals(App.app.getCurrentGenogram()));
	}

	@Test
	public void thereIsNothingToUndoAfterLoadingAndANewEditClearsRedo() {
		// A new document starts with no undo history.
		assertFalse(Operations.canUndo());
		figureAt(100, 100);
		figureAt(200, 100);
		TestHost.menu(Framework.MENU_EDIT_UNDO);
		assertTrue(Operations.canRedo());
		figureAt(300, 100);
		// The undone figure at 200 can no longer be redone once the figure at 300 is drawn.
		assertFalse(Operations.canRedo());
		TestHost.menu(Framework.MENU_EDIT_UNDO);
		TestHost.menu(Framework.MENU_EDIT_UNDO);
		TestHost.menu(Framework.MENU_EDIT_UNDO);
		assertFalse(Operations.canUndo());
		assertTrue(Element.isEmpty() || all(Figure.class).isEmpty());
	}

	@Test
	public void deleteRemovesOnlyTheSelectionAndSelectAllSelectsEverything() {
		Figure a = figureAt(100, 100), b = figureAt(200, 100);
		select(a);
		// The Delete key with no modifier removes only the selected figure a.
		TestHost.key(KeyEvent.VK_DELETE, false);
		assertFalse(all(Figure.class).contains(a));
		assertTrue(all(Figure.class).contains(b));

		Figure c = figureAt(300, 100);
		TestHost.menu(Framework.MENU_EDIT_SELECT_ALL);
		assertTrue(b.isSelected() && c.isSelected());
		TestHost.menu(Framework.MENU_EDIT_DELETE);
		assertTrue(all(Figure.class).isEmpty());
	}

	@Test
	public void alignInARowAndInAColumn() {
		Figure a = figureAt(100, 100), b = figureAt(200, 140);
		TestHost.menu(Framework.MENU_EDIT_SELECT_ALL);
		// Row alignment puts both figures at y 120, halfway between 100 and 140; column alignment
		// puts both at x 150, between 100 and 200.
		TestHost.menu(Framework.MENU_EDIT_ALIGN_ROW);
		assertEquals(120, a.position.y);
		assertEquals(120, b.position.y);
		TestHost.menu(Framework.MENU_EDIT_ALIGN_COLUMN);
		assertEquals(150, a.position.x);
		assertEquals(150, b.position.x);
	}

	@Test
	public void formatPutsAMovedFieldLabelInItsPlace() {
		TestHost.sample();
		TestHost.menu(Framework.MENU_VIEW_NO_ZOOM);
		Label label = null;
		// Keeps the last field label that is anchored to a figure.
		for (Label l : all(Label.class))
			if (l.getFieldIndex() > 0 && l.getAnchor() instanceof Figure) label = l;
		select(label);
		// The first Format sets the label's home place, which is read only after it; three flagged
		// left presses move the label, and the second Format puts it back.
		TestHost.button(Framework.BUTTON_TASK_FORMAT);
		String home = at(label);
		for (int i = 0; i < 3; i++) TestHost.key(KeyEvent.VK_LEFT, true);
		assertNotEquals(home, at(label));
		TestHost.button(Framework.BUTTON_TASK_FORMAT);
		assertEquals(home, at(label));
	}

	@Test
	public void thePenMenuChangesTheSelectedFigure() {
		Figure a = figureAt(100, 100);
		TestHost.menu(Framework.MENU_PEN_EMPHASIZE);
		assertEquals(1, a.properties.getValue(Framework.KEY_EMPHASIZE));
		// onMenuClick takes the menu id and the chosen value, which the matching property must
		// then hold.
		TestHost.edt(() -> App.app.onMenuClick(Framework.MENU_PEN_COLOR, 8));
		assertEquals(8, a.properties.getValue(Framework.KEY_PENCOLOR));
		TestHost.edt(() -> App.app.onMenuClick(Framework.MENU_FILL_COLOR, 4));
		assertEquals(4, a.properties.getValue(Framework.KEY_FILLCOLOR));
		TestHost.edt(() -> App.app.onMenuClick(Framework.MENU_PEN_FIGURESIZE, 4));
		assertEquals(4, a.properties.getValue(Framework.KEY_FIGURESIZE));
	}

	@Test
	public void theTextMenuChangesTheSelectedLabel() {
		TestHost.button(Framework.BUTTON_TOOL_LABEL);
		TestHost.click(200, 200);
		Label label = all(Label.class).get(0);
		// Each row is a menu id, the value chosen, and the property key that must then hold that
		// value.
		int[][] menuValueKey = {{36, 3, 8}, {37, 3, 9}, {38, 2, 10}, {39, 8, 11}};
		for (int[] m : menuValueKey) {
			TestHost.edt(() -> App.app.onMenuClick(m[0], m[1]));
			assertEquals(m[1], label.properties.getValue(m[2]));
		}
		TestHost.menu(Framework.MENU_TEXT_BLEND);
		assertEquals(1, label.properties.getValue(Framework.KEY_BLEND));
		TestHost.menu(Framework.MENU_TEXT_HIDE);
		assertEquals(1, label.properties.getValue(Framework.KEY_HIDE));
	}

	// Text > Link: a figure's focused field goes to the label clicked after the message; Escape ends it first
	@Test
	public void linkGivesAClickedLabelTheFieldAndEscapeCancelsIt() {
		TestHost.button(Framework.BUTTON_TOOL_LABEL);
		TestHost.click(300, 300);
		// Field 0 sets a free label's text; field 1 of the newly selected figure creates a label
		// tied to that field.
		TestHost.edt(() -> App.app.onTextChange(0, "free"));
		Label free = all(Label.class).get(0);
		Figure a = figureAt(100, 100);
		TestHost.edt(() -> App.app.onTextChange(1, "name"));
		Label field = all(Label.class).stream().filter(l -> l != free).findFirst().get();
		assertEquals(1, field.getFieldIndex());

		link();
		// Escape ends the link mode, so the later click only selects the free label and its field
		// stays 0.
		TestHost.key(KeyEvent.VK_ESCAPE, false);
		TestHost.click(free.getInnerRange().center().x, free.getInnerRange().center().y);
		assertEquals(0, free.getFieldIndex());

		select(field);
		link();
		TestHost.click(free.getInnerRange().center().x, free.getInnerRange().center().y);
		// The link moves field 1 from the figure's label to the clicked free label, which is now
		// anchored to figure a.
		assertEquals(1, free.getFieldIndex());
		assertSame(a, free.getAnchor());
		assertEquals(0, field.getFieldIndex());

		// a double click on the field in the edit panel starts the link too; the first click gave the field the focus
		TestHost.showEditPanel();
		TestHost.edt(() -> App.app.getRecordView().focus(1));
		// Waits for up to 50 pauses of 100 for a text field to take the focus.
		for (int i = 0; i < 50 && !(focusOwner() instanceof TextField); i++) TestHost.pause(100);
		Component name = focusOwner();
		// A click count of 2 on the focused field starts the link, and the next click on the old
		// label gives field 1 back to it.
		TestHost.edt(() -> name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		TestHost.click(field.getInnerRange().center().x, field.getInnerRange().center().y);
		assertEquals(1, field.getFieldIndex());
	}

	// with nothing selected the edit panel holds the genogram's own fields, whose labels have no figure
	@Test
	public void aLinkFromTheGenogramsFieldsEndsOnAClickOnItsOwnLabel() {
		TestHost.edt(() -> App.app.onTextChange(1, "title"));
		// The title label has no figure anchor; clicking it after Link selects it and leaves it
		// holding field 1.
		Label title = all(Label.class).get(0);
		link();
		TestHost.click(title.getInnerRange().center().x, title.getInnerRange().center().y);
		assertTrue(title.isSelected());
		assertEquals(1, title.getFieldIndex());
	}

	static Component focusOwner() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	// the user puts the caret in the figure's first field, chooses Text > Link and answers OK
	static void link() {
		// The record view's field 1 gets the caret first; the OK thread answers the message that
		// Link shows, and join waits for it.
		TestHost.edt(() -> App.app.getRecordView().focus(1));
		Thread t = TestHost.answer("OK");
		TestHost.choose("Text", "Link");
		TestHost.join(t);
	}

	@Test
	public void thePropertyBarsSetTheSelectedElementsProperties() {
		Figure father = figureAt(100, 100);
		int w = father.getWidth();
		TestHost.button(Framework.BUTTON_FIGURE_FEMALE);
		TestHost.button(Framework.BUTTON_FIGURE_DEAD);
		TestHost.button(Framework.BUTTON_FIGURE_IP);
		assertEquals(2, father.properties.getValue(Framework.KEY_FIGURE));
		assertEquals(1, father.properties.getValue(Framework.KEY_DEAD));
		assertEquals(1, father.properties.getValue(Framework.KEY_INDEX_PERSON));

		TestHost.click(100, 100 + w / 2 + 7);
		FamilyBar family = all(FamilyBar.class).get(0);
		int barY = family.getY().intValue();
		TestHost.click(father.position.x + 2 * w, barY + 7);
		Figure child = all(ChildBar.class).get(0).getChild();
		Figure partner = all(Figure.class).stream().filter(f -> f != father && f != child).findFirst().get();
		TestHost.button(Framework.BUTTON_TOOL_RELATIONSHIP);
		// The pattern runs from beside the father's left edge to beside the partner's right edge,
		// 6 past half a figure width on each side.
		TestHost.drag(100 - w / 2 - 6, 100, 0, 0, partner.position.x + w / 2 + 6, partner.position.y);
		TestHost.button(Framework.BUTTON_TOOL_FAMILYTAG);
		TestHost.click(father.position.x + w, barY + 12);
		TestHost.button(Framework.BUTTON_TOOL_LABEL);
		TestHost.click(400, 300);
		TestHost.edt(() -> App.app.onTextChange(0, "label"));

		// Each row holds the element, the property button pressed after selecting it, the property
		// key, and the value expected.
		Object[][] elementButtonKeyValue = {
				{all(Relationship.class).get(0), 59, 23, 1},
				{all(FamilyTag.class).get(0), 78, 31, 2},
				{all(ChildBar.class).get(0), 82, 5, 2},
				{all(Label.class).get(0), 87, 10, 1}};
		for (Object[] c : elementButtonKeyValue) {
			Element e = (Element) c[0];
			select(e);
			TestHost.button((Integer) c[1]);
			assertEquals(c[3], e.properties.getValue((Integer) c[2]));
		}

		// an end marker stays when the pattern becomes a double line
		Relationship pattern = all(Relationship.class).get(0);
		select(pattern);
		// The left marker is set before the double line, so the check is that changing the line
		// kind keeps it at 1.
		TestHost.button(Framework.BUTTON_RELATIONSHIP_LEFT);
		TestHost.button(Framework.BUTTON_RELATIONSHIP_DOUBLE);
		assertEquals(2, pattern.properties.getValue(Framework.KEY_RELATIONSHIP));
		assertEquals(1, pattern.properties.getValue(Framework.KEY_RELATIONSHIP_LEFT));
	}
}
