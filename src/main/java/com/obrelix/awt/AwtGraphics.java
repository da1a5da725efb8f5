/*
 * Implements the device drawing primitives over an AWT Graphics. Pens and fonts are opaque objects
 * made by getPen and getFont and cast back on each call, and each draw first sets the colour and
 * the paint or XOR mode from the pen. When not drawing to video, pens in video-only modes are
 * skipped. Tag images live in a static table shared by all instances, rebuilt from the current
 * configuration by onConfigChange, which must run before drawTags.
 */
package com.obrelix.awt;

import com.obrelix.client.App;
import com.obrelix.client.DeviceGraphics;
import com.obrelix.client.Framework;
import com.obrelix.client.Platform;
import com.obrelix.client.Point;
import com.obrelix.client.Rectangle;
import com.obrelix.client.TagImage;

import java.awt.Color;
import java.awt.Graphics;

public class AwtGraphics extends DeviceGraphics {
    
    /**
     * Slot 0 is unused; slots 1 to CUSTOM_MAX match the tag bits and hold null when the config has
     * no tag there.
     */
    private static Image16 tags[] = new Image16[Framework.CUSTOM_MAX + 1];
    private Graphics g;
    private boolean isVideo;
    
    public AwtGraphics(Graphics g, boolean isVideo) {
        this.g = g;
        this.isVideo = isVideo;
    }//AwtGraphics

    Graphics getJavaAwtGraphics() {
        return g;
    }//getJavaAwtGraphics

    protected boolean isVideo() {
        return isVideo;
    }//isVideo()
    
    private void setPen(Object o) {
        AwtPen p = (AwtPen)o;
        g.setColor(p.fColor);
        // Normal mode paints plainly; any other mode XORs against the background colour, so
        // drawing the same shape twice erases it.
        if(p.mode==Framework.DRAW_NORMAL) {
            g.setPaintMode();
        } else {
            g.setXORMode(p.bColor);
        }//if 
    }//setPen()
    
    private void setBrush(Object o) {
        AwtPen p = (AwtPen)o;
        // Brushes fill with the pen's background colour, always in paint mode.
        g.setColor(p.bColor);
        g.setPaintMode();
    }//setBrush()
    
    protected Rectangle getClip() {
        java.awt.Rectangle r = g.getClipBounds();
        // Converts AWT's x, y, width, height clip into the framework Rectangle.
        return new Rectangle(r.x, r.y, r.width, r.height);
    }//getClip()

    protected int getScale() {
        return 1;
    }//getScale()

    //pen modes 3 and 4 are drawn on screen only
    private boolean skipVideoOnly(Object o) {
        if(isVideo) {
            return false;
        }//if
        AwtPen p = (AwtPen)o;
        if(p.mode==Framework.DRAW_XOR_VIDEO_ONLY) {
            return true;
        }//if
        if(p.mode==Framework.DRAW_VIDEO_ONLY) {
            return true;
        }//if
        return false;
    }//skipVideoOnly()

    protected void drawPoint(Object o, Point p) {
        if(skipVideoOnly(o)) {
            return;
        }//if
        // A point is drawn as a zero-length line.
        drawLine(o, p, p);
    }

    protected void drawLine(Object o, Point p1, Point p2) {
        if(skipVideoOnly(o)) {
            return;
        }//if
        setPen(o);
        //always draw from left to right
        if(p1.x>p2.x) {
            Point temp = p1; p1 = p2; p2 = temp;
        }//if
        g.drawLine(p1.x, p1.y, p2.x, p2.y);
    }

    protected void drawArc(Object o, Rectangle r, int angle1, int angle2) {
        if(skipVideoOnly(o)) {
            return;
        }//if
        setPen(o);
        //with Java AWT, 0 degrees is horizontal and positive angles are counterclockwise
        g.drawArc(r.p1.x, r.p1.y, r.width()-1, r.height()-1, angle1, angle2);
    }

    protected void fillRectangle(Object o, Rectangle r) {
        if(skipVideoOnly(o)) {
            return;
        }//if
        setBrush(o);
        g.fillRect(r.p1.x, r.p1.y, r.width(), r.height());
    }//fillRectangle

    protected void fillPie(Object o, Rectangle r, int angle1, int angle2) {
        if(skipVideoOnly(o)) {
            return;
        }//if
        // On Mac the pie bounds shrink by one pixel; elsewhere fillArc gets the full rectangle.
        final int i = Platform.IS_MAC? 1 : 0;
        setBrush(o);
        g.fillArc(r.p1.x, r.p1.y, r.width()-i, r.height()-i, angle1, angle2);
    }//fillPie

    protected void fillPolygonForeground(Object o, Point[] pp) {
        if(skipVideoOnly(o)) {
            return;
        }//if
        AwtPen p = (AwtPen)o;
        // Unlike fillPolygonBackground, fills with the foreground colour and always in paint mode,
        // even for XOR pens.
        g.setColor(p.fColor);
        g.setPaintMode();
        fillPolygon(pp);
    }//fillPolygonForeground

    protected void fillPolygonBackground(Object o, Point[] pp) {
        if(skipVideoOnly(o)) {
            return;
        }//if
        setBrush(o);
        fillPolygon(pp);
    }//fillPolygonBackground
    
    private void fillPolygon(Point[] pp) {
        int n = pp.length;
        int[] x = new int[n], y = new int[n];
        for (int i=0; i<n; i++) {
            Point p = pp[i];
            x[i] = p.x;
            y[i] = p.y;
        }//for        
        g.fillPolygon(x, y, n);
    }//fillPolygon();
    
    protected void drawString(Object o, int size, String s, Point p) {
        AwtFont af = (AwtFont)o;
        af.applyFont(g, size);
        // AWT draws at the baseline, so adding the ascent puts the top of the text at p.y.
        g.drawString(s, p.x, p.y+af.getDy());
    }//drawString
    
    protected int getStringWidth(Object o, int size, String s) { 
        AwtFont af = (AwtFont)o;
        af.applyFont(g, size);
        return af.stringWidth(s);
    }//getStringWidth

    protected void drawTags(int flags, int height, Point p) {
        int x = p.x, hits = 1;
        // Bit i-1 of flags selects tag i, drawn as a height-square image on white, left to right;
        // flags 5 (binary 101) draws tags 1 and 3 at x and x+height.
        for (int i = 1; i <=Framework.CUSTOM_MAX; i++) {
            if((flags & hits)!=0) {
                g.drawImage(tags[i].toImage(), x, p.y, height, height, Color.white, null);
                x += height;
            }//if
            hits <<= 1;
        }//for
    }//drawTags()
    
    protected Object getPen(int foreground, int background, int mode) {
        return new AwtPen(foreground, background, mode);
    }//getPen()
    
    protected Object getFont(int face, int style, int color) {
        return new AwtFont(face, style, color);
    }//getFont()

    public static void onConfigChange() {
        TagImage tt[] = App.app.getExpandedCurrentConfig().tags;
        // Starts at 1 to match drawTags; a missing tag stores null, clearing any image left from
        // an earlier config.
        for(int i = 1; i<tt.length; i++) {
            TagImage t = tt[i];
            Image16 p = null;
            if(t!=null) {
                p = new Image16(t.image);
            }//if
            tags[i] = p;
        }//for
    }//onConfigChange()
    
}//AwtGraphics
