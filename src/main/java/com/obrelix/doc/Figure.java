/*
 * Models one drawable figure element whose body shape comes from the KEY_FIGURE property: a filled
 * rectangle, a circle, or a polygon given as fractional vertices. A shared static table of sizes,
 * filled by init, fixes its width. Marker properties add shaded fills, separator lines, hash
 * marks, insets, a triangle and a cross. setProperty keeps those properties consistent with the
 * shape, and paint layers them in a fixed order with the outline drawn last. read and write
 * persist the position after the base element's data, and modifyBody, dispose and shift pass
 * changes on to Household elements.
 */
package com.obrelix.doc;

import com.obrelix.blob.BlobInputStream;
import com.obrelix.blob.BlobOutputStream;
import com.obrelix.client.Framework;
import com.obrelix.client.Graphics;
import com.obrelix.client.Point;
import com.obrelix.client.Properties;
import com.obrelix.client.Rectangle;

import java.io.IOException;
import java.util.Enumeration;

class Figure extends Element
{
	/**
	 * Index into size used by getDefaultFigureSize; it matches the KEY_FIGURESIZE default of 3 in
	 * DEFAULT_PROPERTIES, so a new figure starts at the default size.
	 */
	private static final int DEFAULT_SIZE_INDEX = 3;

	/**
	 * A point given as fractions of the inner range, plus an orientation that inscribe uses to
	 * pull the point back by the pen width.
	 */
	private static class Vertex
	{
		/**
		 * The nine codes form a 3x3 grid read row by row: inscribe groups them by column for the x
		 * shift and by row for the y shift.
		 */
		static final int TOP_LEFT = 1;
		static final int TOP = 2;
		static final int TOP_RIGHT = 3;
		static final int LEFT = 4;
		static final int CENTER = 5;
		static final int RIGHT = 6;
		static final int BOTTOM_LEFT = 7;
		static final int BOTTOM = 8;
		static final int BOTTOM_RIGHT = 9;

		/**
		 * 0.0 maps to the inner range's p1 coordinate and 1.0 to its p2 coordinate; values in
		 * between interpolate linearly.
		 */
		double fractionX;
		double fractionY;
		int orientation; // where the vertex sits on the figure, e.g. TOP_LEFT; used to offset by the pen width

		Vertex(double x, double y, int orientation)
		{
			this.fractionX = x;
			this.fractionY = y;
			this.orientation = orientation;
		}
	}

	// pairs of (property group, default value)
	private final static int DEFAULT_PROPERTIES[] = 
	{
		Framework.KEY_DRAW, 1,
		Framework.KEY_EMPHASIZE, 0,
		Framework.KEY_PENCOLOR, 1,
		Framework.KEY_FILLCOLOR, 0,
		Framework.KEY_FIGURE, 0,
		Framework.KEY_FIGURESIZE, 3,
		Framework.KEY_DEAD, 0,
		Framework.KEY_HOMOSEXUAL, 0,
		Framework.KEY_DISTURBED, 0,
		Framework.KEY_INDEX_PERSON, 0,
		Framework.KEY_ALCOHOLIC, 0,
		Framework.KEY_CUSTOM_A, 0,
		Framework.KEY_CUSTOM_B, 0,
		Framework.KEY_CUSTOM_C, 0,
		Framework.KEY_CUSTOM_D, 0,
		Framework.KEY_CUSTOM_E, 0,
		Framework.KEY_CUSTOM_F, 0,
		Framework.KEY_CUSTOM_G, 0,
		Framework.KEY_CUSTOM_H, 0,
		Framework.KEY_CUSTOM_I, 0,
		Framework.KEY_CUSTOM_J, 0,
		Framework.KEY_CUSTOM_K, 0,
		Framework.KEY_CUSTOM_L, 0,
		Framework.KEY_CUSTOM_M, 0,
		Framework.KEY_CUSTOM_N, 0,
		Framework.KEY_CUSTOM_O, 0,
		Framework.KEY_CUSTOM_P, 0,
		Framework.KEY_LOCKED, 0,
		Framework.KEY_SUSPECTED, 0,
		Framework.KEY_REMISSION, 0,
		Framework.KEY_TRANSGENDER, 0
	};

	/**
	 * Triangle with its apex at top centre and its base across the two bottom corners.
	 */
	private final static Vertex PREGNANCY[] =
	{
		new Vertex(0.50, 0.00, Vertex.TOP),
		new Vertex(0.00, 1.00, Vertex.BOTTOM_LEFT),
		new Vertex(1.00, 1.00, Vertex.BOTTOM_RIGHT)
	};

