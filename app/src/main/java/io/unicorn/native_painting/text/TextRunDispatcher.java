package io.unicorn.native_painting.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.util.WeexTracing;

import io.unicorn.Log;

/**
 * Canvas Text Run Dispatcher.
 *
 * Draws the runs of a TextBlobOp to a Canvas, either as pre-shaped glyphs or as plain text,
 * reusing a single Paint object to reduce GC.
 *
 * Thread safety: not thread-safe, the reused Paint object is shared between calls.
 */
public class TextRunDispatcher {
  private static final String TAG = "TextRunDispatcher";

  /**
   * reset() in each prepare method clears this flag, so anti-alias is set again there.
   */
  private final Paint mReusablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  @Nullable
  private final TypefaceRegistry mTypefaceRegistry;

  public TextRunDispatcher(@Nullable TypefaceRegistry registry) {
    this.mTypefaceRegistry = registry;
  }

  /**
   * Dispatches run objects to draw to the target Canvas.
   *
   * @param canvas  Target Canvas
   * @param textBlobOp TextBlobOp snapshot
   * @param basePaint Base Paint providing color, style and stroke settings.
   */
  public void draw(
      @NonNull Canvas canvas,
      @NonNull TextBlobOp textBlobOp,
      @NonNull Paint basePaint) {
    if (textBlobOp.runs == null || textBlobOp.runs.length == 0) {
      return;
    }

    WeexTracing.begin("TextRunDispatcher#draw", "runs", String.valueOf(textBlobOp.runs.length));
    try {
      for (TextBlobOp.Run run : textBlobOp.runs) {
        // A run without chars is skipped even if it carries glyph data, because this check comes
        // before the glyph path.
        if (run == null || run.utf16Chars == null || run.charCount <= 0) {
          continue;
        }
        // Glyph drawing is tried first. Any false return, including a caught drawGlyphs failure,
        // falls back to drawText.
        if (!drawGlyphsIfPossible(canvas, run, basePaint)) {
          WeexTracing.begin("TextRunDispatcher#drawText");
          Typeface typeface = resolveTypeface(run);
          Paint paint = preparePaint(typeface, run, basePaint);
          canvas.drawText(run.utf16Chars, 0, run.charCount, run.runOriginX, run.runOriginY, paint);
          WeexTracing.end("TextRunDispatcher#drawText");
        }
      }
    } finally {
      WeexTracing.end("TextRunDispatcher#draw");
    }
  }

  // Internal Implementation 

  /**
   * Priority of typeface resolution for each run:
   *
   *   1. cssFamily   → registry lookup
   *   2. fontPath    → acquireSystemTypeface (only with a typeface identity and no cssFamily)
   *   3. familyHint  → Typeface.create(familyHint)
   *   4. generic style → Typeface.defaultFromStyle
   */
  @Nullable
  private Typeface resolveTypeface(TextBlobOp.Run run) {
    // Weights of 600 and up count as bold. For example, weight 700 with italic gives BOLD |
    // ITALIC.
    int systemStyle =
        (run.weight >= 600 ? Typeface.BOLD : Typeface.NORMAL)
        | (run.italic ? Typeface.ITALIC : Typeface.NORMAL);

    if (mTypefaceRegistry != null
        && run.cssFamily != null
        && !run.cssFamily.isEmpty()) {
      Typeface css = mTypefaceRegistry.lookup(run.cssFamily, run.weight, run.italic);
      if (css != null) {
        return css;
      }
      // A registry miss only logs and falls through to the later steps.
      Log.w(TAG, "resolveTypeface: No found font " + run.cssFamily + " " + run.weight + " " + run.italic);
    }

    // System font: only for runs that carry a typeface identity, have no cssFamily,
    // and whose fontPath is of kind 0.
    if (mTypefaceRegistry != null
        && run.hasTypefaceIdentity
        && (run.cssFamily == null || run.cssFamily.isEmpty())
        && run.fontPathKind == 0
        && run.fontPath != null
        && !run.fontPath.isEmpty()) {
      Typeface sys = mTypefaceRegistry.acquireSystemTypeface(
          run.fontPath, run.ttcIndex, run.weight, run.italic);
      if (sys != null) {
        return sys;
      }
    }

    if (run.familyHint != null && !run.familyHint.isEmpty()) {
      // Only the bold and italic bits carry over, so the exact weight is lost here.
      return Typeface.create(run.familyHint, systemStyle);
    }

    return Typeface.defaultFromStyle(systemStyle);
  }

