/*
 * Renders the layer as a row of TextViews, one per template layer, each showing a slice of a text
 * taken from setSourceText or resolved from the template subtitle, and draws that view tree onto
 * the composition canvas. The constructor builds a container holding one inner horizontal row and
 * binds each item through bindItem. On each frame, draw calls updateItems, which rebinds and
 * re-lays out the row when the dirty flag is set or the computed segments differ from
 * lastSegments, and only reapplies alpha when alpha alone changed. Optional X, Y and Z rotations
 * from the template matrix are applied around the row's centre before the container draws.
 */
package com.lorradex.layer;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LineBackgroundSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.animation2.ImageAssetDelegate3;
import com.lorradex.animation2.Template2;
import com.lorradex.util.Density;
import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 920, 67})
public class RichText2 extends ImageLayer {
    // Outer view whose only child is the inner horizontal row of items; stays null when the
    // template has no layers, in which case draw falls back to super.draw.
    public LinearLayout container;
    // Layer size in pixels, computed as template size times density; used both for layout and as
    // the default rotation pivot.
    public int width;
    public int height;
    // Rotation angles read in draw: right turns about the X axis, top about the Y axis, and left
    // is a plain canvas rotation, all in degrees.
    public Template2.Margins transform;
    // Created only when the template matrix is present, so a non-null camera implies transform is
    // non-null.
    public Camera camera;
    // One params object is used for every item added with a margin; its bottomMargin is rewritten
    // just before each such addView.
    public final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Reused by computeSegments, which clears and refills it and returns this same list on every
    // call.
    public final List<String> segments = new ArrayList<>();
    public final List<TextView> itemViews = new ArrayList<>();
    // Starts at -1 so the first alpha seen always compares as changed.
    public float lastAlpha = -1;
    // True until the first full rebuild in updateItems, and set again when setSourceText receives
    // different text.
    public boolean dirty = true;

    public RichText2(AnimationComposition host, LayerModel model, Context context) {
        super(host, model);
        if (template != null) {
            List<Template2.Layer> Layers = template.getLayers();
            if (Layers != null && Layers.size() > 0) {
                container = new LinearLayout(context);
                container.setOrientation(LinearLayout.HORIZONTAL);
                // 对齐方式
                applyAlign(Layers.get(0).folderPath);
                // Bottom gravity lines up the bottoms of items whose text sizes differ.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.BOTTOM);
                container.addView(layout);
                // Item i gets segment i, or an empty string when there are fewer segments than
                // layers or no segments at all.
                List<String> subtitles = computeSegments();
                for (int i = 0; i < Layers.size(); i++) {
                    Template2.Layer layer = Layers.get(i);
                    TextView view = new TextView(context);
                    bindItem(
                            view,
                            layer,
                            (subtitles != null && i < subtitles.size()) ? subtitles.get(i) : "",
                            i,
                            Layers.size() - 1,
                            Layers.get(0)
                    );
                    // A layer's duration is used as a bottom margin in dp; for example, 4 at
                    // density 2.0 gives 8 px.
                    if (layer.duration != 0) {
                        itemParams.bottomMargin = (int) (layer.duration * Density.getDensity());
                        layout.addView(view, itemParams);
                    } else {
                        layout.addView(view);
                    }
                }
                float density = Density.getDensity();
                width = (int) (template.getWidth() * density);
                height = (int) (template.getHeight() * density);
                // Gives the view tree a measured size and position before the first draw.
                layoutView(container, width, height);
                transform = template.getMatrix();
                if (transform != null) {
                    camera = new Camera();
                }
            }
        }
    }

    // "left" and "right" also centre vertically; an empty, null or unknown value centres on both
    // axes.
    private void applyAlign(String align) {
        if (TextUtils.isEmpty(align)) {
            container.setGravity(Gravity.CENTER);
        } else {
            switch (align) {
                case "left":
                    container.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                case "right":
                    container.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    break;
                default:
                    container.setGravity(Gravity.CENTER);
                    break;
            }
        }
    }

