/*
 * Renders the 22x22 pixel array for a toolbar button in each state, overlaying a 16x16 tag image
 * read from a blob. The constructor reads the tag once. getPixels allocates a fresh array for each
 * call, fills the background, draws the tag inset, then adds raised or sunken edges or greys the
 * whole face. The private helpers all write through the pixels field that getPixels has just
 * allocated.
 */
package com.obrelix.client;

import com.obrelix.blob.Blob;
import com.obrelix.blob.BlobInputStream;

import java.awt.Color;

public class ButtonFace 
{
  static public int PANEL_PIXEL = 0;
  static public int UP_PIXEL = Platform.IS_MAC?0xffe0e0e0:0;
  static public int DOWN_PIXEL = -1;
  
  public final static int FLAT_STATE = 0;
  public final static int UP_STATE = 1;
  public final static int DOWN_STATE = 2;
  public final static int SELECTED_STATE = 3;
  public final static int DISABLED_STATE = 4;
  public final static int DISABLED_UP_STATE = 5;
  public final static int STATE_COUNT = 6;

  public final static int BUTTON_SIZE = 22;
  public final static int BUTTON_LENGTH = BUTTON_SIZE*BUTTON_SIZE;

  public final static int TAG_SIZE = 16;
  public final static int TAG_LENGTH = TAG_SIZE*TAG_SIZE;

  public final static int TAG_MASK = 0xffffffff;
  public final static int PRELOAD_MASK = 0;

  private final static int WHITE_PIXEL = Color.white.getRGB();
  private final static int GRAY_PIXEL = Color.gray.getRGB();
  private final static int LIGHT_GRAY_PIXEL = Color.lightGray.getRGB();
  private final static int BLACK_PIXEL = Color.black.getRGB();


  private int maskRGB;
  private int[] tagPixels, pixels;

  /**
   * White tag pixels are replaced by the mask colour, which draw later skips as transparent. A
   * null tag therefore gives an entirely transparent tag. If reading stops early, the unread
   * entries stay 0.
   */
  public ButtonFace(Blob tag, int color)
  {
    maskRGB = color;
    tagPixels = new int[TAG_LENGTH];
    if(tag!=null)
    {
      try
      {
        BlobInputStream in = tag.getInputStream();
        for(int i=0; i<TAG_LENGTH; i++)
        {
          int j = in.readInt();
          if(j==WHITE_PIXEL) j = maskRGB;
          tagPixels[i] = j;
        }
      }
      catch(Exception e) {}
    }
    else for(int i=0; i<TAG_LENGTH; i++) tagPixels[i] = maskRGB;
  }

  private void fill(int rgb)
  {
    for(int i=0; i<BUTTON_LENGTH; i++) pixels[i] = rgb;
  }

  /**
   * Both ends are inclusive, and the array is indexed row-major with 22 pixels per row.
   */
  private void horizontalLine(int rgb, int y, int x1, int x2)
  {
    for(int i=x1+y*BUTTON_SIZE; i<=x2+y*BUTTON_SIZE; i++) pixels[i] = rgb;
  }

  private void verticalLine(int rgb, int x, int y1, int y2)
  {
    for(int i=x+y1*BUTTON_SIZE; i<=x+y2*BUTTON_SIZE; i+=BUTTON_SIZE) pixels[i] = rgb;
  }

  private void draw(int offset)
  {
    // Starts the tag at (offset, offset): with offset 3, the first pixel goes at index 3*23=69,
    // which is row 3, column 3.
    int a = offset*(BUTTON_SIZE+1);
    for(int i=0; i<TAG_LENGTH; i++)
    {
      int rgb = tagPixels[i];
      if(rgb!=maskRGB) pixels[a] = rgb;
      // at the end of a tag row, jump to the start of the next button row
      if((i&15)==15) a+=BUTTON_SIZE-15;
      else a++;
    }
  }

  public int[] getPixels(int state)
  {
    // Because each call gets a new array, arrays returned earlier are not overwritten by later
    // calls.
    pixels = new int[BUTTON_LENGTH];
    switch(state)
    {
      case UP_STATE:
      fill(UP_PIXEL);
      break;
      case SELECTED_STATE:
      fill(DOWN_PIXEL);
      break;
      default:
      // Down, flat and both disabled states keep a zero background unless PANEL_PIXEL has been
      // set.
      if(PANEL_PIXEL!=0) fill(PANEL_PIXEL);
    }
    // Pressed faces move the tag from (3,3) to (4,4), so it appears pushed in.
    int offset = 3;
    switch(state)
    {
      case DOWN_STATE:
      case SELECTED_STATE:
      offset++;
    }
    draw(offset);
    switch(state)
    {
      case UP_STATE:
      case DISABLED_UP_STATE:
      // Raised bevel: white on the top and left, grey just inside the bottom and right, and black
      // on the outermost bottom and right edges.
      horizontalLine(WHITE_PIXEL, 0, 0, BUTTON_SIZE-2);
      verticalLine(WHITE_PIXEL, 0, 0, BUTTON_SIZE-2);
      horizontalLine(GRAY_PIXEL, BUTTON_SIZE-2, 1, BUTTON_SIZE-2);
      verticalLine(GRAY_PIXEL, BUTTON_SIZE-2, 1, BUTTON_SIZE-2);
      horizontalLine(BLACK_PIXEL, BUTTON_SIZE-1, 0, BUTTON_SIZE-1);
      verticalLine(BLACK_PIXEL, BUTTON_SIZE-1, 0, BUTTON_SIZE-1);
      break;
      case DOWN_STATE:
      case SELECTED_STATE:
      // Sunken bevel: black on the outer top and left, light grey just inside, and white on the
      // outer bottom and right.
      horizontalLine(BLACK_PIXEL, 0, 0, BUTTON_SIZE-1);
      verticalLine(BLACK_PIXEL, 0, 0, BUTTON_SIZE-1);
      horizontalLine(LIGHT_GRAY_PIXEL, 1, 1, BUTTON_SIZE-3);
      verticalLine(LIGHT_GRAY_PIXEL, 1, 1, BUTTON_SIZE-3);
      horizontalLine(PANEL_PIXEL, BUTTON_SIZE-2, 1, BUTTON_SIZE-2);
      verticalLine(PANEL_PIXEL, BUTTON_SIZE-2, 1, BUTTON_SIZE-2);
      horizontalLine(WHITE_PIXEL, BUTTON_SIZE-1, 0, BUTTON_SIZE-1);
      verticalLine(WHITE_PIXEL, BUTTON_SIZE-1, 0, BUTTON_SIZE-1);
      break;
      case DISABLED_STATE:
      // Turns white into background, then greys every remaining non-background pixel. A background
      // pixel whose up-left neighbour (i-23) is grey becomes white, giving an embossed look. The
      // i>=23 check keeps that look-back inside the array.
      for(int i=0; i<BUTTON_LENGTH; i++)
      {
        if(pixels[i]==WHITE_PIXEL) pixels[i] = PANEL_PIXEL;
        if(pixels[i]!=PANEL_PIXEL) pixels[i] = GRAY_PIXEL;
        else if(i>=BUTTON_SIZE+1)
        {
          if(pixels[i-BUTTON_SIZE-1]==GRAY_PIXEL) pixels[i] = WHITE_PIXEL;
        }
      }
    }
    return pixels;
  }
}
