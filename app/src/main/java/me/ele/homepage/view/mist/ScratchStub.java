/*
 * Provides a scratch-card addon view for Mist templates: createView builds a FrameLayout with a
 * background ImageView under a ScratchView foreground, handleAttribute stores template attributes,
 * and applyAttribute pushes them onto the foreground and then calls loadScratch. loadScratch loads
 * both images through two ImageSource streams, zips them into a Pair and applies it with
 * ImagesConsumer, keeping the subscription in mLoadDisposable so a reload or destroy can cancel
 * it. A local broadcast receiver, registered in createView and removed in onDestroy, lets outside
 * code whose bizId matches replay scratch lines, reload images or toggle scratching. Touch and
 * animation callbacks from the ScratchView are sent back to the template as events built by
 * eventExtras.
 */
package me.ele.homepage.view.mist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.addon.AbsAddonStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.utils.FloorConfig;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;

/**
 * 刮刮乐视图.
 */
@Keep
public class ScratchStub extends AbsAddonStub implements ScratchStateListener {
    private static transient IpChange $ipChange;

    private static final String TAG = "ScratchStub";

    /**
     * Raw attribute values as handed to handleAttribute; they are kept as Object and only checked
     * or converted when applyAttribute, loadScratch, the receiver or eventExtras read them.
     */
    private Object bizId;
    private Object enable;
    private Object frontImage;
    private Object contentImage;
    private Object lineWidth;
    /**
     * Subscription of the current image load; it is replaced on every loadScratch and cancelled in
     * onDestroy so a stale load cannot set images later.
     */
    private Disposable mLoadDisposable;

    /**
     * Tags used by getChildView to find the two children inside the root FrameLayout built by
     * createView.
     */
    private static final String VIEW_TAG_BACKGROUND = "VIEW_TAG_BACKGROUND";
    private static final String VIEW_TAG_FOREGROUND = "VIEW_TAG_FOREGROUND";

    public ScratchStub() {
        Log.d(TAG, "<init>");
    }

    /**
     * Event names this addon declares to the template engine; the last four match the names passed
     * to triggerTemplateEvent in the ScratchStateListener callbacks.
     */
    private static final String[] EVENT_NAME_LIST = {
        "onResetView",
        "onScratchStart",
        "onScratchEnd",
        "onScratchAnimationStart",
        "onScratchAnimationEnd"
    };

    @Override
    public String[] eventNames() {
        IpChange change = $ipChange;
        // When the static change object supports this key, the call is forwarded to it and the
        // body below is skipped; every method in this class starts with the same guard.
        if (AndroidInstantRuntime.support(change, "48469")) {
            return (String[]) change.ipc$dispatch("48469", new Object[]{this});
        }
        return EVENT_NAME_LIST;
    }

