/*
 * Closes a page after a load failure when the page was opened with a close-on-failure flag. It
 * extends WeexCardLifeCycle, which stores the PageContext2 in onCreatePageContext, and implements
 * PageMonitor. onPageDataError, onPageError and onPageUpdateError lead to closePageOnLoadFailure.
 * That method reads the flag from the page arguments and, when it is set, hides the page and posts
 * a ClosePageEvent on StickyBus. Every other callback does nothing after the hook check.
 */
package me.ele.android.emagex.lifecycle;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.DisplayNode;

import java.util.Map;

import me.ele.android.emagex.event2.ClosePageEvent;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.error.NoChangeException;
import me.ele.android.lmagex.lifecycle.PageMonitor;
import me.ele.android.lmagex.mist.MistState;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;
import me.ele.base.StickyBus;

public class CloseOnLoadFailListener extends WeexCardLifeCycle implements PageMonitor {

    private static transient IpChange $ipChange;

    /**
     * One argument key, read both as a String and as a boolean, so a caller may pass either "true"
     * or true.
     */
    private static final String CLOSE_PAGE_KEY = "closePageIfLoadFail";

    /**
     * Needs onCreatePageContext to have run first, because getPageContext() returns the context
     * stored there and it is dereferenced here without a check.
     */
    private void closePageOnLoadFailure() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50606")) {
            ipChange.ipc$dispatch("50606", new Object[]{this});
            return;
        }
        Bundle bundle = getPageContext().getArguments();
        // Bundle returns null from getString when the key holds a boolean, and the default false
        // from getBoolean when it holds a String, so reading both covers either form.
        String value = bundle.getString(CLOSE_PAGE_KEY);
        boolean closePage = bundle.getBoolean(CLOSE_PAGE_KEY, false);

        // The string must be exactly "true" ("TRUE" or "1" do not match); a missing key gives a
        // null value and false, so the page stays open.
        if (TextUtils.equals(value, "true") || closePage) {
            // Hidden before the event is posted, so the page is no longer visible even before any
            // subscriber acts.
            getPageContext().setVisible(false);
            // The event carries this page's context so receivers can tell which page to close.
            StickyBus.getDefault().post(new ClosePageEvent(getPageContext()));
        }
    }

    /**
     * The mock flag is ignored: a data error closes the page, when the flag is set, whether or not
     * the data was mocked.
     */
    @Override
    public void onPageDataError(PageContext2 host, Throwable throwable, boolean mock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50672")) {
            ipChange.ipc$dispatch("50672", new Object[]{this, host, throwable, Boolean.valueOf(mock)});
            return;
        }
        closePageOnLoadFailure();
    }

    /**
     * Any page error takes the same path, whatever the throwable.
     */
    @Override
    public void onPageError(PageContext2 pageHost, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50656")) {
            ipChange.ipc$dispatch("50656", new Object[]{this, pageHost, throwable});
            return;
        }
        closePageOnLoadFailure();
    }

    @Override
    public void onPageUpdateError(PageContext2 host, Throwable throwable, boolean mock) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50684")) {
            ipChange.ipc$dispatch("50684", new Object[]{this, host, throwable, Boolean.valueOf(mock)});
            return;
        }
        // A NoChangeException never closes the page; any other update error goes through the flag
        // check.
        if (throwable instanceof NoChangeException) {
            return;
        }
        closePageOnLoadFailure();
    }

    /**
     * Page start leaves closing untouched; like the callbacks that follow, it does nothing after
     * the hook check.
     */
    @Override
    public void onPageStart(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50683")) {
            ipChange.ipc$dispatch("50683", new Object[]{this, pageHost});
            return;
        }
    }

    /**
     * Progress values play no part in the close decision.
     */
    @Override
    public void onPageProgress(PageContext2 pageHost, float v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50646")) {
            ipChange.ipc$dispatch("50646", new Object[]{this, pageHost, Float.valueOf(v)});
            return;
        }
    }

    /**
     * Load timing is not used here.
     */
    @Override
    public void onPageLoadTime(PageContext2 pageHost, long j) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50644")) {
            ipChange.ipc$dispatch("50644", new Object[]{this, pageHost, Long.valueOf(j)});
            return;
        }
    }

    /**
     * Rendered card counts and times are ignored.
     */
    @Override
    public void onCardsRendered(PageContext2 pageHost, long j, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50640")) {
            ipChange.ipc$dispatch("50640", new Object[]{this, pageHost, Long.valueOf(j), Integer.valueOf(i)});
            return;
        }
    }

    @Override
    public void onMistItemCreated(PageContext2 pageHost, MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50658")) {
            ipChange.ipc$dispatch("50658", new Object[]{this, pageHost, mistItem});
            return;
        }
    }

    /**
     * A render error does not close the page; only the three error callbacks above call
     * closePageOnLoadFailure.
     */
    @Override
    public void onRenderError(PageContext2 pageHost, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50667")) {
            ipChange.ipc$dispatch("50667", new Object[]{this, pageHost, throwable});
            return;
        }
    }

    /**
     * Template loading and downloading have no effect on the listener.
     */
    @Override
    public void onTemplateLoaded(PageContext2 pageHost, TemplateModel2 templateModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50671")) {
            ipChange.ipc$dispatch("50671", new Object[]{this, pageHost, templateModel});
            return;
        }
    }

    @Override
    public void onTemplateDownloaded(PageContext2 pageHost, TemplateModel2 templateModel, boolean z, boolean z2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50677")) {
            ipChange.ipc$dispatch("50677", new Object[]{this, pageHost, templateModel, Boolean.valueOf(z), Boolean.valueOf(z2)});
            return;
        }
    }

    /**
     * Assembled page data is not inspected here; the superclass already prunes cards during
     * onAssemblePageData.
     */
    @Override
    public void onPageDataAssembled(PageContext2 pageHost, PageModel2 pageModel2, boolean z, MistState mistState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50622")) {
            ipChange.ipc$dispatch("50622", new Object[]{this, pageHost, pageModel2, Boolean.valueOf(z), mistState});
            return;
        }
    }

    @Override
    public void onMistStateChanged(PageContext2 pageHost, MistState mistState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50689")) {
            ipChange.ipc$dispatch("50689", new Object[]{this, pageHost, mistState});
            return;
        }
    }

    /**
     * Display node creation and layout steps are ignored.
     */
    @Override
    public void onDisplayNodeCreated(PageContext2 pageHost, MistState mistState, DisplayNode displayNode, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50627")) {
            ipChange.ipc$dispatch("50627", new Object[]{this, pageHost, mistState, displayNode, Boolean.valueOf(z)});
            return;
        }
    }

    @Override
    public void onBeforeLayout(PageContext2 pageHost, MistState mistState, PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50651")) {
            ipChange.ipc$dispatch("50651", new Object[]{this, pageHost, mistState, pageModel2});
            return;
        }
    }

    @Override
    public void onLayoutFinished(PageContext2 pageHost, MistState mistState, PageModel2 pageModel2, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50637")) {
            ipChange.ipc$dispatch("50637", new Object[]{this, pageHost, mistState, pageModel2, Boolean.valueOf(z)});
            return;
        }
    }

    /**
     * Resource loading has no effect on closing.
     */
    @Override
    public void onResourceLoaded(PageContext2 pageHost, ResModel resModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50662")) {
            ipChange.ipc$dispatch("50662", new Object[]{this, pageHost, resModel});
            return;
        }
    }

    /**
     * Nothing to undo at finish or destroy, because this class keeps no state of its own beyond
     * the superclass's stored context.
     */
    @Override
    public void onPageFinish(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50664")) {
            ipChange.ipc$dispatch("50664", new Object[]{this, pageHost});
            return;
        }
    }

    @Override
    public void onAfterLayout(PageContext2 pageHost, MistState mistState, PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50619")) {
            ipChange.ipc$dispatch("50619", new Object[]{this, pageHost, mistState, pageModel2});
            return;
        }
    }

    @Override
    public void onPageDestroy(PageContext2 pageHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50660")) {
            ipChange.ipc$dispatch("50660", new Object[]{this, pageHost});
            return;
        }
    }

    /**
     * Render and page-event callbacks are left empty as well.
     */
    @Override
    public void onBeforeRender(PageContext2 pageHost, MistState mistState, PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50635")) {
            ipChange.ipc$dispatch("50635", new Object[]{this, pageHost, mistState, pageModel2});
            return;
        }
    }

    @Override
    public void onAfterRender(PageContext2 pageHost, MistState mistState, PageModel2 pageModel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50631")) {
            ipChange.ipc$dispatch("50631", new Object[]{this, pageHost, mistState, pageModel2});
            return;
        }
    }

    @Override
    public void onEndExecutePageEvent(PageContext2 pageHost, String s, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50653")) {
            ipChange.ipc$dispatch("50653", new Object[]{this, pageHost, s, map});
            return;
        }
    }

    @Override
    public void onStartExecutePageEvent(PageContext2 pageHost, String s, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50691")) {
            ipChange.ipc$dispatch("50691", new Object[]{this, pageHost, s, map});
            return;
        }
    }
}