    private void bindItem(
            TextView view,
            Template2.Layer layer,
            String sourceText,
            int index,
            int lastIndex,
            Template2.Layer root
    ) {
        // Null or empty text is turned into "" so the span ranges below run over length 0 instead
        // of dereferencing null.
        if (!TextUtils.isEmpty(sourceText)) {
            view.setText(sourceText);
        } else {
            sourceText = "";
            view.setText("");
        }
        // layerName takes precedence over fileName as the text colour; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(layer.layerName)) {
            view.setTextColor(Color.parseColor(layer.layerName));
        } else if (!TextUtils.isEmpty(layer.fileName)) {
            view.setTextColor(Color.parseColor(layer.fileName));
        }
        if (!TextUtils.isEmpty(layer.imageName)) {
            view.setBackgroundColor(Color.parseColor(layer.imageName));
        }
        if (layer.zOrder == 1) {
            view.setTypeface(null, Typeface.BOLD);
        } else {
            view.setTypeface(null, Typeface.NORMAL);
        }
        view.setGravity(Gravity.CENTER);
        float density = Density.getDensity();
        // flags is the base text size in dp; a positive size resolved from sourceFile below
        // replaces it.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layer.flags);
        if (!TextUtils.isEmpty(layer.sourceFile) && host != null) {
            ImageAssetDelegate3 delegate3 = host.getImageAssetDelegate();
            if (delegate3 != null) {
                try {
                    // A null or non-numeric resolved value throws and is swallowed by the catch,
                    // and values of zero or less are ignored, so the flags size stays.
                    int self = Integer.parseInt(delegate3.resolve(layer.sourceFile));
                    if (self > 0) {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, self);
                    }
                } catch (Throwable ignore) {
                }
            }
        }
        // A mask with positive width and a colour adds the line under the baseline, scaled from dp
        // to pixels.
        if (layer.mask != null && layer.mask.width > 0 && !TextUtils.isEmpty(layer.mask.color)) {
            if (spannedText == null) {
                spannedText = new SpannableStringBuilder(sourceText);
            }
            if (decorationSpan == null) {
                decorationSpan = new LineDecorationSpan();
            }
            decorationSpan.topColor = Color.parseColor(layer.mask.color);
            decorationSpan.topWidth = layer.mask.width * density;
            spannedText.clear();
            spannedText.clearSpans();
            spannedText.append(sourceText);
            spannedText.setSpan(decorationSpan, 0, sourceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannedText);
        }
        if (layer.fill != null && layer.fill.width > 0 && !TextUtils.isEmpty(layer.fill.color)) {
            if (strikeText == null) {
                strikeText = new SpannableStringBuilder(sourceText);
            }
            if (decorationSpan == null) {
                decorationSpan = new LineDecorationSpan();
            }
            // decorationSpan is one object, so setting the middle line here keeps any bottom-line
            // values set above; when both apply, strikeText is set last and its span still draws
            // both lines.
            decorationSpan.midColor = Color.parseColor(layer.fill.color);
            decorationSpan.midWidth = layer.fill.width * density;
            strikeText.clear();
            strikeText.clearSpans();
            strikeText.append(sourceText);
            strikeText.setSpan(decorationSpan, 0, sourceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(strikeText);
        }
        // The root layer's blendMode sets the line limit, and its opacity picks where to
        // ellipsize: 2 in the middle and 1 at the start, both on the first item, or 0 at the end
        // of the last item.
        if (root.blendMode > 0) {
            view.setMaxLines(root.blendMode);
            if (root.opacity == 2 && index == 0) {
                view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }
            if (root.opacity == 1 && index == 0) {
                view.setEllipsize(TextUtils.TruncateAt.START);
            }
            if (root.opacity == 0 && index == lastIndex) {
                view.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    // Applies the layer matrix, refreshes the items, then rotates around the row's centre when any
    // angle is nonzero before drawing the container.
    @Override
    public void draw(Canvas composition, Matrix matrix, int frame) {
        if (container != null) {
            composition.save();
            composition.concat(matrix);
            prepareFrame(frame);
            updateItems(getAlpha());
            if (camera != null && (transform.right != 0 || transform.top != 0 || transform.left != 0)) {
                // Default pivot is the layer centre, for example (150, 50) for a 300 by 100 layer.
                int offsetX = width >> 1;
                int offsetY = height >> 1;
                if (container.getChildCount() > 0) {
                    View contentView = container.getChildAt(0);
                    if (contentView != null) {
                        // When the inner row exists, the pivot moves to its centre measured
                        // relative to the container, so rotation follows where gravity placed the
                        // row.
                        int left = contentView.getLeft() - container.getLeft();
                        int top = contentView.getTop() - container.getTop();
                        offsetX = left + (contentView.getWidth() >> 1);
                        offsetY = top + (contentView.getHeight() >> 1);
                    }
                }
                // Translating to the pivot, rotating, then translating back makes all rotations
                // turn about the pivot instead of the canvas origin.
                composition.translate(offsetX, offsetY);
                if (transform.right != 0 || transform.top != 0) {
                    camera.save();
                    if (transform.right != 0) {
                        camera.rotateX(transform.right);
                    }
                    if (transform.top != 0) {
                        camera.rotateY(transform.top);
                    }
                    // camera.save and camera.restore bracket the rotations, so the shared camera
                    // does not accumulate angles across frames.
                    camera.applyToCanvas(composition);
                    camera.restore();
                }
                if (transform.left != 0) {
                    composition.rotate(transform.left);
                }
                composition.translate(-offsetX, -offsetY);
            }
            // draw
            container.draw(composition);
            composition.restore();
        } else {
            super.draw(composition, matrix, frame);
        }
    }

    // Compares the current segments and alpha with the last applied ones and chooses between
    // returning early, an alpha-only update, or a full rebind and re-layout.
    private void updateItems(float alpha) {
        if (template == null) return;
        List<Template2.Layer> layers = template.getLayers();
        if (layers == null || layers.size() <= 0) return;
        List<String> subtitles = computeSegments();
        boolean dirtyLayout = dirty;
        if (!dirtyLayout && !sameSegments(lastSegments, subtitles)) {
            dirtyLayout = true;
        }
        // Float.compare also treats two NaN values as equal, where a plain != would not.
        boolean dirtyAlpha = Float.compare(lastAlpha, alpha) != 0;
        if (!dirtyLayout && !dirtyAlpha) {
            return;
        }
        // Only alpha changed, so the views are kept as they are and just fade.
        if (!dirtyLayout) {
            applyAlpha(alpha);
            lastAlpha = alpha;
            return;
        }

        container.setOrientation(LinearLayout.HORIZONTAL);
        applyAlign(layers.get(0).folderPath);
        if (container.getChildCount() <= 0) {
            return;
        }
        LinearLayout layout = (LinearLayout) container.getChildAt(0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.BOTTOM);
        // Detaches the inner row from the container so it can be re-added once its items are
        // rebuilt.
        container.removeAllViews();

        // Returns without rebinding if the row's child count no longer matches the layer count,
        // since each child is cast to TextView by index.
        if (layout.getChildCount() != layers.size()) {
            return;
        }
        itemViews.clear();
        for (int i = 0; i < layers.size(); i++) {
            Template2.Layer layer = layers.get(i);
            TextView view = (TextView) layout.getChildAt(i);
            itemViews.add(view);
            bindItem(
                    view,
                    layer,
                    (subtitles != null && i < subtitles.size()) ? subtitles.get(i) : "",
                    i,
                    layers.size() - 1,
                    layers.get(0)
            );
        }

        // first removeAllViews
        layout.removeAllViews();
        // then addSubView
        for (int i = 0; i < layers.size(); i++) {
            Template2.Layer layer = layers.get(i);
            TextView view = itemViews.get(i);
            view.setAlpha(alpha);
            layout.setAlpha(alpha);
            // Margins are reapplied in the same way as in the constructor, from each layer's
            // duration in dp.
            if (layer.duration != 0) {
                itemParams.bottomMargin = (int) (layer.duration * Density.getDensity());
                layout.addView(view, itemParams);
            } else {
                layout.addView(view);
            }
        }
        container.setAlpha(alpha);
        container.addView(layout);
        layoutView(container, width, height);
        // A copy is stored because computeSegments refills the same list; keeping that list itself
        // would make the next comparison always find no change.
        lastSegments = (subtitles != null) ? new ArrayList<>(subtitles) : null;
        lastAlpha = alpha;
        dirty = false;
    }

    // Sets the same alpha on the row, on each item and on the container, without any layout pass.
    private void applyAlpha(float alpha) {
        if (container.getChildCount() > 0) {
            View first = container.getChildAt(0);
            if (first instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) first;
                layout.setAlpha(alpha);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    layout.getChildAt(i).setAlpha(alpha);
                }
            }
        }
        container.setAlpha(alpha);
    }

    // Element-wise equality with TextUtils.equals; two nulls are equal, and null against a list is
    // not.
    private boolean sameSegments(List<String> left, List<String> right) {
        if (left == null && right == null) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        if (left.size() != right.size()) {
            return false;
        }
        for (int i = 0; i < left.size(); i++) {
            if (!TextUtils.equals(left.get(i), right.get(i))) {
                return false;
            }
        }
        return true;
    }

    // 分组多文本
    private List<String> computeSegments() {
        // Returns null when there is no template, host or asset delegate, or when both the
        // subtitle and sourceText are empty.
        if (template == null || host == null) {
            return null;
        }
        ImageAssetDelegate3 delegate3 = host.getImageAssetDelegate();
        if (delegate3 == null) {
            return null;
        }
        String source = template.getSubtitle();
        if (TextUtils.isEmpty(source) && TextUtils.isEmpty(sourceText)) {
            return null;
        }
        List<Template2.Layer> testLayers = template.getLayers();

        if (testLayers != null) {
            // Non-empty sourceText takes precedence; otherwise the template subtitle is resolved
            // through the delegate.
            String text = !TextUtils.isEmpty(sourceText) ? sourceText : delegate3.resolve(source);
            if (!TextUtils.isEmpty(text)) {
                int length = text.length();
                segments.clear();
                for (int i = 0; i < testLayers.size(); i++) {
                    Template2.Layer mask = testLayers.get(i);
                    // Each layer's index is the start offset and its frameCount is a character
                    // count, not an end offset.
                    int from = mask.index;
                    int to = mask.frameCount;
                    // Negative values count from the end and are clamped at 0; with length 10, a
                    // start of -5 becomes 5.
                    if (from < 0) {
                        from = Math.max(from + length, 0);
                    }
                    if (to < 0) {
                        to = Math.max(to + length, 0);
                    }
                    // A slice that would run past the end becomes an empty segment; with length
                    // 10, start 3 and count 8 give 11, so "" is added.
                    if (from + to > length) {
                        segments.add("");
                        continue;
                    }
                    // A single layer with start 0 and count 0 takes the whole text.
                    if (testLayers.size() == 1 && from == 0 && to == 0) {
                        to = length;
                    }
                    // With text "HelloWorld", start 5 and count 5 give substring(5, 10), which is
                    // "World".
                    String segmentText = text.substring(from, from + to);
                    segments.add(segmentText);
                }
                return segments;
            }
        }
        return null;
    }


    // Measures with EXACTLY specs, so the measured size equals the given width and height, then
    // lays the view out at that size.
    private static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** 最下面标识区域 **/
    public SpannableStringBuilder spannedText;
    // A single span shared by both builders and by every item; it holds the bottom-line and
    // middle-line settings.
    public LineDecorationSpan decorationSpan;

    /** 中间标识区域 **/
    public SpannableStringBuilder strikeText;

    @VersionInfo(value = {0, 1, 920, 177})
    public static class LineDecorationSpan implements LineBackgroundSpan {

        // One Paint is reused for both lines, so colour and stroke width are set again before each
        // drawLine.
        public final Paint paint = new Paint();

        // Stroke widths in pixels; a line is drawn only when its width is above zero.
        public float topWidth;
        public float midWidth;
        public int topColor;
        public int midColor;

        @Override
        public void drawBackground(
                Canvas canvas,
                Paint p,
                int left,
                int right,
                int top,
                int baseline,
                int bottom,
                CharSequence text,
                int start,
                int end,
                int lnum) {
            // The bottom line sits one stroke width under the baseline; for example, baseline 40
            // and width 3 draw at y = 43.
            if (topWidth > 0) {
                paint.setColor(topColor);
                paint.setStrokeWidth(topWidth);
                float base = topWidth + baseline;
                canvas.drawLine(
                        left,
                        base,
                        right,
                        base,
                        paint
                );
            }
            if (midWidth > 0) {
                paint.setColor(midColor);
                paint.setStrokeWidth(midWidth);
                // The middle line runs through the vertical centre of the line box, halfway
                // between top and bottom.
                float base = (bottom + top)/ 2f;
                canvas.drawLine(
                        left,
                        base,
                        right,
                        base,
                        paint
                );
            }
        }
    }

    // Snapshot of the segments last applied by a full rebuild, used to detect changes in text.
    public List<String> lastSegments;

    // Marks the layer dirty only when the text actually changes, so the next draw rebinds the
    // items; non-empty text overrides the template subtitle.
    public void setSourceText(String sourceText) {
        if (!TextUtils.equals(this.sourceText, sourceText)) {
            this.sourceText = sourceText;
            dirty = true;
        }
    }

    public String sourceText;
}
