/*
 * Adds rendering, node lifecycle, loading progress and page event hooks on top of the do-nothing
 * PageCallback defaults, giving a concrete callback whose methods do nothing unless a hot patch
 * takes them over. It declares its own static $ipChange field, which hides the private one in
 * BasePageCallback. Methods declared here consult this class's hook, while inherited methods still
 * consult the base class's hook. Each method packs this and its arguments into an Object array and
 * dispatches under its own string key. All of them return void, so unpatched calls have no effect
 * and need no set order.
 */
package me.ele.android.lmagex.callback3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.MistRenderState;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * The class is concrete, so it can be instantiated directly as an all-default callback or
 * subclassed to override only the render stages needed.
 */
public class PageRenderCallback extends BasePageCallback implements ExtendedPageCallback {
    // Hot-patch hook: when set, calls are redirected to the installed patch.
    private static transient IpChange $ipChange;

    public void applyDisplayNode(PageContext2 pageContext, DisplayNode node, boolean firstRender) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77350")) {
            change.ipc$dispatch("77350", new Object[]{this, pageContext, node, firstRender});
        }
    }

    public void applyPageModel(PageContext2 pageContext, PageModel2 model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77317")) {
            change.ipc$dispatch("77317", new Object[]{this, pageContext, model});
        }
    }

    /**
     * The flag variant dispatches under its own key, separate from applyPageModel, and appends
     * firstPage as a boxed Boolean, so patching one does not affect the other.
     */
    public void applyPageModelWithFlag(PageContext2 pageContext, PageModel2 model, boolean firstPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77427")) {
            change.ipc$dispatch("77427", new Object[]{this, pageContext, model, firstPage});
        }
    }

    @Override
    public void onPagePackageDownloadSuccess(PageContext2 pageContext, TemplateModel2 model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77573")) {
            change.ipc$dispatch("77573", new Object[]{this, pageContext, model});
        }
    }

    public void bindPageModel(PageContext2 pageContext, PageModel2 model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77401")) {
            change.ipc$dispatch("77401", new Object[]{this, pageContext, model});
        }
    }

    /**
     * Both the MistRenderState and the DisplayNode reach the patch, at indexes 2 and 3, with
     * firstRender boxed last at index 4.
     */
    @Override
    public void onDisplayNodeUpdated(PageContext2 pageContext, MistRenderState node, DisplayNode displayNode, boolean firstRender) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77337")) {
            change.ipc$dispatch("77337", new Object[]{this, pageContext, node, displayNode, firstRender});
        }
    }

    @Override
    public void onItemRendered(PageContext2 pageContext, MistItem nodeItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77527")) {
            change.ipc$dispatch("77527", new Object[]{this, pageContext, nodeItem});
        }
    }

    @Override
    public void onLayoutFinished(PageContext2 pageContext, TemplateModel2 model, boolean showToast, boolean noCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77591")) {
            change.ipc$dispatch("77591", new Object[]{this, pageContext, model, showToast, noCache});
        }
    }

    /**
     * duration is a primitive long, so it arrives in the array as a Long. A patch that casts it to
     * Integer would throw ClassCastException.
     */
    @Override
    public void onLoadDuration(PageContext2 pageContext, long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77462")) {
            change.ipc$dispatch("77462", new Object[]{this, pageContext, duration});
        }
    }

    @Override
    public void onLoadFailed(PageContext2 pageContext, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77567")) {
            change.ipc$dispatch("77567", new Object[]{this, pageContext, error});
        }
    }

    @Override
    public void onLoadFailedWithRetry(PageContext2 pageContext, Throwable error, boolean noCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77581")) {
            change.ipc$dispatch("77581", new Object[]{this, pageContext, error, noCache});
        }
    }

    /**
     * flag is boxed to Long and progress to Integer, so the patch must unbox each with the
     * matching type.
     */
    @Override
    public void onLoadProgress(PageContext2 pageContext, long flag, int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77441")) {
            change.ipc$dispatch("77441", new Object[]{this, pageContext, flag, progress});
        }
    }

    @Override
    public void onNodeBound(PageContext2 pageContext, MistRenderState state, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77500")) {
            change.ipc$dispatch("77500", new Object[]{this, pageContext, state, pageModel});
        }
    }

    /**
     * onNodeBound and onNodeBoundWithFlag use separate dispatch keys. The flag variant adds
     * firstRender as a fifth array element.
     */
    @Override
    public void onNodeBoundWithFlag(PageContext2 pageContext, MistRenderState state, PageModel2 pageModel, boolean firstRender) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77408")) {
            change.ipc$dispatch("77408", new Object[]{this, pageContext, state, pageModel, firstRender});
        }
    }

    @Override
    public void onNodeChanged(PageContext2 pageContext, MistRenderState state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77624")) {
            change.ipc$dispatch("77624", new Object[]{this, pageContext, state});
        }
    }

    @Override
    public void onNodeRemoved(PageContext2 pageContext, MistRenderState state, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77308")) {
            change.ipc$dispatch("77308", new Object[]{this, pageContext, state, pageModel});
        }
    }

    @Override
    public void onNodeRendered(PageContext2 pageContext, MistRenderState state, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77385")) {
            change.ipc$dispatch("77385", new Object[]{this, pageContext, state, pageModel});
        }
    }

    @Override
    public void onNodeUnbound(PageContext2 pageContext, MistRenderState state, PageModel2 pageModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77365")) {
            change.ipc$dispatch("77365", new Object[]{this, pageContext, state, pageModel});
        }
    }

    @Override
    public void onPageHidden(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77600")) {
            change.ipc$dispatch("77600", new Object[]{this, pageContext});
        }
    }

    /**
     * The parameter order here differs from onDisplayNodeUpdated, and the array follows it:
     * pageModel at index 2, boxed firstRender at 3 and state at 4.
     */
    @Override
    public void onPageModelLoaded(PageContext2 pageContext, PageModel2 pageModel, boolean firstRender, MistRenderState state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77326")) {
            change.ipc$dispatch("77326", new Object[]{this, pageContext, pageModel, firstRender, state});
        }
    }

    @Override
    public void onPageReady(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77559")) {
            change.ipc$dispatch("77559", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onPageVisible(PageContext2 pageContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77535")) {
            change.ipc$dispatch("77535", new Object[]{this, pageContext});
        }
    }

    @Override
    public void onRenderFailed(PageContext2 pageContext, Throwable error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77521")) {
            change.ipc$dispatch("77521", new Object[]{this, pageContext, error});
        }
    }

    /**
     * The retry variants of onRenderFailed and onLoadFailed each add the noCache flag, boxed,
     * after the error, under their own keys.
     */
    @Override
    public void onRenderFailedWithRetry(PageContext2 pageContext, Throwable error, boolean noCache) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77607")) {
            change.ipc$dispatch("77607", new Object[]{this, pageContext, error, noCache});
        }
    }

    @Override
    public void onResourceLoaded(PageContext2 pageContext, ResModel model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77550")) {
            change.ipc$dispatch("77550", new Object[]{this, pageContext, model});
        }
    }

    /**
     * progress is a float, so it is boxed to Float in the array.
     */
    @Override
    public void onScrollProgress(PageContext2 pageContext, float progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77484")) {
            change.ipc$dispatch("77484", new Object[]{this, pageContext, progress});
        }
    }

    public void prepareModel(PageContext2 pageContext, PageModel2 model) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77377")) {
            change.ipc$dispatch("77377", new Object[]{this, pageContext, model});
        }
    }

    /**
     * onStartExecutePageEvent and onEndExecutePageEvent share one argument layout (this,
     * pageContext, event, extParams) and differ only in key, so a patch can read both the same
     * way.
     */
    @Override
    public void onEndExecutePageEvent(PageContext2 pageContext, String event, Map<String, Object> extParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77511")) {
            change.ipc$dispatch("77511", new Object[]{this, pageContext, event, extParams});
        }
    }

    @Override
    public void onStartExecutePageEvent(PageContext2 pageContext, String event, Map<String, Object> extParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77629")) {
            change.ipc$dispatch("77629", new Object[]{this, pageContext, event, extParams});
        }
    }
}