	/**
	 * Full-width horizontal band between fractions 0.25 and 0.75 of the height.
	 */
	private Vertex THERAPIST[] =
	{
		new Vertex(0.00, 0.75, Vertex.TOP_LEFT),
		new Vertex(1.00, 0.75, Vertex.TOP_RIGHT),
		new Vertex(1.00, 0.25, Vertex.BOTTOM_RIGHT),
		new Vertex(0.00, 0.25, Vertex.BOTTOM_LEFT)
	};

	/**
	 * Diamond touching 0.15 and 0.85 horizontally and 0.2 and 0.8 vertically, so it sits inside
	 * the range.
	 */
	private Vertex PET[] =
	{
		new Vertex(0.15	, 0.50	, Vertex.LEFT),
		new Vertex(0.50	, 0.80	, Vertex.TOP),
		new Vertex(0.85	, 0.50	, Vertex.RIGHT),
		new Vertex(0.50	, 0.20	, Vertex.BOTTOM )
	};

	/**
	 * Drawn only through fillForeground; the outline switch in paint has no case for this shape.
	 */
	private Vertex SECRET[] =
	{
		new Vertex(0.5, 0.20, Vertex.TOP),
		new Vertex(0.15, 0.8, Vertex.BOTTOM_LEFT),
		new Vertex(0.85, 0.8, Vertex.BOTTOM_RIGHT)
	};

	/**
	 * Inverted triangle in the centre, drawn closed: solid for SEXUALORIENTATION_GAY, dotted for
	 * SEXUALORIENTATION_BI.
	 */
	private final static Vertex HOMOSEXUAL[] =
	{
		new Vertex(0.3001, 0.32, Vertex.TOP_LEFT),
		new Vertex(0.6999, 0.32, Vertex.TOP_RIGHT),
		new Vertex(0.50, 0.73, Vertex.BOTTOM)
	};

	/**
	 * Left half of the range, shaded on male figures marked disturbed; female figures get a pie
	 * instead.
	 */
	private final static Vertex DISTURBED_FILL[] =
	{
		new Vertex(0.0, 0.0, Vertex.TOP_LEFT),
		new Vertex(0.5, 0.0, Vertex.TOP_RIGHT),
		new Vertex(0.5, 1.0, Vertex.BOTTOM_RIGHT),
		new Vertex(0.0, 1.0, Vertex.BOTTOM_LEFT)
	};

	/**
	 * Bottom half of the range, the alcoholic shading for male figures.
	 */
	private final static Vertex ALCOHOLIC_FILL[] =
	{
		new Vertex(0.0, 0.5, Vertex.TOP_LEFT),
		new Vertex(1.0, 0.5, Vertex.TOP_RIGHT),
		new Vertex(1.0, 1.0, Vertex.BOTTOM_RIGHT),
		new Vertex(0.0, 1.0, Vertex.BOTTOM_LEFT)
	};

	/**
	 * Bottom-left quarter, the shading used while remission is set.
	 */
	private final static Vertex RECOVERING_FILL[] =
	{
		new Vertex(0.0, 0.5, Vertex.TOP_LEFT),
		new Vertex(0.5, 0.5, Vertex.TOP_RIGHT),
		new Vertex(0.5, 1.0, Vertex.BOTTOM_RIGHT),
		new Vertex(0.0, 1.0, Vertex.BOTTOM_LEFT)
	};

	/**
	 * hash draws each two-vertex array as one open segment with the standard pen.
	 */
	private final static Vertex SUSPECTED_MALE_HASH[][] =
	{
		// Create 3 hash marks for male suspected alcoholism
		// Each array holds a line segment for one hash mark
		{
			new Vertex(0.4	, 0.5	, Vertex.TOP )	,
			new Vertex(0.0	, 0.9	, Vertex.LEFT)
		},
		{
			new Vertex(0.75, 0.5, Vertex.TOP),
			new Vertex(0.25, 1.0, Vertex.BOTTOM_LEFT)
		},
		{
			new Vertex(1.0, 0.6, Vertex.RIGHT),
			new Vertex(0.6, 1.0, Vertex.BOTTOM_LEFT)
		}
	};