  /**
   * Reuse Paint and apply style and font.
   * The color, draw mode and stroke settings are inherited from basePaint.
   */
  private Paint preparePaint(
      @Nullable Typeface typeface,
      TextBlobOp.Run run,
      Paint basePaint) {
    Paint p = mReusablePaint;
    // The Paint is shared, so reset first to drop the previous run's typeface, letter spacing and
    // other state.
    p.reset();
    p.setAntiAlias(true);
    p.setSubpixelText(true);

    if (typeface != null) {
      p.setTypeface(typeface);
    }

    p.setColor(basePaint.getColor());
    p.setStyle(basePaint.getStyle());
    p.setStrokeWidth(basePaint.getStrokeWidth());
    p.setStrokeCap(basePaint.getStrokeCap());
    p.setStrokeJoin(basePaint.getStrokeJoin());
    p.setStrokeMiter(basePaint.getStrokeMiter());

    p.setTextSize(run.textSize);

    p.setFakeBoldText(run.fakeBold);

    // The negative skew slants glyphs to simulate italic.
    p.setTextSkewX(run.fakeItalic ? -0.25f : 0.0f);

    p.setLetterSpacing(run.letterSpacingEm);

    return p;
  }

  // ── Full-glyph path ───────────────────────────────────────────────────────

  /**
   * Attempts to draw pre-shaped glyphs via {@code Canvas.drawGlyphs()} when the run
   * carries shaped glyph data and the platform supports it.
   *
   * @return true if the glyphs were drawn, false if the caller should fall back to drawText.
   */
  private boolean drawGlyphsIfPossible(Canvas canvas, TextBlobOp.Run run, Paint basePaint) {
    if (!run.hasGlyphSegment || !run.hasTypefaceIdentity) return false;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false;
    if (mTypefaceRegistry == null) return false;
    // When the registry handles system font changes and system-font drawGlyphs is unusable, runs
    // with a fontPath fall back to drawText.
    if (run.fontPath != null && !run.fontPath.isEmpty()) {
      if (mTypefaceRegistry.shouldHandleSystemFontChange()
          && !TypefaceRegistry.canUseSystemFontDrawGlyphs()) {
        return false;
      }
    }

    WeexTracing.begin("TextRunDispatcher#drawGlyphsIfPossible");
    // True when the run's own path is used, false when the path comes from a cssFamily lookup.
    boolean usedBundledPathForAcquire;
    byte kind;
    String pathStr;

    if (run.fontPath != null && !run.fontPath.isEmpty()) {
      usedBundledPathForAcquire = true;
      kind = run.fontPathKind;
      pathStr = run.fontPath;
    } else {
      usedBundledPathForAcquire = false;
      TypefaceRegistry.PathEntry pe =
          mTypefaceRegistry.lookupPathAndKind(run.cssFamily, run.weight, run.italic);
      if (pe == null) {
        // The trace begun above is outside the try, so each early return must end it.
        WeexTracing.end("TextRunDispatcher#drawGlyphsIfPossible");
        return false;
      }
      kind = pe.kind;
      pathStr = pe.path;
    }

    Font androidFont =
        mTypefaceRegistry.acquireFont(
            kind,
            pathStr,
            run.ttcIndex,
            run.weight,
            run.italic,
            usedBundledPathForAcquire);
    if (androidFont == null) {
      WeexTracing.end("TextRunDispatcher#drawGlyphsIfPossible");
      return false;
    }
    Paint paint = preparePaintForGlyphs(run, basePaint);
    try {
      WeexTracing.begin("Canvas#drawGlyphs");
      // Positions are used as given. runOriginX and runOriginY are not added on this path.
      canvas.drawGlyphs(
          run.glyphIds,
          0,
          run.glyphPos,
          0,
          run.glyphCount,
          androidFont,
          paint);
    } catch (Throwable t) {
      // Returning false sends the run through drawText. The finally block ends both traces.
      Log.w(TAG, "drawGlyphs threw, falling back to drawText: " + t);
      return false;
    } finally {
      WeexTracing.end("Canvas#drawGlyphs");
      WeexTracing.end("TextRunDispatcher#drawGlyphsIfPossible");
    }
    return true;
  }

  /** Paint setup for drawGlyphs() — no typeface needed (it's inside the Font object). */
  private Paint preparePaintForGlyphs(TextBlobOp.Run run, Paint basePaint) {
    // Letter spacing is never set here, so reset leaves it at zero for glyph drawing.
    Paint p = mReusablePaint;
    p.reset();
    p.setAntiAlias(true);
    p.setSubpixelText(true);
    p.setColor(basePaint.getColor());
    p.setStyle(basePaint.getStyle());
    p.setStrokeWidth(basePaint.getStrokeWidth());
    p.setStrokeCap(basePaint.getStrokeCap());
    p.setStrokeJoin(basePaint.getStrokeJoin());
    p.setStrokeMiter(basePaint.getStrokeMiter());
    p.setTextSize(run.textSize);
    p.setFakeBoldText(run.fakeBold);
    p.setTextSkewX(run.fakeItalic ? -0.25f : 0.0f);
    return p;
  }
}
