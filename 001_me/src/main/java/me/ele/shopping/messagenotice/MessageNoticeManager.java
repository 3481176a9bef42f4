/*
 * Drives the message notice in the home toolbar and reports every change to an UpdateListener2. A
 * theme change arrives through onThemeSelected. It first pushes the parsed location-text color to
 * the listener. When the message icon index changes, it calls refresh. refresh checks the static
 * closed state and the login state. When the notice is open, the user is logged in and the "im"
 * module loads, it sends a CombinationRequest with the current index and forwards the response to
 * onUpdate. In every other open case it calls onReset. Past the feature-gate check, the closed
 * decision is cached in static fields that all instances share.
 */
package me.ele.shopping.messagenotice;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.RemoteSoManager;
import me.ele.base.utils.ColorUtils2;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.model.ShopHeaderModel;
import me.ele.shopping.messagenotice.request.CombinationRequest;
import me.ele.shopping.messagenotice.request.MessageNotice;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;
import me.ele.tabcontainer.TabContainerFeatureGate;

public class MessageNoticeManager implements HomeFragmentToolbar.ThemeSelectListener {
    /**
     * Static hook checked at the top of each method. When AndroidInstantRuntime.support reports
     * true, the arguments go to ipc$dispatch (with this first for instance methods) and the body
     * below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "MessageNoticeMgr";
    /**
     * Marks that sClose has been computed. Both fields are static, so every instance shares one
     * cached answer.
     */
    private static boolean closeChecked;
    private static boolean sClose;
    private AccountFacade account;
    private UpdateListener2 listener;
    /**
     * Index sent with the last CombinationRequest. It starts at "0", so a theme whose index equals
     * "0" (ignoring case) does not trigger a refresh.
     */
    private String mMessageIconIndex = "0";

    public interface UpdateListener2 {
        void onReset();

        void onUpdate(MessageNotice messageNotice, int i);

        void onUpdateColorFilter(int i);
    }

    public MessageNoticeManager(AccountFacade accountFacade, UpdateListener2 updateListener) {
        this.account = accountFacade;
        this.listener = updateListener;
    }

    public static boolean isClosed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51300")) {
            return ((Boolean) ipChange.ipc$dispatch("51300", new Object[0])).booleanValue();
        }
        // The gate is consulted on every call and is never cached. Any Throwable it raises is
        // swallowed, and the cached flag below decides.
        try {
            if (TabContainerFeatureGate.isEnabled()) {
                return true;
            }
        } catch (Throwable th) {
            // gate unavailable: fall back to the cached flag
        }
        // Only the first call that gets past the gate computes sClose. Later calls return the
        // stored value.
        if (!closeChecked) {
            sClose = !isShowByDefault();
            NoticeLog.logInfo(TAG, "[isClose] sClose = " + sClose);
            closeChecked = true;
        }
        return sClose;
    }

    private static boolean isShowByDefault() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51305")) {
            return ((Boolean) ipChange.ipc$dispatch("51305", new Object[0])).booleanValue();
        }
        // Unless patched, this returns true, so sClose becomes false and the notice counts as open
        // whenever the gate is off.
        return true;
    }

    @Override
    public void onThemeSelected(ShopHeaderModel.ShopStyle shopStyle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51310")) {
            ipChange.ipc$dispatch("51310", new Object[]{this, shopStyle});
            return;
        }
        NoticeLog.logInfo(TAG, "[onUpdate] getMessageIconIndex = " + shopStyle.getColors().getMessageIconIndex() + ", getLocationText = " + shopStyle.getColors().getLocationText());
        // getColors creates an empty ColorConfig when none is set, so this chain needs only a
        // non-null shopStyle. A null or unparsable location text gives the fallback -1
        // (0xFFFFFFFF).
        int parseColorOrDefault = ColorUtils2.parseColorOrDefault(shopStyle.getColors().getLocationText(), -1);
        if (this.listener != null) {
            this.listener.onUpdateColorFilter(parseColorOrDefault);
        }
        String messageIconIndex = shopStyle.getColors().getMessageIconIndex();
        NoticeLog.logInfo(TAG, "[onUpdate] mMessageIconIndex = " + this.mMessageIconIndex + ", messageIconIndex = " + messageIconIndex);
        // A null or empty index keeps the old one, and case is ignored. Example: stored "0", theme
        // "1": the stored value becomes "1" and refresh sends "1". A later theme with "1" does
        // nothing.
        if (!TextUtils.isEmpty(messageIconIndex) && !messageIconIndex.equalsIgnoreCase(this.mMessageIconIndex)) {
            this.mMessageIconIndex = messageIconIndex;
            refresh();
        }
    }

    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51318")) {
            ipChange.ipc$dispatch("51318", new Object[]{this});
            return;
        }
        // The login state is read even when the notice is closed, but then only the log line uses
        // it.
        boolean closed = isClosed();
        boolean loggedIn = this.account.isLoggedIn();
        NoticeLog.logInfo(TAG, "[update] close=" + closed + ", isLogined=" + loggedIn);
        if (closed) {
            return;
        }
        // Because of short-circuiting, loadModule runs only for a logged-in user. A logged-out
        // user, or a failed module load, resets the view.
        if (loggedIn && RemoteSoManager.loadModule("im")) {
            new CombinationRequest(this.account, this.mMessageIconIndex).handle(new CombinationRequest.OnResponseListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onResponse(MessageNotice messageNotice, int i) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "51347")) {
                        ipChange.ipc$dispatch("51347", new Object[]{this, messageNotice, Integer.valueOf(i)});
                        return;
                    }
                    // The listener is looked up when the response arrives, not when the request is
                    // sent.
                    MessageNoticeManager.this.updateView(messageNotice, i);
                }
            });
        } else {
            resetView();
        }
    }

    private void resetView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51314")) {
            ipChange.ipc$dispatch("51314", new Object[]{this});
        } else if (this.listener == null) {
            NoticeLog.logInfo(TAG, "[resetView] mOnUpdateListener == null");
        } else {
            this.listener.onReset();
        }
    }

    private void updateView(MessageNotice messageNotice, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51323")) {
            ipChange.ipc$dispatch("51323", new Object[]{this, messageNotice, Integer.valueOf(i)});
        } else if (this.listener == null) {
            // With no listener, the response is only logged and dropped.
            NoticeLog.logInfo(TAG, "[updateView] mOnUpdateListener == null");
        } else {
            this.listener.onUpdate(messageNotice, i);
        }
    }
}