	/**
	 * Same three strokes with endpoints pulled in, e.g. (0.1, 0.8) instead of (0.0, 0.9), so they
	 * stay within a circle's lower half.
	 */
	private final static Vertex SUSPECTED_FEMALE_HASH[][] =
	{
		{
			new Vertex(0.4	, 0.5	, Vertex.TOP )	,
			new Vertex(0.1, 0.8, Vertex.BOTTOM)
		},
		{
			new Vertex(0.75, 0.5, Vertex.TOP),
			new Vertex(0.295, 0.945, Vertex.BOTTOM)
		},
		{
			new Vertex(0.98, 0.62, Vertex.BOTTOM_RIGHT),
			new Vertex(0.66, 0.94, Vertex.BOTTOM)
		}
	};

	/**
	 * Vertical line at x = 0.5; its RIGHT-column orientations shift both ends left by a full pen
	 * width.
	 */
	private final static Vertex DISTURBED_SEPARATOR[] =
	{
		new Vertex(0.5, 0.0, Vertex.TOP_RIGHT),
		new Vertex(0.5, 1.0, Vertex.BOTTOM_RIGHT)
	};

	/**
	 * Horizontal line at y = 0.5; its BOTTOM-row orientations shift it up by a full pen width.
	 */
	private final static Vertex ALCOHOLIC_SEPARATOR[] =
	{
		new Vertex(0.0, 0.5, Vertex.BOTTOM_LEFT),
		new Vertex(1.0, 0.5, Vertex.BOTTOM_RIGHT)
	};

	/**
	 * Open L-shaped path from (0.05, 0.49) to (0.51, 0.49) and down to (0.51, 1.0), tracing the
	 * top and right edges of the remission quarter.
	 */
	private Vertex REMISSION_SEPARATOR[] =
	{
		new Vertex(0.05, 0.49, Vertex.TOP_RIGHT),
		new Vertex(0.51, 0.49, Vertex.TOP_RIGHT),
		new Vertex(0.51, 1.0, Vertex.BOTTOM_RIGHT)
	};

	/**
	 * Corner-to-corner diagonal; paired with DEAD_MALE_B it forms the cross drawn on male figures.
	 */
	private final static Vertex DEAD_MALE_A[] =
	{
		new Vertex(0.0, 0.0, Vertex.TOP_LEFT),
		new Vertex(1.0, 1.0, Vertex.BOTTOM_RIGHT)
	};

	private final static Vertex DEAD_MALE_B[] =
	{
		new Vertex(1.0, 0.0, Vertex.TOP_RIGHT),
		new Vertex(0.0, 1.0, Vertex.BOTTOM_LEFT)
	};
	
	/**
	 * Shorter diagonal used with DEAD_B for every figure kind other than male.
	 */
	private final static Vertex DEAD_A[] =
	{
		new Vertex(0.146, 0.146, Vertex.TOP_LEFT),
		new Vertex(0.854, 0.854, Vertex.BOTTOM_RIGHT)
	};
	
	private final static Vertex DEAD_B[] =
	{
		new Vertex(0.854, 0.146, Vertex.TOP_RIGHT),
		new Vertex(0.146, 0.854, Vertex.BOTTOM_LEFT)
	};

	/**
	 * Copies each record of the figure-size group into size at its index and ignores all other
	 * groups. It must run before getWidth or getDefaultFigureSize, which otherwise read 0 from the
	 * zero-initialised table. An index above FIGURESIZE_MAX throws ArrayIndexOutOfBoundsException.
	 */
	static void init(Framework.Record records[])
	{
		for (int i = 0; i < records.length; i++)
		{
			Framework.Record r = records[i];
			switch (r.group)
			{
				case Framework.GROUP_FIGURESIZE:
					size[r.index] = r.value;
					break;
			}
		}
	}

	/**
	 * Applies only the defaults; position stays null until read supplies it, so update does
	 * nothing before then.
	 */
	Figure(int id)
	{
		super(id);
		properties.init(DEFAULT_PROPERTIES);
	}

	/**
	 * Starts a new figure at a point with the given KEY_FIGURE value. The FigureTag is built with
	 * this figure but not kept here; getTag searches the followers for one.
	 */
	Figure(Point position, int sex)
	{
		properties.init(DEFAULT_PROPERTIES);
		properties.setValue(Framework.KEY_FIGURE, sex);
		this.position = position;
		new FigureTag(this);
	}

	int getElementIndex()
	{
		return Framework.ELEMENT_FIGURE;
	}

	int getTableIndex()
	{
		return Framework.TABLE_FIGURE;
	}

	/**
	 * The KEY_FIGURESIZE value is an index into size, e.g. the default 3 gives size[3].
	 */
	int getWidth()
	{
		return size[properties.getValue(Framework.KEY_FIGURESIZE)];
	}

