/*
 * Small geometry helpers for lengths and angles.
 */
package com.obrelix.client;

public class GMath 
{
  public static float diag(float x, float y)
  {
    return (float)Math.sqrt(x*x+y*y);
  }

  /**
   * Gives the angle of (x, y) in whole degrees from -180 to 180, so (1,1) yields 45.
   */
  public static int atan2(double y, double x)
  {
    return Math.round((float)(Math.atan2(y,x)*180/Math.PI));
  }

}
