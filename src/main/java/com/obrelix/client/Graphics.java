/*
 * Converts logical document coordinates to device pixels and draws lines, arcs, fills, tags and
 * text through a DeviceGraphics. Pens come from a static table that init fills once and that all
 * instances share. Each instance fixes an integer zoomIn/zoomOut pair when it is built. Every
 * drawing method converts its points with toPlatform and first calls ensurePenTool or
 * ensureFontTool, which builds the device tool once and caches it on the Properties object.
 */
package com.obrelix.client;

public class Graphics {

    private static Properties[] preconfiguredPens = new Properties[Framework.PEN_MAX + 1];

    /**
     * Builds one Properties per pen record, with the draw mode and both colors as its defaults,
     * and stores it under the record's index; a repeated index replaces the earlier pen.
     */
    public static void init(Framework.Record[] file) {
        for (int i = 0; i < file.length; i++) {
            Framework.Record r = file[i];
            // group 24 holds the preconfigured pens
            if (r.group != Framework.GROUP_PEN) {
                continue;
            }
            Properties pen = new Properties();
            // property keys: 1 = draw mode, 6 = foreground color, 7 = background color
            pen.init(new int[] {
                Framework.KEY_DRAW, r.draw,
                Framework.KEY_PENCOLOR, r.fcolor,
                Framework.KEY_FILLCOLOR, r.bcolor });
            preconfiguredPens[r.index] = pen;
        }
    }

    private DeviceGraphics dg;

    private int originX, originY;
    /**
     * A block of zoomOut logical units maps to zoomIn device units; zoomOut is always a positive
     * power of two.
     */
    private int zoomIn, zoomOut;
    private int quantum;

    public Graphics(DeviceGraphics dg, int originX, int originY) {
        this.dg = dg;
        this.originX = originX;
        this.originY = originY;
        // Each positive zoom step doubles zoomIn and each negative one doubles zoomOut; scale 1
        // and zoom -2 give zoomIn 1 and zoomOut 4.
        int zoom = App.app.getZoomState();
        zoomIn = dg.getScale() << Math.max(zoom, 0);
        zoomOut = 1 << Math.max(-zoom, 0);
        quantum = zoomOut;
    }

    public DeviceGraphics getDeviceGraphics() { return dg; }

    /**
     * Floor division for a positive m, because Java's / truncates toward zero: n -1 with m 4
     * becomes -4 / 4 = -1 instead of 0.
     */
    private int divideAndRoundDown(int n, int m) {
        if (n < 0)
            n -= m - 1;
        return n / m;
    }

    /**
     * Floors to a multiple of zoomOut, scales by zoomIn, then subtracts the origin; with zoomOut
     * 2, zoomIn 1 and originX 10, x 7 becomes 3 - 10 = -7.
     */
    private Point toPlatform(Point p) {
        return new Point(
            divideAndRoundDown(p.x, zoomOut)*zoomIn - originX,
            divideAndRoundDown(p.y, zoomOut)*zoomIn - originY);
    }

    /**
     * Inverse of toPlatform: device x -7 with the same values gives (-7 + 10) * 2 / 1 = 6, the
     * first unit of that logical block.
     */
    private Point fromPlatform(Point p) {
        return new Point(
            divideAndRoundDown((p.x + originX)*zoomOut, zoomIn),
            divideAndRoundDown((p.y + originY)*zoomOut, zoomIn));
    }

    private Rectangle toPlatform(Rectangle r) {
        return new Rectangle(toPlatform(r.p1), toPlatform(r.p2));
    }

    private Rectangle fromPlatform(Rectangle r) {
        return new Rectangle(fromPlatform(r.p1), fromPlatform(r.p2));
    }

    public Rectangle getClip() {
        Rectangle r = dg.getClip();
        return fromPlatform(r);
    }

    public void drawMargin(Point p1, Point p2) {
        Properties pen = getPen(Framework.PEN_MARGIN);
        ensurePenTool(pen);
        // Only the origin is subtracted and no zoom is applied, so p1 and p2 are taken in device
        // units.
        p1 = new Point(p1.x - originX, p1.y - originY);
        p2 = new Point(p2.x - originX, p2.y - originY);
        dg.drawLine(pen.tool, p1, p2);
    }

    public static final int HIGHLIGHT_GAP = 3;