	/**
	 * Returns the first FigureTag among the followers, or null if none.
	 */
	FigureTag getTag()
	{
		Enumeration e = followers.elements();
		while (e.hasMoreElements())
		{
			Object f =  e.nextElement();
			if (f instanceof FigureTag)
				return (FigureTag) f;
		}
		return null;
	}

	/**
	 * Calls modifyBody on each Household found among elements(), so a change to this figure
	 * reaches the households that hold it.
	 */
	private void modifyHouseholds()
	{
		Enumeration e = elements();
		while (e.hasMoreElements())
		{
			Object o =  e.nextElement();
			if (o instanceof Household)
				((Household) o).modifyBody();
		}
	}

	/**
	 * Households are touched only when the base call succeeds; otherwise false is returned
	 * unchanged.
	 */
	boolean modifyBody()
	{
		if (!super.modifyBody())
			return false;
		modifyHouseholds();
		return true;
	}

	boolean dispose()
	{
		if (!super.dispose())
			return false;
		modifyHouseholds();
		return true;
	}

	/**
	 * Without a position nothing is ranged. The range is a size-by-size square, and isCircle is
	 * cached here for paintHighlight.
	 */
	void update()
	{
		if (position == null)
			return;
		int size = getWidth();
		setRange(new Rectangle(position, size, size));
		isCircle = properties.getValue(Framework.KEY_FIGURE) == Framework.FIGURE_FEMALE;
		super.update();
	}

	static int getDefaultFigureSize()
	{
		return size[DEFAULT_SIZE_INDEX];
	}

	int getBarIndex()
	{
		return Framework.BAR_FIGURE;
	}

	private int square(int value)
	{
		return value * value;
	}

	/**
	 * Works in three phases: adjust properties, delegate to the base class, then clean up. Setting
	 * a marker on a figure that is neither male nor female first switches it to male. F2M and M2F
	 * set the matching shape directly through properties, so the later KEY_FIGURE clean-up does
	 * not clear the transgender flag. Turning remission on with neither disturbed nor alcoholic
	 * set turns disturbed on, so remission never stands alone.
	 */
	boolean setProperty(int property, int value)
	{
		switch (property)
		{
			case Framework.KEY_HOMOSEXUAL:
			case Framework.KEY_INDEX_PERSON:
			case Framework.KEY_DISTURBED:
			case Framework.KEY_ALCOHOLIC:
				switch (properties.getValue(Framework.KEY_FIGURE))
				{
					case Framework.FIGURE_MALE:
					case Framework.FIGURE_FEMALE:
						break;
					default:
						properties.setValue(Framework.KEY_FIGURE, Framework.FIGURE_MALE);
				}
				break;
			case Framework.KEY_TRANSGENDER:
				switch (value)
				{
					case Framework.TRANSGENDER_F2M:
						properties.setValue(Framework.KEY_FIGURE, Framework.FIGURE_MALE);
						break;
					case Framework.TRANSGENDER_M2F:
						properties.setValue(Framework.KEY_FIGURE, Framework.FIGURE_FEMALE);
						break;
				}
				break;
			case Framework.KEY_REMISSION:
				if (value == 1 && properties.getValue(Framework.KEY_DISTURBED) == 0 && properties.getValue(Framework.KEY_ALCOHOLIC) == 0)
					properties.setValue(Framework.KEY_DISTURBED, 1);
				break;
		}
		// Keep the base result; the clean-up below changes properties but not this value, except
		// for the early return.
		boolean b = super.setProperty(property, value);

		// Any shape change clears transgender; a shape other than male or female clears every
		// marker and returns true whatever the base returned. Clearing the last of disturbed or
		// alcoholic drops remission: with DISTURBED=1, ALCOHOLIC=0 and REMISSION=1, setting
		// DISTURBED to 0 clears REMISSION.
		switch (property)
		{
			case Framework.KEY_FIGURE:
				properties.setValue(Framework.KEY_TRANSGENDER, 0);
				switch (value)
				{
					case Framework.FIGURE_MALE:
					case Framework.FIGURE_FEMALE:
						break;
					default:
						properties.setValue(Framework.KEY_HOMOSEXUAL, 0);
						properties.setValue(Framework.KEY_INDEX_PERSON, 0);
						properties.setValue(Framework.KEY_DISTURBED, 0);
						properties.setValue(Framework.KEY_ALCOHOLIC, 0);
						properties.setValue(Framework.KEY_SUSPECTED, 0);
						properties.setValue(Framework.KEY_REMISSION, 0);
						return true;
				}
				break;
			case Framework.KEY_DISTURBED:
			case Framework.KEY_ALCOHOLIC:
				if (value == 0 && properties.getValue(Framework.KEY_DISTURBED) == 0 && properties.getValue(Framework.KEY_ALCOHOLIC) == 0 && properties.getValue(Framework.KEY_REMISSION) == 1)
					properties.setValue(Framework.KEY_REMISSION, 0);
				break;
		}
		return b;
	}

