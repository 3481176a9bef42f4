/*
 * Plain state for a drawable object: position, size, motion, animation frame and display flags,
 * plus a point hit test.
 */
package com.lorradex.msw;

import android.graphics.Bitmap;

import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {
  0,
  1,
  1664,
  21
})
public class Sprite {

  public String name;

  public String tag;

  public double x;

  public double y;

  public double width;

  public double height;

  public double rotation;

  public double speedX;

  public double speedY;

  public int frame = 0;

  public int cellIndex;

  public boolean flipped;

  public boolean visible = true;

  public boolean pressed;

  public double alpha = 1.0;

  public double scale = 1.0;

  public Bitmap bitmap;

  // Treats x and y as the centre of a scaled box that ignores rotation, with inclusive edges; for
  // example, width 10 at scale 2 and x 50 spans 40 to 60.
  public boolean containsPoint(double px, double py) {
    double halfW = width * scale / 2.0;
    double halfH = height * scale / 2.0;
    return px >= x - halfW && px <= x + halfW && py >= y - halfH && py <= y + halfH;
  }
}