    public void drawLine(Properties pen, Point p1, Point p2) {
        ensurePenTool(pen);
        // Stroke width in device pixels, doubled for emphasized pens.
        int z = zoomIn;
        if (pen.getLogicalValue(Framework.KEY_EMPHASIZE))
            z *= 2;
        p1 = toPlatform(p1);
        p2 = toPlatform(p2);

        // thick lines are drawn as filled polygons
        if (z != 1 && pen.getValue(Framework.KEY_DRAW) == Framework.DRAW_NORMAL) {
            Point p3 = new Point(p1.x + z, p1.y);
            Point p4 = new Point(p1.x + z, p1.y + z);
            Point p5 = new Point(p1.x, p1.y + z);
            Point p6 = new Point(p2.x + z, p2.y);
            Point p7 = new Point(p2.x + z, p2.y + z);
            Point p8 = new Point(p2.x, p2.y + z);

            // Axis-aligned lines become a z-wide rectangle, diagonals a six-sided band joining
            // z-by-z squares at both ends, and a point a single square; p1 (0,0), p2 (10,0) and z
            // 2 give (0,0), (12,0), (12,2), (0,2).
            Point[] q = null;
            if (p1.x < p2.x && p1.y == p2.y) {
                q = new Point[] {p1, p6, p7, p5};
            } else if (p1.x == p2.x && p1.y < p2.y) {
                q = new Point[] {p1, p3, p7, p8};
            } else if (p1.x > p2.x && p1.y == p2.y) {
                q = new Point[] {p2, p3, p4, p8};
            } else if (p1.x == p2.x && p1.y > p2.y) {
                q = new Point[] {p2, p6, p4, p5};
            } else if (p1.x < p2.x && p1.y == p2.y) {
                q = new Point[] {p1, p6, p7, p5};
            } else if (p1.x < p2.x && p1.y < p2.y) {
                q = new Point[] {p1, p3, p6, p7, p8, p5};
            } else if (p1.x > p2.x && p1.y < p2.y) {
                q = new Point[] {p2, p1, p3, p4, p7, p8};
            } else if (p1.x > p2.x && p1.y > p2.y) {
                q = new Point[] {p2, p6, p3, p4, p5, p8};
            } else if (p1.x < p2.x && p1.y > p2.y) {
                q = new Point[] {p1, p2, p6, p7, p4, p5};
            } else if (p1.x == p2.x && p1.y == p2.y) {
                q = new Point[] {p1, p3, p4, p5};
            }

            dg.fillPolygonForeground(pen.tool, q);
        } else {
            // Reached for one-pixel strokes and for any draw mode other than DRAW_NORMAL.
            dg.drawLine(pen.tool, p1, p2);
        }
    }

    public void drawDottedLine(Properties pen, Point p1, Point p2) {
        ensurePenTool(pen);
        int z = zoomIn;
        if (pen.getLogicalValue(Framework.KEY_EMPHASIZE))
            z *= 2;
        if (pen.getValue(Framework.KEY_DRAW) == Framework.DRAW_XOR_VIDEO_ONLY)
            z = 1;
        p1 = toPlatform(p1);
        p2 = toPlatform(p2);
        // Draws n + 1 z-by-z dots spaced about z * HIGHLIGHT_GAP apart, including both ends; p1
        // (0,0), p2 (12,0) and z 1 give n 4 and dots at x 0, 3, 6, 9, 12, while a span shorter
        // than one gap draws nothing.
        int n = Math.max(Math.abs(p2.x - p1.x), Math.abs(p2.y - p1.y))/(z*HIGHLIGHT_GAP);
        if (n == 0)
            return;
        for (int i = 0; i <= n; i++) {
            Point p0 = new Point(
                ((n - i)*p1.x + i*p2.x)/n,
                ((n - i)*p1.y + i*p2.y)/n);
            Point[] q = {
                p0,
                new Point(p0.x, p0.y + z),
                new Point(p0.x + z, p0.y + z),
                new Point(p0.x + z, p0.y) };
            dg.fillPolygonForeground(pen.tool, q);
        }
    }

    public void drawCircle(Properties pen, Rectangle r) {
        drawArc(pen, r, 0, 360);
    }

    public void drawArc(Properties pen, Rectangle r, int a, int b) {
        ensurePenTool(pen);
        int z = zoomIn;
        if (pen.getLogicalValue(Framework.KEY_EMPHASIZE))
            z *= 2;

        // rIn gets its own conversion, so shrinking r below cannot move the stop line; r also gets
        // fresh points, which leaves the caller's rectangle untouched.
        Rectangle rIn = Rectangle.margin(toPlatform(r), -z);
        r = toPlatform(r);
        dg.drawArc(pen.tool, r, a, b);
        if (z == 1)
            return;

        // shrink the bounds one side at a time to thicken the arc
        int i = 0;
        // Each pass moves one edge inward by a pixel, cycling left, top, right, bottom, and
        // redraws, stacking outlines until the bottom edge is within one pixel of rIn's.
        while (r.p2.y > rIn.p2.y + 1) {
            switch (i) {
                case 0: r.p1.x++; break;
                case 1: r.p1.y++; break;
                case 2: r.p2.x--; break;
                case 3: r.p2.y--; break;
            }
            i = (i + 1)%4;
            dg.drawArc(pen.tool, r, a, b);
        }
    }