	/**
	 * Maps each vertex by linear interpolation across the inner range and rounds it. For x from 10
	 * to 50 and fractionX 0.25: 0.75*10 + 0.25*50 = 20.
	 */
	private void fill(Graphics g, Properties p, Vertex polygon[])
	{
		Point points[] = new Point[polygon.length];
		for (int i = 0; i < polygon.length; i++)
		{
			Vertex v = polygon[i];
			points[i] = new Point
			(
				(int) Math.round((1.0f - v.fractionX) * getInnerRange().p1.x + v.fractionX * getInnerRange().p2.x),
				(int) Math.round((1.0f - v.fractionY) * getInnerRange().p1.y + v.fractionY * getInnerRange().p2.y)
			);
		}
		g.fillPolygon(p, points);
	}

	/**
	 * Same mapping as fill, but paints with fillPolygonForeground.
	 */
	private void fillForeground(Graphics g, Properties p, Vertex polygon[])
	{
		Point points[] = new Point[polygon.length];
		for (int i = 0; i < polygon.length; i++)
		{
			Vertex v = polygon[i];
			points[i] = new Point
			(
				(int) Math.round((1.0f - v.fractionX) * getInnerRange().p1.x + v.fractionX * getInnerRange().p2.x),
				(int) Math.round((1.0f - v.fractionY) * getInnerRange().p1.y + v.fractionY * getInnerRange().p2.y)
			);
		}
		g.fillPolygonForeground(p, points);
	}

	/**
	 * Maps vertices like fill, then shifts each point left and up by the pen width or half of it,
	 * by orientation. With quantum 2, TOP_RIGHT gives deltaX -2 and deltaY 0, while CENTER gives
	 * -1 and -1. fill closes the shape with a last edge back to the first point; dotted selects
	 * drawDottedLine.
	 */
	private void inscribe(Graphics g, Properties p, Vertex polygon[], boolean fill, boolean dotted)
	{
		double quantum = g.getQuantum();

		// Emphasis is read from the pen passed in, not from the figure, so the figure's own pen
		// doubles the width only when it is emphasized.
		if (p.getLogicalValue(Framework.KEY_EMPHASIZE))
			quantum *= 2;

		Point points[] = new Point[polygon.length];
		for (int i = 0; i < polygon.length; i++)
		{
			Vertex v = polygon[i];
			double deltaX = 0, deltaY = 0;
			switch (v.orientation)
			{
				case Vertex.TOP :
				case Vertex.CENTER :
				case Vertex.BOTTOM :
					deltaX = -quantum / 2;
					break;
				case Vertex.TOP_RIGHT :
				case Vertex.RIGHT :
				case Vertex.BOTTOM_RIGHT :
					deltaX = -quantum;
					break;
			}
			switch (v.orientation)
			{
				case Vertex.LEFT :
				case Vertex.CENTER :
				case Vertex.RIGHT :
					deltaY = -quantum / 2;
					break;
				case Vertex.BOTTOM_LEFT :
				case Vertex.BOTTOM :
				case Vertex.BOTTOM_RIGHT :
					deltaY = -quantum;
					break;
			}
			points[i] = new Point
			(
				(int) Math.round((1.0f - v.fractionX) * getInnerRange().p1.x + v.fractionX * getInnerRange().p2.x + deltaX),
				(int) Math.round((1.0f - v.fractionY) * getInnerRange().p1.y + v.fractionY * getInnerRange().p2.y + deltaY)
			);
		}
		// Joins consecutive points, giving n-1 segments; a two-vertex array yields a single line.
		for (int i = 0; i < polygon.length - 1; i++)
		{
			if (dotted)
				g.drawDottedLine(p, points[i], points[i + 1]);
			else
				g.drawLine(p, points[i], points[i + 1]);
		}
		// Closing edge from the last point back to the first.
		if (fill)
		{
			if (dotted)
				g.drawDottedLine(p, points[0], points[polygon.length - 1]);
			else
				g.drawLine(p, points[0], points[polygon.length - 1]);
		}
	}

