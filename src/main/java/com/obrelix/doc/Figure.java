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
	private static final int DEFAULT_SIZE_INDEX = 3;

	private static class Vertex
	{
		static final int TOP_LEFT = 1;
		static final int TOP = 2;
		static final int TOP_RIGHT = 3;
		static final int LEFT = 4;
		static final int CENTER = 5;
		static final int RIGHT = 6;
		static final int BOTTOM_LEFT = 7;
		static final int BOTTOM = 8;
		static final int BOTTOM_RIGHT = 9;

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
		1, 1,
		2, 0,
		6, 1,
		7, 0,
		15, 0,
		16, 3,
		17, 0,
		18, 0,
		20, 0,
		19, 0,
		21, 0,
		27, 0,
		28, 0,
		29, 0,
		30, 0,
		33, 0,
		34, 0,
		35, 0,
		36, 0,
		37, 0,
		38, 0,
		39, 0,
		40, 0,
		41, 0,
		42, 0,
		43, 0,
		44, 0,
		45, 0,
		49, 0,
		50, 0,
		46, 0
	};

	private final static Vertex PREGNANCY[] =
	{
		new Vertex(0.50, 0.00, Vertex.TOP),
		new Vertex(0.00, 1.00, Vertex.BOTTOM_LEFT),
		new Vertex(1.00, 1.00, Vertex.BOTTOM_RIGHT)
	};

	private Vertex THERAPIST[] =
	{
		new Vertex(0.00, 0.75, Vertex.TOP_LEFT),
		new Vertex(1.00, 0.75, Vertex.TOP_RIGHT),
		new Vertex(1.00, 0.25, Vertex.BOTTOM_RIGHT),
		new Vertex(0.00, 0.25, Vertex.BOTTOM_LEFT)
	};

	private Vertex PET[] =
	{
		new Vertex(0.15	, 0.50	, Vertex.LEFT),
		new Vertex(0.50	, 0.80	, Vertex.TOP),
		new Vertex(0.85	, 0.50	, Vertex.RIGHT),
		new Vertex(0.50	, 0.20	, Vertex.BOTTOM )
	};

	private Vertex SECRET[] =
	{
		new Vertex(0.5, 0.20, Vertex.TOP),
		new Vertex(0.15, 0.8, Vertex.BOTTOM_LEFT),
		new Vertex(0.85, 0.8, Vertex.BOTTOM_RIGHT)
	};

	private final static Vertex HOMOSEXUAL[] =
	{
		new Vertex(0.3001, 0.32, Vertex.TOP_LEFT),
		new Vertex(0.6999, 0.32, Vertex.TOP_RIGHT),
		new Vertex(0.50, 0.73, Vertex.BOTTOM)
	};

	private final static Vertex DISTURBED_FILL[] =
	{
		new Vertex(0.0, 0.0, Vertex.TOP_LEFT),
		new Vertex(0.5, 0.0, Vertex.TOP_RIGHT),
		new Vertex(0.5, 1.0, Vertex.BOTTOM_RIGHT),
		new Vertex(0.0, 1.0, Vertex.BOTTOM_LEFT)
	};

	private final static Vertex ALCOHOLIC_FILL[] =
	{
		new Vertex(0.0, 0.5, Vertex.TOP_LEFT),
		new Vertex(1.0, 0.5, Vertex.TOP_RIGHT),
		new Vertex(1.0, 1.0, Vertex.BOTTOM_RIGHT),
		new Vertex(0.0, 1.0, Vertex.BOTTOM_LEFT)
	};

	private final static Vertex RECOVERING_FILL[] =
	{
		new Vertex(0.0, 0.5, Vertex.TOP_LEFT),
		new Vertex(0.5, 0.5, Vertex.TOP_RIGHT),
		new Vertex(0.5, 1.0, Vertex.BOTTOM_RIGHT),
		new Vertex(0.0, 1.0, Vertex.BOTTOM_LEFT)
	};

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

	private final static Vertex DISTURBED_SEPARATOR[] =
	{
		new Vertex(0.5, 0.0, Vertex.TOP_RIGHT),
		new Vertex(0.5, 1.0, Vertex.BOTTOM_RIGHT)
	};

	private final static Vertex ALCOHOLIC_SEPARATOR[] =
	{
		new Vertex(0.0, 0.5, Vertex.BOTTOM_LEFT),
		new Vertex(1.0, 0.5, Vertex.BOTTOM_RIGHT)
	};

	private Vertex REMISSION_SEPARATOR[] =
	{
		new Vertex(0.05, 0.49, Vertex.TOP_RIGHT),
		new Vertex(0.51, 0.49, Vertex.TOP_RIGHT),
		new Vertex(0.51, 1.0, Vertex.BOTTOM_RIGHT)
	};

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

	static void init(Framework.Record records[])
	{
		for (int i = 0; i < records.length; i++)
		{
			Framework.Record r = records[i];
			switch (r.group)
			{
				case 15:
					size[r.index] = r.value;
					break;
			}
		}
	}

	Figure(int id)
	{
		super(id);
		properties.init(DEFAULT_PROPERTIES);
	}

	Figure(Point position, int sex)
	{
		properties.init(DEFAULT_PROPERTIES);
		properties.setValue(15, sex);
		this.position = position;
		new FigureTag(this);
	}

	int getElementIndex()
	{
		return 1;
	}

	int getTableIndex()
	{
		return 2;
	}

	int getWidth()
	{
		return size[properties.getValue(16)];
	}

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

	void update()
	{
		if (position == null)
			return;
		int size = getWidth();
		setRange(new Rectangle(position, size, size));
		isCircle = properties.getValue(15) == 2;
		super.update();
	}

	static int getDefaultFigureSize()
	{
		return size[DEFAULT_SIZE_INDEX];
	}

	int getBarIndex()
	{
		return 1;
	}

	private int square(int value)
	{
		return value * value;
	}

	boolean setProperty(int group, int value)
	{
		switch (group)
		{
			case 18:
			case 19:
			case 20:
			case 21:
				switch (properties.getValue(15))
				{
					case 1:
					case 2:
						break;
					default:
						properties.setValue(15, 1);
				}
				break;
			case 46:
				switch (value)
				{
					case 1:
						properties.setValue(15, 1);
						break;
					case 2:
						properties.setValue(15, 2);
						break;
				}
				break;
			case 50:
				if (value == 1 && properties.getValue(20) == 0 && properties.getValue(21) == 0)
					properties.setValue(20, 1);
				break;
		}
		boolean b = super.setProperty(group, value);

		switch (group)
		{
			case 15:
				properties.setValue(46, 0);
				switch (value)
				{
					case 1:
					case 2:
						break;
					default:
						properties.setValue(18, 0);
						properties.setValue(19, 0);
						properties.setValue(20, 0);
						properties.setValue(21, 0);
						properties.setValue(49, 0);
						properties.setValue(50, 0);
						return true;
				}
				break;
			case 20:
			case 21:
				if (value == 0 && properties.getValue(20) == 0 && properties.getValue(21) == 0 && properties.getValue(50) == 1)
					properties.setValue(50, 0);
				break;
		}
		return b;
	}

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

	private void inscribe(Graphics g, Properties p, Vertex polygon[], boolean fill, boolean dotted)
	{
		double quantum = g.getQuantum();

		if (p.getLogicalValue(2))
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
		for (int i = 0; i < polygon.length - 1; i++)
		{
			if (dotted)
				g.drawDottedLine(p, points[i], points[i + 1]);
			else
				g.drawLine(p, points[i], points[i + 1]);
		}
		if (fill)
		{
			if (dotted)
				g.drawDottedLine(p, points[0], points[polygon.length - 1]);
			else
				g.drawLine(p, points[0], points[polygon.length - 1]);
		}
	}

	private void dot(Graphics g, double x, double y)
	{
		Properties p = g.getPen(1);
		Vertex vertices[] =
		{
			new Vertex(x, y, Vertex.CENTER),
			new Vertex(x, y, Vertex.CENTER)
		};

		inscribe(g, p, vertices, false, false);
	}

	private void hash(Graphics g, Vertex array[][])
	{
		Properties p = g.getPen(1);
		for (int i = 0; i < array.length; i++)
			inscribe(g, p, array[i], false, false);
	}

	private void inscribeRectangle(Graphics g, Properties p, Rectangle range)
	{
		int penWidth = g.getQuantum();

		if (p.getLogicalValue(2))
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
		return 2;
	}

	void paint(Graphics g)
	{
		switch (properties.getValue(15))
		{
			case 1:
				g.fillRectangle(properties, getInnerRange());
				break;
			case 2:
				g.fillCircle(properties, getInnerRange());
				break;
			case 3:
				fill(g, properties, PREGNANCY);
				break;
			case 4:
				fill(g, properties, THERAPIST);
				break;
			case 5:
				fill(g, properties, PET);
				break;
			case 6:
				fillForeground (g, properties, SECRET);
				break;
		}

		if (properties.getLogicalValue(20) && !properties.getLogicalValue(50))
		{
			switch (properties.getValue(15))
			{
				case 1:
					fill(g, g.getPen(3), DISTURBED_FILL);
					break;
				case 2:
					g.fillPie(g.getPen(3), getInnerRange(), 90, 180);
					break;
			}
		}

		if (properties.getLogicalValue(21) && !properties.getLogicalValue(50))
		{
			switch (properties.getValue(21))
			{
				case 1:
					switch (properties.getValue(15))
					{
						case 1:
							fill(g, g.getPen(3), ALCOHOLIC_FILL);
							break;
						case 2:
							g.fillPie(g.getPen(3), getInnerRange(), 180, 180);
							break;
					}
					break;
			}
		}

		if (properties.getLogicalValue(50))
		{
			switch (properties.getValue(15))
			{
				case 1:
					fill(g, g.getPen(3), RECOVERING_FILL);
					break;
				case 2:
					g.fillPie(g.getPen(3), getInnerRange(), 180, 90);
					break;
			}
		}

		if (properties.getLogicalValue(50))
			inscribe(g, g.getPen(1), REMISSION_SEPARATOR, false, false);

		if (properties.getLogicalValue(20))
			inscribe(g, g.getPen(1), DISTURBED_SEPARATOR, false, false);

		if (properties.getLogicalValue(21) || properties.getLogicalValue(49))
			inscribe(g, g.getPen(1), ALCOHOLIC_SEPARATOR, false, false);

		if (properties.getLogicalValue(49))
		{
			switch (properties.getValue(15))
			{
				case 1:
					hash(g, SUSPECTED_MALE_HASH);
					break;
				case 2:
					hash(g, SUSPECTED_FEMALE_HASH);
					break;
			}
		}

		if (properties.getLogicalValue(46))
		{
			Rectangle range = getInnerRange();
			boolean isOuter = properties.getValue(46) == 2;
			
			if (properties.getLogicalValue(19))
				range = Rectangle.margin(range, -range.width() / 7);

			if (isOuter)
			{
				Rectangle ir = Rectangle.margin(range, -range.width() / 5);
				inscribeRectangle(g, g.getPen(1), ir);
			}
			else
			{
				Rectangle ir = Rectangle.margin(range, -range.width() / 10);
				g.drawCircle(g.getPen(1), ir);
			}
		}
		
		switch (properties.getValue(18))
		{
			case 1:
				inscribe(g, g.getPen(1), HOMOSEXUAL, true, false);
				break;
			case 2:
				inscribe(g, g.getPen(1), HOMOSEXUAL, true, true);
				break;
		}


		if (properties.getLogicalValue(17))
		{
			switch (properties.getValue(15))
			{
				case 1:
					inscribe(g, g.getPen(1), DEAD_MALE_A, false, false);
					inscribe(g, g.getPen(1), DEAD_MALE_B, false, false);
					break;
				default:
					inscribe(g, g.getPen(1), DEAD_A, false, false);
					inscribe(g, g.getPen(1), DEAD_B, false, false);
					break;
			}
		}

		if (properties.getLogicalValue(19))
		{
			int margin = getInnerRange().width() / 7;
			Rectangle range = Rectangle.margin(getInnerRange(), -margin);
			switch (properties.getValue(15))
			{
				case 1:
					inscribeRectangle(g, g.getPen(1), range);
					break;
				case 2:
					g.drawCircle(g.getPen(1), range);
					break;
			}
		}

		switch (properties.getValue(15))
		{
			case 1:
				inscribeRectangle(g, properties, getInnerRange());
				break;
			case 2:
				g.drawCircle(properties, getInnerRange());
				break;
			case 3:
				inscribe(g, properties, PREGNANCY, true, false);
				break;
			case 4:
				inscribe(g, properties, THERAPIST, true, false);
				break;
			case 5:
				inscribe(g, properties, PET, true, false);
				break;
		}		
	}

	void paintHighlight(Graphics g)
	{
		if (isCircle)
			g.fillCircle(g.getPen(6), getOuterRange());
		else
			super.paintHighlight(g);
	}

	boolean overlaps(Rectangle range)
	{
		if (properties.getValue(15) != 2)
			return super.overlaps(range);

		int x = Math.min(Math.max(position.x, range.p1.x), range.p2.x);
		int y = Math.min(Math.max(position.y, range.p1.y), range.p2.y);

		int radius = getInnerRange().p2.x - position.x;

		return square(x - position.x) + square(y - position.y) <= square(radius);
	}

	Point position;
	boolean isCircle;

	void shift(int dx, int dy)
	{
		modifyBody();
		position = new Point (position, dx, dy);
		super.shift(dx, dy);
	}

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

	public void read(BlobInputStream s)
		throws IOException
	{
		super.read(s);
		position = new Point(s.readInt(), s.readInt());
		s.readStop();
		switch (properties.getValue(21))
		{
			case 2:
				properties.setValue(49, 1);
				properties.setValue(21, 0);
				break;
			case 3:
				properties.setValue(50, 1);
				properties.setValue(21, 1);
				break;
		}
	}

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

	Integer getX() { return new Integer(position.x);}
	Integer getY() { return new Integer(position.y);}

	private static int size[] = new int[5];
}