    public void fillRectangle(Properties pen, Rectangle r) {
        ensurePenTool(pen);
        dg.fillRectangle(pen.tool, toPlatform(r));
    }

    public void fillCircle(Properties pen, Rectangle r) {
        fillPie(pen, r, 0, 360);
    }

    public void fillPie(Properties pen, Rectangle r, int a, int b) {
        ensurePenTool(pen);
        dg.fillPie(pen.tool, toPlatform(r), a, b);
    }

    public void fillPolygon(Properties pen, Point[] q) {
        ensurePenTool(pen);
        // Points go into a new array, so q is left unchanged; this method fills through
        // fillPolygonBackground, unlike fillPolygonForeground below.
        Point[] p = new Point[q.length];
        for (int i = 0; i < q.length; i++)
            p[i] = toPlatform(q[i]);
        dg.fillPolygonBackground(pen.tool, p);
    }

    public void fillPolygonForeground(Properties pen, Point[] q) {
        ensurePenTool(pen);
        Point[] p = new Point[q.length];
        for (int i = 0; i < q.length; i++)
            p[i] = toPlatform(q[i]);
        dg.fillPolygonForeground(pen.tool, p);
    }

    public void drawTags(int tags, Point origin) {
        // Scaled like any length, dividing first; when the result truncates to 0 the tags are
        // skipped, and text of zero height is skipped the same way below.
        int width = ButtonFace.TAG_SIZE/zoomOut*zoomIn;
        if (width == 0)
            return ;
        dg.drawTags(tags, width, toPlatform(origin));
    }

    public void drawString(Properties font, int height, String s, Point origin) {
        ensureFontTool(font);
        height /= zoomOut;
        height *= zoomIn;
        if (height == 0)
            return ;
        dg.drawString(font.tool, height, s, toPlatform(origin));
    }

    public int getStringWidth(Properties font, int height, String s) {
        ensureFontTool(font);
        height /= zoomOut;
        height *= zoomIn;
        if (height == 0)
            return 0;
        // Converts back to logical units as floor(w / zoomIn) + 1 blocks of zoomOut: device width
        // 10 with zoomIn 4 and zoomOut 1 gives 14 / 4 = 3.
        return (dg.getStringWidth(font.tool, height, s) + zoomIn)/zoomIn*zoomOut;
    }

    public Properties getPen(int pen) {
        return preconfiguredPens[pen];
    }

    public void drawPreviewRectangle(Rectangle r) {
        Properties pen = getPen(Framework.PEN_PREVIEW);
        ensurePenTool(pen);
        // The gap is added after conversion, so it stays a fixed number of device pixels at every
        // zoom.
        dg.drawRectangle(pen.tool, Rectangle.margin(toPlatform(r), HIGHLIGHT_GAP));
    }

    public void drawSimpleRectangle(Properties pen, Rectangle r) {
        ensurePenTool(pen);
        dg.drawRectangle(pen.tool, toPlatform(r));
    }

    public void drawPreviewCircle(Rectangle r) {
        Properties pen = getPen(Framework.PEN_PREVIEW);
        ensurePenTool(pen);
        Rectangle r1 = Rectangle.margin(toPlatform(r), HIGHLIGHT_GAP);
        dg.drawArc(pen.tool, r1, 0, 360);
    }

    /**
     * setValue, sup and read set tool to null, so the pen is rebuilt here on the next draw.
     */
    private void ensurePenTool(Properties pen) {
        if (pen.tool != null)
            return;

        int fcolor = pen.getValue(Framework.KEY_PENCOLOR);
        int bcolor = pen.getValue(Framework.KEY_FILLCOLOR);
        int draw = pen.getValue(Framework.KEY_DRAW);

        // derive a missing background color from the draw mode
        if (bcolor < 0) {
            // A negative fill color becomes the pen color in normal and video-only modes and white
            // in both XOR modes; any other mode keeps it negative.
            switch (draw) {
                case Framework.DRAW_NORMAL:
                case Framework.DRAW_VIDEO_ONLY:
                    bcolor = fcolor;
                    break;
                case Framework.DRAW_XOR:
                case Framework.DRAW_XOR_VIDEO_ONLY:
                    bcolor = Framework.COLOR_WHITE;
                    break;
            }
        }

        pen.tool = dg.getPen(fcolor, bcolor, draw);
    }

    private void ensureFontTool(Properties font) {
        if (font.tool != null)
            return ;
        int face = font.getValue(Framework.KEY_FONTFACE);
        int style = font.getValue(Framework.KEY_FONTSTYLE);
        int color = font.getValue(Framework.KEY_FONTCOLOR);
        font.tool = dg.getFont(face, style, color);
    }

    /**
     * Equal to zoomOut: logical coordinates inside one aligned block of this size map to the same
     * device position.
     */
    public int getQuantum() { return quantum; }

}
