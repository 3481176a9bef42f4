/*
 * Hosts ad content in a FrameLayout and passes an ad template and its JSON data to a registered
 * ResultListener. Each constructor binds to the shared AdPreloader instance, or to a new one if
 * there is none, and calls AdRouter.requestAd. The result is stored on that preloader and pushed
 * out through refreshViewIfNeed. setUpdateListener also calls refreshViewIfNeed, so a listener set
 * after the result arrived still receives it. onMeasure forces the host's height to match its
 * first child, and a debug flag turns on logging of the measure pass.
 */
package me.ele.o2oads.mist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;

public class HomeBrandHostView extends FrameLayout {

    private static transient IpChange $ipChange;

    /**
     * Receives each result that refreshViewIfNeed pushes. When it is null, a refresh only clears
     * hasResult.
     */
    protected ResultListener updateListener;
    /**
     * This is usually AdPreloader.instance, so results written here can be seen by every host that
     * shares that instance.
     */
    protected AdPreloader viewModel;

    public static HomeBrandHostView create(Context context, String combo) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "63883") ? (HomeBrandHostView) ipChange.ipc$dispatch("63883", new Object[]{context, combo}) : new HomeBrandHostView(context);
    }

    public void setUpdateListener(ResultListener updateListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63910")) {
            ipChange.ipc$dispatch("63910", new Object[]{this, updateListener});
            return;
        }
        // The refresh replays the result already held, so it does not matter whether requestAd's
        // callback or this setter comes first.
        this.updateListener = updateListener;
        refreshViewIfNeed();
    }

    public HomeBrandHostView(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeBrandHostView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63889")) {
            ipChange.ipc$dispatch("63889", new Object[]{this});
            return;
        }
        // When there is no shared preloader, the new Throwable makes the log record the stack of
        // the constructor call.
        viewModel = AdPreloader.instance;
        if (viewModel == null) {
            Log.e("BrandHostView", "vm null", new Throwable("vm null"));
            viewModel = new AdPreloader();
        }

        AdRouter.requestAd(new ResultListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onResult(MistTemplate result, JSONObject data) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63867")) {
                    ipChange.ipc$dispatch("63867", new Object[]{this, result, data});
                    return;
                }
                // The result is stored on the preloader before refreshing, so refreshViewIfNeed
                // and any later setUpdateListener read the same result and data.
                viewModel.hasResult = true;
                viewModel.result = result;
                viewModel.data = data;
                refreshViewIfNeed();
            }

            @Override
            public void onError(Throwable t) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "63861")) {
                    ipChange.ipc$dispatch("63861", new Object[]{this, t});
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63892")) {
            ipChange.ipc$dispatch("63892", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    protected void refreshViewIfNeed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63903")) {
            ipChange.ipc$dispatch("63903", new Object[]{this});
            return;
        }
        // hasResult is cleared whether or not a listener is set, and the forward does not check
        // it. The listener therefore gets whatever result and data the preloader holds at that
        // moment.
        viewModel.hasResult = false;

        if (updateListener != null) {
            updateListener.onResult(viewModel.result, viewModel.data);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63896")) {
            ipChange.ipc$dispatch("63896", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void requestLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63907")) {
            ipChange.ipc$dispatch("63907", new Object[]{this});
            return;
        }
        super.requestLayout();
    }

    /**
     * Walks up through ViewGroup parents and logs, with a stack trace, the first one that has no
     * pending layout request. Nothing happens unless DebugConfig.enabled is set.
     */
    private void traceLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63913")) {
            ipChange.ipc$dispatch("63913", new Object[]{this});
            return;
        }
        if (DebugConfig.enabled) {
            ViewParent parent = getParent();
            while (parent instanceof ViewGroup) {
                if (!parent.isLayoutRequested()) {
                    Log.e("BrandHostView", "parent:\t" + parent, new Throwable());
                    return;
                }
                parent = parent.getParent();
            }
        }
    }

    /**
     * Logs, in debug mode only, the height spec, this view's measured height and each child's
     * measured height, between marker lines.
     */
    private void traceMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63918")) {
            ipChange.ipc$dispatch("63918", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        if (DebugConfig.enabled) {
            LogUtil2.info("BrandHostView", "「-------------------------------");
            if (viewModel.data != null) {
                LogUtil2.info("BrandHostView", "viewModel isEmpty:\t" + viewModel.data.isEmpty());
            }

            LogUtil2.info("BrandHostView", "heightMeasureSpec:\t" + MeasureSpec.toString(heightMeasureSpec) + ", measureHeight:\t" + getMeasuredHeight());

            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                LogUtil2.info("BrandHostView", c + ", height:\t" + c.getMeasuredHeight());
            }
            LogUtil2.info("BrandHostView", "--------------------------------」");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63897")) {
            ipChange.ipc$dispatch("63897", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // super.onMeasure must run first so that this view's and the children's measured sizes are
        // current before they are compared.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        traceMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keep this host's height in step with its first child
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // For example, if the FrameLayout measures 400 tall while its first child measures
            // 240, the host reports 240 and keeps its measured width.
            if (child != null && getMeasuredHeight() != child.getMeasuredHeight()) {
                LogUtil2.error("BrandHostView", "reset height p:\t" + getMeasuredHeight() + ", c:\t" + child.getMeasuredHeight());
                setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }
}