    @Override
    public View createView(Context context, DisplayAddonNode addonNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48442")) {
            return (View) change.ipc$dispatch("48442", new Object[]{this, context, addonNode});
        }
        Log.d(TAG, "createView");
        try {
            // Unregistering first keeps a single registration of the shared receiver even if
            // createView runs more than once for this stub; failures here are only logged so view
            // creation still goes on.
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(receiver);
            IntentFilter intentFilter = new IntentFilter("MistScratchViewActionNotification");
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(receiver, intentFilter);
        } catch (Throwable t) {
            Log.e(TAG, t);
        }
        FrameLayout parentView = new FrameLayout(context);
        ImageView bgView = new ImageView(context);
        bgView.setTag(VIEW_TAG_BACKGROUND);
        ScratchView fgView;
        // FloorConfig picks which ScratchView subclass draws the foreground; both get the same tag
        // and listener, so the rest of the class does not depend on the choice.
        if (FloorConfig.getInstance().isScratchDraw()) {
            fgView = new ScratchView1(context);
        } else {
            fgView = new StableScratchView(context);
        }
        fgView.setTag(VIEW_TAG_FOREGROUND);
        fgView.setListener(this);
        // The background is added before the foreground, so the foreground is drawn on top and
        // covers the content until scratched.
        for (ImageView view : new ImageView[]{bgView, fgView}) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parentView.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return parentView;
    }

    /**
     * Returns null when the node's view is not a FrameLayout, including when no view exists yet,
     * so every caller must null-check the result.
     */
    private View getChildView(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48471")) {
            return (View) change.ipc$dispatch("48471", new Object[]{this, tag});
        }
        View rootView = getDisplayNode().getViewReference();
        if (!(rootView instanceof FrameLayout)) {
            return null;
        }
        return ((FrameLayout)rootView).findViewWithTag(tag);
    }

    @Override
    public boolean handleStyle(String name, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48479")) {
            return (Boolean) change.ipc$dispatch("48479", new Object[]{this, name, value});
        }
        Log.d(TAG, "handleStyle, name: %s, value: %s", name, value);
        // No styles are handled here; returning false leaves every style to the default handling.
        return false;
    }

    @Override
    public boolean handleAttribute(String name, Object value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48476")) {
            return (Boolean) change.ipc$dispatch("48476", new Object[]{this, name, value});
        }
        Log.d(TAG, "handleAttribute, name: %s, value: %s", name, value);
        // Every recognised name returns true; bizId and the two enable names fall through the
        // break to the final return true, and unknown names return false.
        if (TextUtils.isEmpty(name)) return false;
        switch (name) {
            case "frontImage":
                frontImage = value;
                return true;
            case "contentImage":
                contentImage = value;
                return true;
            case "bizId":
                bizId = value;
                break;
            case "canScratch":
            case "enableScratch":
                enable = value;
                break;
            case "lineWidth":
                lineWidth = value;
                return true;
            default:
                return false;
        }

        return true;
    }

    @Override
    public void applyAttribute(View view, DisplayAddonNode addonNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48434")) {
            change.ipc$dispatch("48434", new Object[]{this, view, addonNode});
            return;
        }
        ScratchView fgView = (ScratchView)getChildView(VIEW_TAG_FOREGROUND);
        if (fgView == null) return;
        // Scratching is disabled only when enable is exactly Boolean.FALSE; a missing or
        // non-Boolean value leaves the view enabled.
        fgView.setDisable(Boolean.FALSE.equals(enable));
        if (lineWidth != null) {
            // The value is parsed from its string form, so a Double 4.0 becomes "4.0" and then
            // 4.0f; a value that is not a number throws NumberFormatException.
            float lineWidth_ = Float.parseFloat(String.valueOf(lineWidth));
            fgView.setStrokeWidth(lineWidth_);
        }
        loadScratch();
        return;
    }

    private void loadScratch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48483")) {
            change.ipc$dispatch("48483", new Object[]{this});
            return;
        }
        // Both image attributes must be strings; otherwise nothing is loaded and the current
        // images stay as they are.
        if (!(frontImage instanceof String) || !(contentImage instanceof String)) {
            Log.e(TAG, "loadForeground, frontImage: %s, contentImage: %s", frontImage, contentImage);
            return;
        }

        View root = getDisplayNode().getViewReference();
        ImageView bv = (ImageView)getChildView(VIEW_TAG_BACKGROUND);
        ImageView fv = (ImageView)getChildView(VIEW_TAG_FOREGROUND);
        if (root == null || bv == null || fv == null) return;

        // The children are sized to the root's layout size before loading, because each
        // ImageSource reads its view's layout params to size the image request.
        ViewGroup.LayoutParams rootLP = root.getLayoutParams();
        bv.getLayoutParams().width = rootLP.width;
        bv.getLayoutParams().height = rootLP.height;
        fv.getLayoutParams().width = rootLP.width;
        fv.getLayoutParams().height = rootLP.height;

        // The view tagged background is loaded from contentImage and the view tagged foreground
        // from frontImage.
        String fgUrl = (String)contentImage;
        String bgUrl = (String)frontImage;

        // The previous load is cancelled before starting a new one, so a slower earlier request
        // cannot overwrite the images of a reset.
        disposeLoadScratch();
        // zip emits a single Pair only after both sources have delivered, so the two views are
        // updated together by ImagesConsumer.
        mLoadDisposable = Observable.zip(
                new ImageSource(bv, fgUrl),
                new ImageSource(fv, bgUrl),
                new DrawablePairZipper())
                .subscribe(new ImagesConsumer(bv, fv));
    }

    private void disposeLoadScratch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48465")) {
            change.ipc$dispatch("48465", new Object[]{this});
            return;
        }
        Disposable ld = mLoadDisposable;
        // The field is cleared only when it was still active; an already disposed subscription is
        // left in place and is harmless to dispose again.
        if (ld != null && !ld.isDisposed()) {
            ld.dispose();
            mLoadDisposable = null;
        }
    }

    @Override
    public final void destroy(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48459")) {
            change.ipc$dispatch("48459", new Object[]{this, view});
            return;
        }
        super.destroy(view);

        // Cleanup runs on the main thread via runOrPost, and any exception from onDestroy is
        // caught and logged instead of reaching the caller of destroy.
        HomePageThreads.MainThread2.runOrPost(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48412")) {
                    change.ipc$dispatch("48412", new Object[]{this});
                    return;
                }
                try {
                    onDestroy();
                } catch (Throwable t) {
                    Log.e(TAG, t);
                }
            }
        });
    }

    /**
     * Undoes createView and loadScratch: drops the broadcast registration, cancels any pending
     * image load and releases the foreground ScratchView.
     */
    protected void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48491")) {
            change.ipc$dispatch("48491", new Object[]{this});
            return;
        }
        try {
            LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(receiver);
        } catch (Throwable t) {
            Log.e(TAG, t);
        }

        disposeLoadScratch();

        ScratchView fv = (ScratchView)getChildView(VIEW_TAG_FOREGROUND);
        if (fv != null) {
            fv.destroy();
        }
    }

    @Override
    public void onTouchStart(ScratchView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48495")) {
            change.ipc$dispatch("48495", new Object[]{this, view});
            return;
        }
        Log.i(TAG, "onTouchStart");
        // Each callback sends its template event from the root view and does nothing when the node
        // has no view.
        View root = getDisplayNode().getViewReference();
        if (root == null) return;
        getDisplayNode().triggerTemplateEvent(root, "onScratchStart", eventExtras("onScratchStart"), null);
    }

    @Override
    public void onTouchEnd(ScratchView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48493")) {
            change.ipc$dispatch("48493", new Object[]{this, view});
            return;
        }
        Log.i(TAG, "onTouchEnd");
        View root = getDisplayNode().getViewReference();
        if (root == null) return;
        getDisplayNode().triggerTemplateEvent(root, "onScratchEnd", eventExtras("onScratchEnd"), null);
    }

    @Override
    public void onAnimatorStart(ScratchView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48487")) {
            change.ipc$dispatch("48487", new Object[]{this, view});
            return;
        }
        Log.i(TAG, "onAnimatorStart");
        View root = getDisplayNode().getViewReference();
        if (root == null) return;
        getDisplayNode().triggerTemplateEvent(root, "onScratchAnimationStart",
                eventExtras("onScratchAnimationStart"), null);
    }

    @Override
    public void onAnimatorEnd(ScratchView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48485")) {
            change.ipc$dispatch("48485", new Object[]{this, view});
            return;
        }
        Log.i(TAG, "onAnimatorEnd");
        View root = getDisplayNode().getViewReference();
        if (root == null) return;
        getDisplayNode().triggerTemplateEvent(root, "onScratchAnimationEnd",
                eventExtras("onScratchAnimationEnd"), null);
    }

    /**
     * A fresh map is built for each event; canScratch and enableScratch hold the same value and
     * are true only when enable is exactly Boolean.TRUE, so a null enable reports false here while
     * applyAttribute treats it as enabled.
     */
    private Map<String, Object> eventExtras(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48468")) {
            return (Map) change.ipc$dispatch("48468", new Object[]{this, type});
        }
        Map<String, Object> extras = new HashMap<>();
        extras.put("bizId", bizId);
        extras.put("from", "biz");
        extras.put("eventType", type);
        extras.put("canScratch", Boolean.TRUE.equals(enable));
        extras.put("enableScratch", Boolean.TRUE.equals(enable));
        return extras;
    }

    /**
     * Handles "MistScratchViewActionNotification" broadcasts whose extras carry a TemplateObject
     * under "params"; messages with a different bizId are logged and ignored, so several scratch
     * cards can share the action.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48350")) {
                change.ipc$dispatch("48350", new Object[]{this, context, intent});
                return;
            }
            Bundle bd = intent.getExtras();
            if (bd == null || !bd.containsKey("params")) {
                return;
            }
            TemplateObject params = (TemplateObject) intent.getExtras().get("params");
            if (params == null) return;
            Object bizId_ = params.get("bizId");
            if (!Objects.equals(bizId, bizId_)) {
                Log.w(TAG, "bizId: %s, %s", bizId, bizId_);
                return;
            }
            String actType = (String)params.get("actType");
            if (TextUtils.isEmpty(actType)) return;

            Log.i(TAG, "bizId: %s, actType: %s", bizId_, actType);
            switch (actType) {
                case "autoAnimation":
                    // Points are read as Doubles; any other element type fails the cast with a
                    // ClassCastException.
                    if (!params.containsKey("points")) return;
                    TemplateObjectArray points = (TemplateObjectArray)params.get("points");
                    final int pSize = CollectionUtils2.collectionSize(points);
                    if (pSize <= 0) return;
                    List<ScratchLine> lines = new ArrayList<>();
                    // points come in groups of four; an incomplete trailing group is skipped
                    for (int i = 0; i < pSize; i += 4) {
                        float startX = ((Double)points.get(i)).floatValue();
                        Float stopX = null, startY = null, stopY = null;
                        if (i + 1 < pSize) {
                            stopX = ((Double)points.get(i + 1)).floatValue();
                        }
                        if (i + 2 < pSize) {
                            startY= ((Double)points.get(i + 2)).floatValue();
                        }
                        if (i + 3 < pSize) {
                            stopY = ((Double)points.get(i + 3)).floatValue();
                        }
                        if (stopX != null && startY != null && stopY != null) {
                            // Every line gets the same 200L value as its last argument, and the
                            // whole list is handed to the foreground in one animatorLines call.
                            lines.add(new ScratchLine(
                                    startX, stopX, startY, stopY, 200L));
                        }
                    }
                    ScratchView fgView = (ScratchView)getChildView(VIEW_TAG_FOREGROUND);
                    if (fgView == null) return;
                    fgView.animatorLines(lines);
                    break;
                case "resetView":
                    // A reset reloads both images from the stored attributes, which also cancels
                    // any load still in progress.
                    loadScratch();
                    break;
                case "canScratch":
                case "enableScratch":
                    // Unlike applyAttribute, a missing or non-Boolean "val" here leaves enable
                    // false and disables scratching; enable is stored so later eventExtras report
                    // the new state.
                    enable = Boolean.TRUE.equals(params.get("val"));
                    ScratchView fsc = (ScratchView)getChildView(VIEW_TAG_FOREGROUND);
                    if (fsc != null) {
                        fsc.setDisable(Boolean.TRUE.equals(enable) ? false : true);
                    }
                    break;
            }
        }
    };

    @Override
    public Object getViewTypeKey(DisplayAddonNode addonNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48473")) {
            return (Object) change.ipc$dispatch("48473", new Object[]{this, addonNode});
        }
        // All instances share this view type key, and since isReusable returns false their views
        // are not reused between nodes.
        return "ScratchView";
    }

    @Override
    public boolean isReusable(DisplayAddonNode addonNode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48481")) {
            return (Boolean) change.ipc$dispatch("48481", new Object[]{this, addonNode});
        }
        return false;
    }

    /**
     * Receives the zipped Pair and puts the first drawable on the first view and the second on the
     * second.
     */
    public static class ImagesConsumer implements Consumer {
        private static transient IpChange $ipChange;

        private final ImageView firstView;
        private final ImageView secondView;

        public ImagesConsumer(ImageView firstView, ImageView secondView) {
            this.firstView = firstView;
            this.secondView = secondView;
        }

        @Override
        public void accept(Object p_) throws Exception {
            Pair<BitmapDrawable, BitmapDrawable> pair = (Pair<BitmapDrawable, BitmapDrawable>)p_;
            setImages(pair);
        }

        public void setImages(Pair<BitmapDrawable, BitmapDrawable> pair) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48383")) {
                change.ipc$dispatch("48383", new Object[]{this, pair});
                return;
            }
            // If either drawable is null both views are cleared, so one image is never shown
            // without the other.
            if (pair.first == null || pair.second == null) {
                firstView.setImageDrawable(null);
                secondView.setImageDrawable(null);
            } else {
                firstView.setImageDrawable(pair.first);
                secondView.setImageDrawable(pair.second);
            }
        }
    }

    /**
     * Combines one drawable from each ImageSource into a Pair, keeping the order of the sources
     * given to zip.
     */
    public static class DrawablePairZipper implements BiFunction {
        private static transient IpChange $ipChange;

        @Override
        public Object apply(Object t1_, Object t2_) throws Exception {
            BitmapDrawable t1 = (BitmapDrawable)t1_;
            BitmapDrawable t2 = (BitmapDrawable)t2_;
            return zipDrawables(t1, t2);
        }

        public Pair<BitmapDrawable, BitmapDrawable> zipDrawables(BitmapDrawable t1, BitmapDrawable t2) throws Exception {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48400")) {
                return (Pair) change.ipc$dispatch("48400", new Object[]{this, t1, t2});
            }
            return new Pair<BitmapDrawable, BitmapDrawable>(t1, t2);
        }
    }

    /**
     * Bridges EleImageLoader callbacks to an Rx Observer: each outcome emits once and then
     * completes, so each ImageSource produces at most one item.
     */
    public static class ImageLoadObserver extends ImageLoadListener {
        private static transient IpChange $ipChange;

        private final Observer<? super BitmapDrawable> observer;
        public ImageLoadObserver(Observer<? super BitmapDrawable> observer) {
            this.observer = observer;
        }
        @Override
        public void onSuccess(@NonNull BitmapDrawable drawable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48332")) {
                change.ipc$dispatch("48332", new Object[]{this, drawable});
                return;
            }
            observer.onNext(drawable);
            observer.onComplete();
        }

        @Override
        public void onFailure(Throwable e) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48327")) {
                change.ipc$dispatch("48327", new Object[]{this, e});
                return;
            }
            // A failed load still emits an item, null, and completes instead of signalling an
            // error.
            observer.onNext(null);
            observer.onComplete();
        }
    }

    /**
     * Starts a new image load each time it is subscribed, targeting the given view at its current
     * layout width and height, and reports the result through ImageLoadObserver.
     */
    public static class ImageSource implements ObservableSource<BitmapDrawable> {
        private static transient IpChange $ipChange;
        private final View view;
        private final String imageUrl;

        public ImageSource(View view, String imageUrl) {
            this.view = view;
            this.imageUrl = imageUrl;
        }

        @Override
        public void subscribe(Observer<? super BitmapDrawable> observer) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "48424")) {
                change.ipc$dispatch("48424", new Object[]{this, observer});
                return;
            }
            // The layout params read here are the ones loadScratch has just set to the root's
            // size.
            ViewGroup.LayoutParams rootLP = view.getLayoutParams();
            EleImageLoader.load(imageUrl)
                    .target(view, rootLP.width, rootLP.height)
                    .listener(new ImageLoadObserver(observer))
                    .execute();
        }
    }
}