	/**
	 * Draws a zero-length line with both ends at the same centre-oriented point, marking a
	 * pen-sized dot at fraction (x, y).
	 */
	private void dot(Graphics g, double x, double y)
	{
		Properties p = g.getPen(Framework.PEN_STANDARD);
		Vertex vertices[] =
		{
			new Vertex(x, y, Vertex.CENTER),
			new Vertex(x, y, Vertex.CENTER)
		};

		inscribe(g, p, vertices, false, false);
	}

	private void hash(Graphics g, Vertex array[][])
	{
		Properties p = g.getPen(Framework.PEN_STANDARD);
		for (int i = 0; i < array.length; i++)
			inscribe(g, p, array[i], false, false);
	}

	/**
	 * Outlines range with four lines, pulling the right and bottom edges in by the pen width
	 * (doubled when emphasized), so for x from 0 to 40 with quantum 2 the right edge lies at 38.
	 * points[4] repeats p1 to close the loop.
	 */
	private void inscribeRectangle(Graphics g, Properties p, Rectangle range)
	{
		int penWidth = g.getQuantum();

		if (p.getLogicalValue(Framework.KEY_EMPHASIZE))
			penWidth +=  penWidth;

		Point points[] =
		{
			range.p1,
			new Point(range.p2.x - penWidth, range.p1.y),
			new Point(range.p2.x - penWidth, range.p2.y - penWidth),
			new Point(range.p1.x, range.p2.y - penWidth),
			range.p1
		};

		for (int i = 0; i < 4; i++)
			g.drawLine(p, points[i], points[i + 1]);
	}

	int getPaintIndex()
	{
		return Framework.PAINT_FIGURES;
	}

