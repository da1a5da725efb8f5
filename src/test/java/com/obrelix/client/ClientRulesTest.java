/*
 * Unit checks of client value rules that need no user interface. They cover rectangle geometry and
 * the conversion of line breaks between the controls and the internal marker. They also cover
 * round trips of Table and Config through a Blob.
 */
package com.obrelix.client;

import static org.junit.Assert.*;

import com.obrelix.blob.Blob;

import org.junit.Test;

public class ClientRulesTest {
	static String text(Rectangle r) {
		return r.p1.x + "," + r.p1.y + " - " + r.p2.x + "," + r.p2.y;
	}

	@Test
	public void rectangleGeometry() {
		// The four-int rectangle has corners 0,0 and 10,10; the point form is centered, so b spans
		// 15 to 25 by 3 to 7, which gives the 25 in the span.
		Rectangle a = new Rectangle(0, 0, 10, 10), b = new Rectangle(new Point(20, 5), 10, 4);
		assertEquals("0,0 - 25,10", text(Rectangle.span(a, b)));
		assertSame(a, Rectangle.span(a, null));
		assertSame(b, Rectangle.span(null, b));
		assertEquals("-5,-5 - 15,15", text(Rectangle.margin(a, 5)));
		assertNull(Rectangle.margin(null, 5));
		// Edges are inclusive: 10,10 lies inside, and a rectangle that touches only that corner
		// still overlaps.
		assertTrue(a.contains(new Point(10, 10)));
		assertFalse(a.contains(new Point(11, 5)));
		assertFalse(a.overlaps(b));
		assertTrue(a.overlaps(new Rectangle(10, 10, 5, 5)));
		assertFalse(a.overlaps(null));
		assertEquals(new Point(20, 5), b.center());
	}

	@Test
	public void lineBreaksAreMarkersInsideAndNewlinesInTheControls() {
		assertEquals("a\u00f7b\u00f7c", Platform.toInternal("a\nb\nc"));
		assertEquals("a\nb", Platform.toControl("a\u00f7b"));
	}

	static Field field(String name, int x, int y) {
		Field f = new Field();
		f.name = name;
		f.x = x;
		f.y = y;
		f.w = 3;
		return f;
	}

	@Test
	public void aTableIsWrittenRowByRowThenColumnByColumn() throws Exception {
		Table table = new Table();
		table.add(null);
		// The fields are added as c at row 1 column 2, b at row 1 column 0 and a at row 0. They
		// read back as a, b, c, so rows sort before columns, and the null at index 0 keeps its
		// place.
		table.add(field("c", 2, 1));
		table.add(field("b", 0, 1));
		table.add(field("a", 5, 0));
		Table read = new Table(new Blob(table).getInputStream());
		assertEquals(4, read.size());
		for (int i = 1; i <= 3; i++) assertEquals("abc".substring(i - 1, i), ((Field) read.get(i)).name);
	}

	@Test
	public void aConfigReadsBackWhatItWrote() throws Exception {
		Config config = new Config();
		TagImage tag = new TagImage();
		tag.name = "tag";
		tag.image = new Blob();
		config.tags[3] = tag;
		config.tables[2].add(null);
		Field styled = field("Name", 1, 0);
		styled.initialOrientation = 2;
		styled.initialMask = 4;
		config.tables[2].add(styled);
		Config read = new Config(new Blob(config));
		assertEquals("tag", read.tags[3].name);
		assertTrue(tag.image.equals(read.tags[3].image));
		assertNull(read.tags[4]);
		Field f = (Field) read.tables[2].get(1);
		assertEquals("Name", f.name);
		assertEquals(2, f.initialOrientation);
		assertEquals(4, f.initialMask);
		assertTrue(read.tables[1].isEmpty());
	}
}
