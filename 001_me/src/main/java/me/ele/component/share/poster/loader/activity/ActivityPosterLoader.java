/*
 * Builds the share poster for ACTIVITY templates as a chain of asynchronous steps. onLoad fetches
 * the head image, loadImages then fetches the QR code and intro image together, and onImagesLoaded
 * draws the poster and calls complete(). The results go into the shared posterInfo: introImage
 * gets the intro bitmap and posterBitmap gets the drawn poster, and either may be null or invalid.
 * PreviewLayout turns fixed dp design sizes into pixel positions for a square head image at the
 * top, a QR code in the bottom-right corner and up to two text blocks beside it.
 */
package me.ele.component.share.poster.loader.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextDirectionHeuristicsCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.text.StaticLayoutHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.base.utils.ScreenUtils2;
import me.ele.component.compresshelper.CompressHelper2;
import me.ele.component.share.poster.PosterSize;
import me.ele.component.share.poster.SharePosterInfo;
import me.ele.component.share.poster.loader.bitmap.BizUrlBitmapLoader;
import me.ele.component.share.poster.loader.bitmap.PosterCodeImageLoader;
import me.ele.poster.bitmap.MultiBitmapLoader;
import me.ele.b.result.BitmapLoader2;
import me.ele.b.result.ImageLoader2;
import me.ele.log.LogFacade;

public class ActivityPosterLoader extends ImageLoader2
{
  private static transient IpChange $ipChange;
  /**
   * The poster being built. It is read for image sources and texts, and the loaded intro bitmap
   * and the drawn poster bitmap are written back into it.
   */
  @NonNull
  final SharePosterInfo posterInfo;

  static {
    ReportUtil.addClassCallTime(-291035410);
  }

  public ActivityPosterLoader(@NonNull SharePosterInfo posterInfo)
  {
    logTag = "ActivitySharePosterLoader";
    this.posterInfo = posterInfo;
    logInfo("constuctor---this-" + this + "-sharePosterInfo-" + posterInfo);
  }