	/**
	 * Paints in layers: body fill, shade fills, separator lines, hash marks, transgender inset,
	 * orientation triangle, dead cross, index inset and finally the outline. Drawing the outline
	 * last keeps it on top of every fill.
	 */
	void paint(Graphics g)
	{
		switch (properties.getValue(Framework.KEY_FIGURE))
		{
			case Framework.FIGURE_MALE:
				g.fillRectangle(properties, getInnerRange());
				break;
			case Framework.FIGURE_FEMALE:
				g.fillCircle(properties, getInnerRange());
				break;
			case Framework.FIGURE_PREGNANCY:
				fill(g, properties, PREGNANCY);
				break;
			case Framework.FIGURE_THERAPIST:
				fill(g, properties, THERAPIST);
				break;
			case Framework.FIGURE_PET:
				fill(g, properties, PET);
				break;
			case Framework.FIGURE_SECRET:
				fillForeground (g, properties, SECRET);
				break;
		}

		// Disturbed and alcoholic shading are both suppressed while remission is set; the
		// remission quarter is drawn instead.
		if (properties.getLogicalValue(Framework.KEY_DISTURBED) && !properties.getLogicalValue(Framework.KEY_REMISSION))
		{
			switch (properties.getValue(Framework.KEY_FIGURE))
			{
				case Framework.FIGURE_MALE:
					fill(g, g.getPen(Framework.PEN_SHADE), DISTURBED_FILL);
					break;
				case Framework.FIGURE_FEMALE:
					g.fillPie(g.getPen(Framework.PEN_SHADE), getInnerRange(), 90, 180);
					break;
			}
		}

		if (properties.getLogicalValue(Framework.KEY_ALCOHOLIC) && !properties.getLogicalValue(Framework.KEY_REMISSION))
		{
			// Only the value 1 shades the figure; the separator further down uses the logical test
			// instead.
			switch (properties.getValue(Framework.KEY_ALCOHOLIC))
			{
				case 1:
					switch (properties.getValue(Framework.KEY_FIGURE))
					{
						case Framework.FIGURE_MALE:
							fill(g, g.getPen(Framework.PEN_SHADE), ALCOHOLIC_FILL);
							break;
						case Framework.FIGURE_FEMALE:
							g.fillPie(g.getPen(Framework.PEN_SHADE), getInnerRange(), 180, 180);
							break;
					}
					break;
			}
		}

		if (properties.getLogicalValue(Framework.KEY_REMISSION))
		{
			switch (properties.getValue(Framework.KEY_FIGURE))
			{
				case Framework.FIGURE_MALE:
					fill(g, g.getPen(Framework.PEN_SHADE), RECOVERING_FILL);
					break;
				case Framework.FIGURE_FEMALE:
					g.fillPie(g.getPen(Framework.PEN_SHADE), getInnerRange(), 180, 90);
					break;
			}
		}

		if (properties.getLogicalValue(Framework.KEY_REMISSION))
			inscribe(g, g.getPen(Framework.PEN_STANDARD), REMISSION_SEPARATOR, false, false);

		if (properties.getLogicalValue(Framework.KEY_DISTURBED))
			inscribe(g, g.getPen(Framework.PEN_STANDARD), DISTURBED_SEPARATOR, false, false);

		// Suspected figures also get the half-height separator beneath their hash marks.
		if (properties.getLogicalValue(Framework.KEY_ALCOHOLIC) || properties.getLogicalValue(Framework.KEY_SUSPECTED))
			inscribe(g, g.getPen(Framework.PEN_STANDARD), ALCOHOLIC_SEPARATOR, false, false);

		if (properties.getLogicalValue(Framework.KEY_SUSPECTED))
		{
			switch (properties.getValue(Framework.KEY_FIGURE))
			{
				case Framework.FIGURE_MALE:
					hash(g, SUSPECTED_MALE_HASH);
					break;
				case Framework.FIGURE_FEMALE:
					hash(g, SUSPECTED_FEMALE_HASH);
					break;
			}
		}

		// With index person set, the range is first given a margin of -width/7 so this marker
		// nests inside the index inset. M2F then draws a rectangle at -width/5 and F2M a circle at
		// -width/10; for width 70 that is -14 and -7.
		if (properties.getLogicalValue(Framework.KEY_TRANSGENDER))
		{
			Rectangle range = getInnerRange();
			boolean isOuter = properties.getValue(Framework.KEY_TRANSGENDER) == Framework.TRANSGENDER_M2F;
			
			if (properties.getLogicalValue(Framework.KEY_INDEX_PERSON))
				range = Rectangle.margin(range, -range.width() / 7);

			if (isOuter)
			{
				Rectangle ir = Rectangle.margin(range, -range.width() / 5);
				inscribeRectangle(g, g.getPen(Framework.PEN_STANDARD), ir);
			}
			else
			{
				Rectangle ir = Rectangle.margin(range, -range.width() / 10);
				g.drawCircle(g.getPen(Framework.PEN_STANDARD), ir);
			}
		}
		
		// Any other HOMOSEXUAL value draws nothing.
		switch (properties.getValue(Framework.KEY_HOMOSEXUAL))
		{
			case Framework.SEXUALORIENTATION_GAY:
				inscribe(g, g.getPen(Framework.PEN_STANDARD), HOMOSEXUAL, true, false);
				break;
			case Framework.SEXUALORIENTATION_BI:
				inscribe(g, g.getPen(Framework.PEN_STANDARD), HOMOSEXUAL, true, true);
				break;
		}


		// Male figures get the corner-to-corner cross; every other kind gets the shorter
		// DEAD_A/DEAD_B cross.
		if (properties.getLogicalValue(Framework.KEY_DEAD))
		{
			switch (properties.getValue(Framework.KEY_FIGURE))
			{
				case Framework.FIGURE_MALE:
					inscribe(g, g.getPen(Framework.PEN_STANDARD), DEAD_MALE_A, false, false);
					inscribe(g, g.getPen(Framework.PEN_STANDARD), DEAD_MALE_B, false, false);
					break;
				default:
					inscribe(g, g.getPen(Framework.PEN_STANDARD), DEAD_A, false, false);
					inscribe(g, g.getPen(Framework.PEN_STANDARD), DEAD_B, false, false);
					break;
			}
		}

		// Inset by width/7, e.g. 10 for width 70, and drawn only for male or female shapes.
		if (properties.getLogicalValue(Framework.KEY_INDEX_PERSON))
		{
			int margin = getInnerRange().width() / 7;
			Rectangle range = Rectangle.margin(getInnerRange(), -margin);
			switch (properties.getValue(Framework.KEY_FIGURE))
			{
				case Framework.FIGURE_MALE:
					inscribeRectangle(g, g.getPen(Framework.PEN_STANDARD), range);
					break;
				case Framework.FIGURE_FEMALE:
					g.drawCircle(g.getPen(Framework.PEN_STANDARD), range);
					break;
			}
		}

		// The outline uses the figure's own properties as pen, unlike the overlays, which use the
		// standard pen.
		switch (properties.getValue(Framework.KEY_FIGURE))
		{
			case Framework.FIGURE_MALE:
				inscribeRectangle(g, properties, getInnerRange());
				break;
			case Framework.FIGURE_FEMALE:
				g.drawCircle(properties, getInnerRange());
				break;
			case Framework.FIGURE_PREGNANCY:
				inscribe(g, properties, PREGNANCY, true, false);
				break;
			case Framework.FIGURE_THERAPIST:
				inscribe(g, properties, THERAPIST, true, false);
				break;
			case Framework.FIGURE_PET:
				inscribe(g, properties, PET, true, false);
				break;
		}		
	}

