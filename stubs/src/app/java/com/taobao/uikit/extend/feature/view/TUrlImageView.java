// Stand-in for the UI kit's URL image view (com.taobao.uikit.extend.feature.view): the UI kit is not had here.
// It hands each load to the Phenix image loader stand-in.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.callback.CanvasCallback;
import com.taobao.uikit.feature.callback.LayoutCallback;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

/** An ImageView that shows the image at a URL, with a placeholder while it loads and an error image. */
public class TUrlImageView extends ImageView {
    private String url;
    private int placeholderResId;
    private int errorResId;
    private Drawable placeholder;
    private boolean skipAutoSize;
    private boolean autoRelease = true;
    private boolean paused;
    private PhenixOptions options;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;
    private PhenixTicket ticket;
    private final List<AbsFeature<? super ImageView>> features = new ArrayList<>();

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        this.url = url;
        load();
    }

    public void setImageUrl(String url, PhenixOptions options) {
        this.options = options;
        setImageUrl(url);
    }

    public void setImageUrl(String url, String placeholderUrl, PhenixOptions options) {
        setImageUrl(url, options);
    }

    public String getImageUrl() {
        return url;
    }

    public void setPhenixOptions(PhenixOptions options) {
        this.options = options;
    }

    public void setPlaceHoldImageResId(int resId) {
        this.placeholderResId = resId;
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        this.placeholder = drawable;
    }

    public void setErrorImageResId(int resId) {
        this.errorResId = resId;
    }

    public void setSkipAutoSize(boolean skip) {
        this.skipAutoSize = skip;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public TUrlImageView succListener(IPhenixListener<SuccPhenixEvent> listener) {
        this.succListener = listener;
        return this;
    }

    public TUrlImageView failListener(IPhenixListener<FailPhenixEvent> listener) {
        this.failListener = listener;
        return this;
    }

    public void addFeature(AbsFeature<? super ImageView> feature) {
        if (feature == null) return;
        features.add(feature);
        feature.setHost(this);
        invalidate();
    }

    public void clearFeatures() {
        features.clear();
        invalidate();
    }

    /** Features that draw or lay out are told before and after each step, in the order they were added. */
    @Override
    public void draw(Canvas canvas) {
        for (AbsFeature<?> f : features) if (f instanceof CanvasCallback) ((CanvasCallback) f).beforeDraw(canvas);
        super.draw(canvas);
        for (AbsFeature<?> f : features) if (f instanceof CanvasCallback) ((CanvasCallback) f).afterDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (AbsFeature<?> f : features) if (f instanceof CanvasCallback) ((CanvasCallback) f).beforeOnDraw(canvas);
        super.onDraw(canvas);
        for (AbsFeature<?> f : features) if (f instanceof CanvasCallback) ((CanvasCallback) f).afterOnDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (AbsFeature<?> f : features) if (f instanceof CanvasCallback) ((CanvasCallback) f).beforeDispatchDraw(canvas);
        super.dispatchDraw(canvas);
        for (AbsFeature<?> f : features) if (f instanceof CanvasCallback) ((CanvasCallback) f).afterDispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (AbsFeature<?> f : features) if (f instanceof LayoutCallback) ((LayoutCallback) f).beforeOnLayout(changed, left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
        for (AbsFeature<?> f : features) if (f instanceof LayoutCallback) ((LayoutCallback) f).afterOnLayout(changed, left, top, right, bottom);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        load();
    }

    private void load() {
        if (paused) return;
        if (url == null || url.isEmpty()) {
            if (placeholderResId != 0) setImageResource(placeholderResId);
            else setImageDrawable(placeholder);
            return;
        }
        PhenixCreator creator = Phenix.instance().with(getContext()).load(url);
        if (placeholderResId != 0) creator.placeholder(placeholderResId);
        else if (placeholder != null) creator.placeholder(placeholder);
        if (errorResId != 0) creator.error(errorResId);
        if (options != null && options.onlyCache) creator.onlyCache();
        if (options != null && options.bitmapProcessors != null) creator.bitmapProcessors(options.bitmapProcessors);
        if (!skipAutoSize) creator.limitSize(this);
        creator.releasableDrawable(autoRelease);
        if (succListener != null) creator.succListener(succListener);
        if (failListener != null) creator.failListener(failListener);
        ticket = creator.into(this);
    }
}