  @Override
  protected void onLoad()
  {
    // If the runtime reports a handler for this method id, the whole call is forwarded to it and
    // the body is skipped. The same guard recurs in the methods below.
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50586")) {
      ipChange.ipc$dispatch("50586", new Object[]{this});
      return;
    }
    logInfo("load---this-" + this);
    // Without a template image, or for any type other than ACTIVITY, loading ends at once and
    // posterInfo gets no new bitmaps.
    if (!posterInfo.hasTemplateImage() || posterInfo.templateType != SharePosterInfo.TemplateType.ACTIVITY) {
      logWarning("load---is-unavailable-or-not-ACTIVITY");
      complete();
      return;
    }
    LogFacade.logText("Share", logTag, 4, "load---activity-data-available");
    final BizUrlBitmapLoader headImageLoader = new BizUrlBitmapLoader(posterInfo.headImage);
    logInfo("load---headImage-" + posterInfo.headImage + "-headImageImageLoader-" + headImageLoader);
    // The head image is fetched first. The QR code and intro image are requested in loadImages,
    // and only if the head image succeeds.
    headImageLoader.load(loaded -> loadImages(headImageLoader, loaded));
  }

  private void loadImages(BizUrlBitmapLoader headImageLoader, ImageLoader2 loaded)
  {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50570")) {
      ipChange.ipc$dispatch("50570", new Object[]{this, headImageLoader, loaded});
      return;
    }
    // The head bitmap is read back from the loader itself, not from the callback argument. If it
    // is invalid the load ends with no poster, because drawing the poster needs the head.
    if (!CompressHelper2.isValid(headImageLoader.notifyComplete())) {
      logWarning("load-headImage-load-failed");
      LogFacade.logText("Share", logTag, 5, "load-headImage-load-failed");
      complete();
      return;
    }
    logInfo("load-headImage-load-success" + "---code-" + posterInfo.qrCode + "-introImage-" + posterInfo.introImage.url);
    final BitmapLoader2 codeImageLoader = new PosterCodeImageLoader(posterInfo.qrCode);
    final BitmapLoader2 introImageLoader = new BizUrlBitmapLoader(posterInfo.introImage.url);
    // The QR code and intro image go through one MultiBitmapLoader, whose callback moves on to
    // drawing. A missing QR code is allowed, since generatePreviewBitmap then skips it.
    MultiBitmapLoader multiLoader = new MultiBitmapLoader(new ArrayList<BitmapLoader2>() {
      {
        add(codeImageLoader);
        add(introImageLoader);
      }
    });
    multiLoader.load(imageLoaders -> onImagesLoaded(introImageLoader, headImageLoader, codeImageLoader, imageLoaders));
  }

  private void onImagesLoaded(BitmapLoader2 introLoader, BizUrlBitmapLoader headLoader, BitmapLoader2 codeLoader, ImageLoader2 imageLoaders)
  {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50574")) {
      ipChange.ipc$dispatch("50574", new Object[]{this, introLoader, headLoader, codeLoader, imageLoaders});
      return;
    }
    logInfo("load---BizMultiBitmapLoader---callback---intro_available-" + CompressHelper2
      .isValid(introLoader.notifyComplete()) + "-head_available-" + CompressHelper2
      .isValid(headLoader.notifyComplete()) + "-code_available-" + CompressHelper2.isValid(codeLoader.notifyComplete()));
    // The intro bitmap is stored even when it is invalid, and the poster bitmap is null when
    // drawing fails. complete() runs in both cases, so the caller must check what it gets.
    posterInfo.introImage.setBitmap(introLoader.notifyComplete());
    posterInfo.posterBitmap.setBitmap(generatePreviewBitmap(headLoader.notifyComplete(), codeLoader.notifyComplete(), posterInfo.texts));
    complete();
  }

  /**
   * Draws the poster on a white ARGB_8888 canvas: the head cropped to a centred square, the QR
   * code fitted bottom-right, then the title and description. It returns null when the head is
   * invalid or any Exception is thrown. Errors such as OutOfMemoryError are not caught here.
   */
  private Bitmap generatePreviewBitmap(@NonNull Bitmap headBitmap, @Nullable Bitmap codeBitmap, @NonNull SharePosterInfo.PosterTexts texts)
  {
    final IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "50555")) {
      return (android.graphics.Bitmap) ipChange.ipc$dispatch("50555", new Object[]{this, headBitmap, codeBitmap, texts});
    }
    logInfo("generatePreviewBitmap-----head_available-" + CompressHelper2.isValid(headBitmap) + "-code_available-" + CompressHelper2
      .isValid(codeBitmap));
    if (!CompressHelper2.isValid(headBitmap)) {
      LogFacade.logText("Share", logTag, 5, "generatePreviewBitmap---head-is-unavailable");
      return null;
    }
    try {
      logInfo("generatePreviewBitmap---impl---0");
      // 海报设计区域: w 279, h 368;
      final int designWidthDp = 279;
      final int designHeightDp = 368;
      // The same pixel sizes are passed as both design and target, and every later dp measure is
      // multiplied by the scale that comes out in canvasSize.
      final PreviewLayout layout = PreviewLayout.build(//
                                                       ScreenUtils2.dp2pxRounded(designWidthDp),//
                                                       ScreenUtils2.dp2pxRounded(designHeightDp),//
                                                       ScreenUtils2.dp2pxRounded(designWidthDp),//
                                                       ScreenUtils2.dp2pxRounded(designHeightDp),//
                                                       texts);
      final Bitmap previewBitmap = Bitmap.createBitmap(//
                                                       layout.canvasSize.widthPx,//
                                                       layout.canvasSize.heightPx, Bitmap.Config.ARGB_8888);
      final Canvas canvas = new Canvas(previewBitmap);
      canvas.drawColor(Color.WHITE);
      final Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      // draw head.
      final float headScale = 1f * headBitmap.getWidth() / headBitmap.getHeight();
      // The crop offset is half the difference between the sides. An 800x600 head gives headScale
      // of about 1.33, headArea 100 and headSize 600, so the source is (100,0)-(700,600). A
      // 600x800 head gives (0,100)-(600,700). Either square is stretched over a canvas-wide square
      // at the top left.
      final int headArea = Math.abs((headBitmap.getWidth() - headBitmap.getHeight()) / 2);
      final int headSize = Math.min(headBitmap.getWidth(), headBitmap.getHeight());
      final int headLeft = Float.compare(headScale, 1.f) > 0 ? headArea : 0; // 取头图正中心区域
      final int headTop = Float.compare(headScale, 1.f) > 0 ? 0 : headArea; // 取头图正中心区域
      canvas.drawBitmap(headBitmap, new Rect(headLeft, headTop, headLeft + headSize, headTop + headSize), new Rect(0, 0, layout.headSize.size, layout.headSize.size), paint); // 设计为正方形， 长*宽均拉伸为容器尺寸
      logInfo(
        "generatePreviewBitmap---impl---1---code_available---" + CompressHelper2.isValid(codeBitmap) + "---1");
      // draw codeImage.
      if (codeBitmap != null && !codeBitmap.isRecycled()) {
        final int codeSize = Math.max(codeBitmap.getWidth(), codeBitmap.getHeight());
        final float codeScale = layout.code.size * 1f / codeSize;
        final int codeWidth = (int) (codeBitmap.getWidth() * codeScale);
        final int codeHeight = (int) (codeBitmap.getHeight() * codeScale);
        // The longer side is scaled to the code box and the shorter side is centred. For a 400x200
        // code and a 200 px box, codeScale is 0.5, giving 200x100 and codeAreaX 50, so the code is
        // drawn at left 0, top 50 inside the box.
        final int codeAreaX = Math.abs(codeWidth - codeHeight) / 2;
        // 按长边等比缩放至容器尺寸, 短边方向居中放置
        final int codeLeft =
            codeBitmap.getWidth() >= codeBitmap.getHeight() ? 0 : codeAreaX;
        final int codeTop =
            codeBitmap.getWidth() >= codeBitmap.getHeight() ? codeAreaX : 0;
        canvas.drawBitmap(codeBitmap, null,
                          new Rect(layout.code.origin.x + codeLeft, layout.code.origin.y + codeTop,
                                   layout.code.origin.x + codeLeft + codeWidth,
                                   layout.code.origin.y + codeTop + codeHeight), paint);
      }
      logInfo("generatePreviewBitmap---impl---2");
      // draw texts.
      layout.texts.title.draw(canvas);
      logInfo("generatePreviewBitmap---impl---3");
      layout.texts.desc.draw(canvas);
      logInfo("generatePreviewBitmap---impl---4");
      LogFacade.logText("Share", logTag, 4, "generatePreviewBitmap---complete");
      return previewBitmap;
    } catch (final Exception e) {
      logWarning("generatePreviewBitmap---impl-exception-e-" + e);
      LogFacade.logText("Share", logTag, 5, "generatePreviewBitmap---impl-exception-e-" + e);
    }
    logInfo("generatePreviewBitmap---exception-return-null");
    return null;
  }

  /**
   * Pixel layout of one preview: canvas size, head square, QR box and text positions. build
   * derives all of them from one PosterSize, so they share its scale.
   */
  public final static class PreviewLayout
  {
    private static transient IpChange $ipChange;
    @NonNull
    private final PosterSize canvasSize;
    @NonNull
    private final ImageSize headSize;
    @NonNull
    private final CodeImageLayout code;
    @NonNull
    private final TextLayouts texts;

    static {
      ReportUtil.addClassCallTime(-1843276261);
    }

    private PreviewLayout(@NonNull final PosterSize canvasSize, //
      @NonNull final ImageSize headSize, //
      @NonNull final CodeImageLayout code, //
      @NonNull final TextLayouts texts)
    {
      this.canvasSize = canvasSize;
      this.headSize = headSize;
      this.code = code;
      this.texts = texts;
    }

    private static PreviewLayout build(final int designWidthPx, final int designHeightPx, //
      final int targetWidthPx, final int targetHeightPx, //
      @NonNull final SharePosterInfo.PosterTexts texts)
    {
      final IpChange ipChange = $ipChange;
      if (AndroidInstantRuntime.support(ipChange, "50620")) {
        return (PreviewLayout) ipChange
          .ipc$dispatch("50620", new Object[]{designWidthPx, designHeightPx, targetWidthPx, targetHeightPx, texts});
      }
      // PosterSize.fit supplies the canvas pixel size and the scale that each nested create
      // applies to its dp measures.
      final PosterSize canvasSize = PosterSize.fit(designWidthPx, designHeightPx, targetWidthPx, targetHeightPx);
      return new PreviewLayout(canvasSize, //
        ImageSize.create(canvasSize), //
        CodeImageLayout.create(canvasSize), //
        TextLayouts.create(canvasSize, texts));
    }

    public final static class ImageSize
    {
      private static transient IpChange $ipChange;
      private final int size;

      static {
        ReportUtil.addClassCallTime(-138128663);
      }

      private ImageSize(final int size)
      {
        this.size = size;
      }

      @Override
      public String toString()
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50615")) {
          return (String) ipChange.ipc$dispatch("50615", new Object[]{this});
        }
        return "{" + "sizePx: " + size + "}";
      }

      private static ImageSize create(final PosterSize canvasSize)
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50604")) {
          return (PreviewLayout.ImageSize) ipChange.ipc$dispatch("50604", new Object[]{canvasSize});
        }
        // The head square is as wide as the canvas, so it spans the full width and is as tall as
        // it is wide.
        final int size = canvasSize.widthPx;
        return new ImageSize(size);
      }
    }

    public final static class CodeImageLayout
    {
      private static transient IpChange $ipChange;
      private final int size;
      @NonNull
      private final Point origin;

      static {
        ReportUtil.addClassCallTime(-138267914);
      }

      private CodeImageLayout(final int size, @NonNull final Point origin)
      {
        this.size = size;
        this.origin = origin;
      }

      @Override
      public String toString()
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50527")) {
          return (String) ipChange.ipc$dispatch("50527", new Object[]{this});
        }
        return "{" + "sizePx: " + size + ", " + "xyPx: " + origin + "}";
      }

      private static CodeImageLayout create(final PosterSize canvasSize)
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50521")) {
          return (CodeImageLayout) ipChange
            .ipc$dispatch("50521", new Object[]{canvasSize});
        }
        // 右下角: w 69
        final int designWidthDp = 69;
        // The QR box is a 69 dp square with a 12 dp right margin and a 10 dp bottom margin. Each
        // value is rounded to px first and then multiplied by the canvas scale.
        final int posterWidthPx =
            Math.round(ScreenUtils2.dp2pxRounded(designWidthDp) * canvasSize.scale);
        final int marginBottomPx = Math.round(ScreenUtils2.dp2pxRounded(10) * canvasSize.scale);
        final int marginRightPx = Math.round(ScreenUtils2.dp2pxRounded(12) * canvasSize.scale);
        final int codeImageSizePx = posterWidthPx;
        return new CodeImageLayout(codeImageSizePx, //
          computeOrigin(canvasSize, codeImageSizePx, marginBottomPx, marginRightPx));
      }

      @NonNull
      private static Point computeOrigin(final PosterSize canvasSize, //
        final int codeImageSizePx, final int marginBottomPx, final int marginRightPx)
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50531")) {
          return (Point) ipChange
            .ipc$dispatch("50531", new Object[]{canvasSize, codeImageSizePx, marginBottomPx, marginRightPx});
        }
        // Places the box in the bottom-right corner. With an 837x1104 px canvas, a 207 px box and
        // margins of 36 right and 30 bottom, the origin is (594, 867).
        final int x = canvasSize.widthPx - codeImageSizePx - marginRightPx;
        final int y = canvasSize.heightPx - codeImageSizePx - marginBottomPx;
        return new Point(x, y);
      }
    }

    public final static class TextLayouts
    {
      private static transient IpChange $ipChange;
      @NonNull
      private final TextLayout title;
      @NonNull
      private final TextLayout desc;

      static {
        ReportUtil.addClassCallTime(24083709);
      }

      private TextLayouts(@NonNull final TextLayout title, @NonNull final TextLayout desc)
      {
        this.title = title;
        this.desc = desc;
      }

      @Override
      public String toString()
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50494")) {
          return (String) ipChange.ipc$dispatch("50494", new Object[]{this});
        }
        return "{" + "title: " + title + ", " + "desc: " + desc + "}";
      }

      private static TextLayouts create(PosterSize canvasSize, @NonNull SharePosterInfo.PosterTexts texts)
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50486")) {
          return (TextLayouts) ipChange
            .ipc$dispatch("50486", new Object[]{canvasSize, texts});
        }
        //默认padding左边12, 底边10, 文本宽度174, 标题与描述间距8, 字号: 16,12
        final int titleSizePx =
            Math.round(ScreenUtils2.dp2pxRounded(16) * canvasSize.scale);
        final int textSizePx =
            Math.round(ScreenUtils2.dp2pxRounded(12) * canvasSize.scale);
        final int lineSpaceExtraPx =
            Math.round(ScreenUtils2.dp2px(2) * canvasSize.scale);
        final int verticalSpacingPx =
            Math.round(ScreenUtils2.dp2pxRounded(8) * canvasSize.scale);
        final int paddingLeftPx =
            Math.round(ScreenUtils2.dp2pxRounded(12) * canvasSize.scale);//文本位置左
        final int paddingBottomPx =
            Math.round(ScreenUtils2.dp2pxRounded(10) * canvasSize.scale);//文本位置下

        final int maxWidthPx =
            Math.round(ScreenUtils2.dp2pxRounded(174) * canvasSize.scale);//文本可显示宽度

        // Each block's height is the baseline of its last line, measured from the top of its
        // layout, so the descent below that line is not counted. A missing text leaves the height
        // at 0.
        int titleHeightPx = 0;
        int descHeightPx = 0;
        final Layout titleLayout =
          makeLayout(texts.title, titleSizePx, 1, 0, maxWidthPx);
        if (titleLayout != null) {
          final int lineCount = titleLayout.getLineCount();
          titleHeightPx = titleLayout.getLineBaseline(titleLayout.getLineCount() - 1);
          LogFacade.logLong("Share", "desc", 3,
                            "lineCount=" + lineCount + " titleHeight=" + titleHeightPx);
        }
        final Layout descLayout =
          makeLayout(texts.desc, textSizePx, 2, lineSpaceExtraPx, maxWidthPx);
        if (descLayout != null) {
          final int lineCount = descLayout.getLineCount();
          final int desc = descLayout.getLineBaseline(descLayout.getLineCount() - 1);
          descHeightPx = desc;
          LogFacade.logLong("Share", "title", 3,
                            "lineCount=" + lineCount + " descHeightPx=" + descHeightPx);
        }

        int totalHeight = titleHeightPx + descHeightPx;
        // The 8 dp gap is added only when both blocks exist.
        if (titleHeightPx > 0 && descHeightPx > 0) {
          totalHeight += verticalSpacingPx;
        }
        int offsetY = 0;
        int qrImageSize =
            Math.round(ScreenUtils2.dp2pxRounded(69) * canvasSize.scale);
        // 文本整体在二维码高度范围内垂直居中
        offsetY = (qrImageSize - totalHeight) / 2;

        // The text group is centred vertically in a band as tall as the QR box, and the band's top
        // matches the code origin y, since both use 69 dp and a 10 dp bottom margin. offsetY goes
        // negative when the text is taller than the box. For example, box 207, title 45, desc 80
        // and gap 24 give a total of 149 and offsetY 29, so on a 1104 px canvas with 30 px padding
        // titleY is 896 and descY is 965.
        final int titleY = canvasSize.heightPx - paddingBottomPx - qrImageSize + offsetY;
        int descY = 0;
        // descY stays 0 when there is no description, and that layout is null so nothing is drawn
        // there. With no title, the description starts at titleY.
        if (descHeightPx > 0) {//存在描述信息
          descY = titleY + titleHeightPx;
          if (titleHeightPx > 0) {//存在标题信息
            descY += verticalSpacingPx;
          }
        }

        return new TextLayouts(//
                               new TextLayout(titleLayout, new Point(paddingLeftPx, titleY)), //
                               new TextLayout(descLayout, new Point(paddingLeftPx, descY)));
      }

      /**
       * Returns null for an item without text. Otherwise it returns a layout wrapped to
       * maxWidthPx, capped at maxLines and cut with an ellipsis at the end, using the item's
       * colour and bold flag. The title gets one line; the description gets two, with extra line
       * spacing.
       */
      private static Layout makeLayout(
          @NonNull SharePosterInfo.TextItem textItem, //
          int textSizePx, int maxLines, int lineSpaceExtraPx, int maxWidthPx)
      {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50469")) {
          return (android.text.Layout) ipChange
            .ipc$dispatch("50469", new Object[]{textItem, textSizePx, maxLines, lineSpaceExtraPx, maxWidthPx});
        }
        Layout textLayout = null;
        if (textItem.hasText()) {
          final TextPaint textPaint = new TextPaint();
          textPaint.setAntiAlias(true);
          textPaint.setFilterBitmap(true);
          textPaint.setTypeface(Typeface.DEFAULT);
          textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
          textPaint.setTextSize(textSizePx);
          textPaint.setFakeBoldText(textItem.bold);
          textPaint.setColor(textItem.color);
          int textWidthPx = maxWidthPx;
          textLayout =
              StaticLayoutHelper.make(textItem.text, 0, textItem.text.length(), textPaint, textWidthPx,
                                      Layout.Alignment.ALIGN_NORMAL, 1.0f,
                                      lineSpaceExtraPx, false, TextUtils.TruncateAt.END, textWidthPx,
                                      maxLines, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
        }
        return textLayout;
      }

      /**
       * A text layout paired with its top-left position in poster pixels. The layout may be null.
       */
      public final static class TextLayout
      {
        private static transient IpChange $ipChange;
        @Nullable
        private final Layout layout;
        @NonNull
        private final Point origin;

        static {
          ReportUtil.addClassCallTime(-692379500);
        }

        private TextLayout(@Nullable final Layout layout, @NonNull final Point origin)
        {
          this.layout = layout;
          this.origin = origin;
        }

        @Override
        public String toString()
        {
          final IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "50515")) {
            return (String) ipChange.ipc$dispatch("50515", new Object[]{this});
          }
          return "{" + "xyPx: " + origin + ", " + "layout:" + layout + "}";
        }

        public void draw(final Canvas canvas)
        {
          final IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "50510")) {
            ipChange.ipc$dispatch("50510", new Object[]{this, canvas});
            return;
          }
          if (layout != null) {
            // setMatrix replaces the canvas matrix rather than adding to it, so the origin counts
            // in absolute bitmap coordinates. Restoring to the saved count undoes the translation,
            // so later drawing is not shifted.
            int count = canvas.save();
            final Matrix titleMatrix = new Matrix();
            titleMatrix.setTranslate(origin.x, origin.y);
            canvas.setMatrix(titleMatrix);
            layout.draw(canvas);
            canvas.restoreToCount(count);
          }
        }
      }
    }
  }
}
