package com.obrelix.doc;

import static com.obrelix.doc.DrawingJobsTest.all;
import static com.obrelix.doc.DrawingJobsTest.figureAt;
import static org.junit.Assert.*;

import com.obrelix.blob.Blob;
import com.obrelix.client.App;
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
		TestHost.button(16);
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
		Blob before = App.app.getCurrentGenogram();
		figureAt(100, 100);
		Blob after = App.app.getCurrentGenogram();
		TestHost.menu(14);
		assertTrue(before.equals(App.app.getCurrentGenogram()));
		TestHost.menu(15);
		assertTrue(after.equals(App.app.getCurrentGenogram()));
	}

	@Test
	public void thereIsNothingToUndoAfterLoadingAndANewEditClearsRedo() {
		assertFalse(Operations.canUndo());
		figureAt(100, 100);
		figureAt(200, 100);
		TestHost.menu(14);
		assertTrue(Operations.canRedo());
		figureAt(300, 100);
		assertFalse(Operations.canRedo());
		TestHost.menu(14);
		TestHost.menu(14);
		TestHost.menu(14);
		assertFalse(Operations.canUndo());
		assertTrue(Element.isEmpty() || all(Figure.class).isEmpty());
	}

	@Test
	public void deleteRemovesOnlyTheSelectionAndSelectAllSelectsEverything() {
		Figure a = figureAt(100, 100), b = figureAt(200, 100);
		select(a);
		TestHost.key(KeyEvent.VK_DELETE, false);
		assertFalse(all(Figure.class).contains(a));
		assertTrue(all(Figure.class).contains(b));

		Figure c = figureAt(300, 100);
		TestHost.menu(20);
		assertTrue(b.isSelected() && c.isSelected());
		TestHost.menu(19);
		assertTrue(all(Figure.class).isEmpty());
	}

	@Test
	public void alignInARowAndInAColumn() {
		Figure a = figureAt(100, 100), b = figureAt(200, 140);
		TestHost.menu(20);
		TestHost.menu(21);
		assertEquals(120, a.position.y);
		assertEquals(120, b.position.y);
		TestHost.menu(22);
		assertEquals(150, a.position.x);
		assertEquals(150, b.position.x);
	}

	@Test
	public void formatPutsAMovedFieldLabelInItsPlace() {
		TestHost.sample();
		TestHost.menu(27);
		Label label = null;
		for (Label l : all(Label.class))
			if (l.getFieldIndex() > 0 && l.getAnchor() instanceof Figure) label = l;
		select(label);
		TestHost.button(11);
		String home = at(label);
		for (int i = 0; i < 3; i++) TestHost.key(KeyEvent.VK_LEFT, true);
		assertNotEquals(home, at(label));
		TestHost.button(11);
		assertEquals(home, at(label));
	}

	@Test
	public void thePenMenuChangesTheSelectedFigure() {
		Figure a = figureAt(100, 100);
		TestHost.menu(31);
		assertEquals(1, a.properties.getValue(2));
		TestHost.edt(() -> App.app.onMenuClick(32, 8));
		assertEquals(8, a.properties.getValue(6));
		TestHost.edt(() -> App.app.onMenuClick(33, 4));
		assertEquals(4, a.properties.getValue(7));
		TestHost.edt(() -> App.app.onMenuClick(34, 4));
		assertEquals(4, a.properties.getValue(16));
	}

	@Test
	public void theTextMenuChangesTheSelectedLabel() {
		TestHost.button(21);
		TestHost.click(200, 200);
		Label label = all(Label.class).get(0);
		int[][] menuValueKey = {{36, 3, 8}, {37, 3, 9}, {38, 2, 10}, {39, 8, 11}};
		for (int[] m : menuValueKey) {
			TestHost.edt(() -> App.app.onMenuClick(m[0], m[1]));
			assertEquals(m[1], label.properties.getValue(m[2]));
		}
		TestHost.menu(40);
		assertEquals(1, label.properties.getValue(12));
		TestHost.menu(41);
		assertEquals(1, label.properties.getValue(13));
	}

	// Text > Link: a figure's focused field goes to the label clicked after the message; Escape ends it first
	@Test
	public void linkGivesAClickedLabelTheFieldAndEscapeCancelsIt() {
		TestHost.button(21);
		TestHost.click(300, 300);
		TestHost.edt(() -> App.app.onTextChange(0, "free"));
		Label free = all(Label.class).get(0);
		Figure a = figureAt(100, 100);
		TestHost.edt(() -> App.app.onTextChange(1, "name"));
		Label field = all(Label.class).stream().filter(l -> l != free).findFirst().get();
		assertEquals(1, field.getFieldIndex());

		link();
		TestHost.key(KeyEvent.VK_ESCAPE, false);
		TestHost.click(free.getInnerRange().center().x, free.getInnerRange().center().y);
		assertEquals(0, free.getFieldIndex());

		select(field);
		link();
		TestHost.click(free.getInnerRange().center().x, free.getInnerRange().center().y);
		assertEquals(1, free.getFieldIndex());
		assertSame(a, free.getAnchor());
		assertEquals(0, field.getFieldIndex());

		// a double click on the field in the edit panel starts the link too; the first click gave the field the focus
		TestHost.showEditPanel();
		TestHost.edt(() -> App.app.getRecordView().focus(1));
		for (int i = 0; i < 50 && !(focusOwner() instanceof TextField); i++) TestHost.pause(100);
		Component name = focusOwner();
		TestHost.edt(() -> name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		TestHost.click(field.getInnerRange().center().x, field.getInnerRange().center().y);
		assertEquals(1, field.getFieldIndex());
	}

	// with nothing selected the edit panel holds the genogram's own fields, whose labels have no figure
	@Test
	public void aLinkFromTheGenogramsFieldsEndsOnAClickOnItsOwnLabel() {
		TestHost.edt(() -> App.app.onTextChange(1, "title"));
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
		TestHost.edt(() -> App.app.getRecordView().focus(1));
		Thread t = TestHost.answer("OK");
		TestHost.choose("Text", "Link");
		TestHost.join(t);
	}

	@Test
	public void thePropertyBarsSetTheSelectedElementsProperties() {
		Figure father = figureAt(100, 100);
		int w = father.getWidth();
		TestHost.button(24);
		TestHost.button(30);
		TestHost.button(29);
		assertEquals(2, father.properties.getValue(15));
		assertEquals(1, father.properties.getValue(17));
		assertEquals(1, father.properties.getValue(19));

		TestHost.click(100, 100 + w / 2 + 7);
		FamilyBar family = all(FamilyBar.class).get(0);
		int barY = family.getY().intValue();
		TestHost.click(father.position.x + 2 * w, barY + 7);
		Figure child = all(ChildBar.class).get(0).getChild();
		Figure partner = all(Figure.class).stream().filter(f -> f != father && f != child).findFirst().get();
		TestHost.button(18);
		TestHost.drag(100 - w / 2 - 6, 100, 0, 0, partner.position.x + w / 2 + 6, partner.position.y);
		TestHost.button(20);
		TestHost.click(father.position.x + w, barY + 12);
		TestHost.button(21);
		TestHost.click(400, 300);
		TestHost.edt(() -> App.app.onTextChange(0, "label"));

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
		TestHost.button(65);
		TestHost.button(57);
		assertEquals(2, pattern.properties.getValue(22));
		assertEquals(1, pattern.properties.getValue(25));
	}
}
