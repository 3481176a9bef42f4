package io.unicorn.native_painting.text;

/**
 * Holds a collection of text runs.
 * Each run carries its own origin, style flags, and text payload.
 */
public final class TextBlobOp {
  /**
  * Java-side, simplified text run model.
  */
public static final class Run {
    /**
     * Positions for the drawText path; the glyph path ignores them.
     */
    public float runOriginX;
    public float runOriginY;

    public int   glyphCount;
    public char[] utf16Chars;
    public int[]  glyphIds;
    public float[] glyphPos;

    public float textSize;
    public boolean fakeBold;
    public boolean fakeItalic;
    public float letterSpacingEm;

    public String cssFamily;
    public String familyHint;
    public String fontPath;
    public int weight;
    public boolean italic;
    /**
     * Number of utf16Chars drawn as text. Runs with zero or fewer are skipped entirely.
     */
    public int charCount;

    public int ttcIndex;

    /**
     * Only kind 0 allows fontPath to resolve a system typeface.
     */
    public byte fontPathKind;

    public boolean hasTypefaceIdentity;
    public boolean hasGlyphSegment;
  }
  public Run[] runs;
}