	/**
	 * isCircle is set by update, so before the first update the base highlight is used.
	 */
	void paintHighlight(Graphics g)
	{
		if (isCircle)
			g.fillCircle(g.getPen(Framework.PEN_SELECTION), getOuterRange());
		else
			super.paintHighlight(g);
	}

	/**
	 * For a circle, the range point nearest the position is found by clamping, and its squared
	 * distance is compared with the squared radius. Position (100,100) with range x from 120 to
	 * 140 and y from 90 to 110 clamps to (120,100), giving distance² 400; a radius of 25 gives
	 * 625, so they overlap.
	 */
	boolean overlaps(Rectangle range)
	{
		if (properties.getValue(Framework.KEY_FIGURE) != Framework.FIGURE_FEMALE)
			return super.overlaps(range);

		int x = Math.min(Math.max(position.x, range.p1.x), range.p2.x);
		int y = Math.min(Math.max(position.y, range.p1.y), range.p2.y);

		int radius = getInnerRange().p2.x - position.x;

		return square(x - position.x) + square(y - position.y) <= square(radius);
	}

	/**
	 * Null until set by the Point constructor or by read.
	 */
	Point position;
	boolean isCircle;

	/**
	 * modifyBody runs before the position moves, which in this class also updates the households,
	 * and the base shift follows.
	 */
	void shift(int dx, int dy)
	{
		modifyBody();
		position = new Point (position, dx, dy);
		super.shift(dx, dy);
	}

	/**
	 * The base element's data is written first, then x, y and a stop marker, in the order read
	 * expects; abort is invoked when there is no position.
	 */
	public void write(BlobOutputStream s)
		throws IOException
	{
		super.write(s);
		if (position == null)
			BlobOutputStream.abort();
		s.writeInt(position.x);
		s.writeInt(position.y);
		s.writeStop();
	}

	/**
	 * Java evaluates arguments left to right, so x is read before y, matching write.
	 * ALCOHOLIC_SUSPECTED and ALCOHOLIC_RECOVERING are then mapped onto the separate SUSPECTED and
	 * REMISSION flags, leaving ALCOHOLIC at 0 or 1 as paint expects.
	 */
	public void read(BlobInputStream s)
		throws IOException
	{
		super.read(s);
		position = new Point(s.readInt(), s.readInt());
		s.readStop();
		switch (properties.getValue(Framework.KEY_ALCOHOLIC))
		{
			case Framework.ALCOHOLIC_SUSPECTED:
				properties.setValue(Framework.KEY_SUSPECTED, 1);
				properties.setValue(Framework.KEY_ALCOHOLIC, 0);
				break;
			case Framework.ALCOHOLIC_RECOVERING:
				properties.setValue(Framework.KEY_REMISSION, 1);
				properties.setValue(Framework.KEY_ALCOHOLIC, 1);
				break;
		}
	}

	/**
	 * Returns the first ParentBar among the followers, or null.
	 */
	ParentBar getParentBar()
	{
		Enumeration e = followers.elements();
		while (e.hasMoreElements())
		{
			Object f =  e.nextElement();
			if (f instanceof ParentBar)
				return (ParentBar) f;
		}
		return null;
	}

	/**
	 * Returns the first ChildBar among the followers, or null.
	 */
	ChildBar getChildBar()
	{
		Enumeration e = followers.elements();
		while (e.hasMoreElements())
		{
			Object f =  e.nextElement();
			if (f instanceof ChildBar)
				return (ChildBar) f;
		}
		return null;
	}

	/**
	 * Boxed coordinates; both require position to be set.
	 */
	Integer getX() { return new Integer(position.x);}
	Integer getY() { return new Integer(position.y);}

	/**
	 * Indexed by KEY_FIGURESIZE values from 0 to FIGURESIZE_MAX and filled by init; being static,
	 * it exists from class load on, before any figure is built.
	 */
	private static int size[] = new int[Framework.FIGURESIZE_MAX + 1];
}
