/*
 * Groups marker types, one per text style; most carry no data and are told apart by their class
 * alone, while Font and Header hold a few values.
 */
package com.lorrezo.android.mist.flex.node.text.span;

public class SpanMark {

  public static class Bold {
  }

  public static class Italic {
  }

  public static class Underline {
  }

  public static class Big {
  }

  public static class Small {
  }

  public static class Monospace {
  }

  public static class Blockquote {
  }

  public static class Super {
  }

  public static class Sub {
  }

  public static class Strike {
  }

  /**
   * Attributes are kept as the strings given, unparsed; the no-argument constructor leaves them
   * all null.
   */
  public static class Font {
    public Font() {
    }

    public Font(String color, String face, String size, String weight) {
      this.mColor = color;
      this.mFace = face;
      this.mSize = size;
      this.mWeight = weight;
    }

    public String mColor;
    public String mFace;
    public String mSize;
    public String mWeight;
  }

  public static class A {
  }

  /**
   * The level is stored as given, with no range check.
   */
  public static class Header {
    public Header(int level) {
      this.mLevel = level;
    }

    public int mLevel;
  }

}
