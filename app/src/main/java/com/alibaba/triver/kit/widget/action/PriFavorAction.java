/*
 * Builds a subscribe button for the navigation bar and keeps it in step with the mini app's
 * favourite status held by FavorProxyImpl. getView inflates the button once, styles it and, for a
 * logged-in user, starts a status check. Each tap calls switchAttention, which sends an add or a
 * remove request depending on mAttentioned. Every request carries a MyFavorListener tagged with
 * its kind; its onSuccess updates mAttentioned, shows toasts, broadcasts the change and redraws
 * the label and logo through setAttention. mAttentioned is the state shared between the click path
 * and these callbacks.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.common.IRequestListener;
import com.alibaba.triver.kit.api.proxy.IFollowProxy;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IFavorAction;
import com.alibaba.triver.kit.impl.FavorProxyImpl;
import com.alibaba.triver.kit.utils.KitUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import me.ele.R;

/**
 * Navigation bar action that subscribes to or unsubscribes from the mini app.
 */
public class PriFavorAction extends Action implements IFavorAction {

    /**
     * When a runtime patch is registered for a method's id, each method passes its arguments to
     * the patch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "PriFavorAction";
    /**
     * Request kinds given to MyFavorListener; onSuccess and onFailure compare mType against these
     * with equals.
     */
    private static final String CheckFavor = "check";
    private static final String AddFavor = "add";
    private static final String RemoveFavor = "remove";
    private View mView;
    private View mAttentionView;
    private TextView mAttentionText;
    private ImageView mAttentionLogo;
    private Page mPage;
    /**
     * Last known favourite status. It starts false until a check succeeds, and it decides whether
     * a tap adds or removes.
     */
    private boolean mAttentioned = false;
    /**
     * Saved by getView and used for dip conversion, toasts and the spm lookup; null until getView
     * runs.
     */
    private Context mContext;

    public PriFavorAction(Page page) {
        mPage = page;
    }

    /**
     * Inflates and wires the button only on the first call; later calls return the same view but
     * still replace mContext. The status check starts here, so nothing is fetched until a view has
     * been requested.
     */
    @Override
    public View getView(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "169360")) {
            return (View) $ipChange.ipc$dispatch("169360", new Object[]{this, context});
        }
        mContext = context;
        if (mView == null) {
            mView = View.inflate(context, R.layout.triver_attention_pri, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(lp);

            mAttentionView = mView.findViewById(R.id.attentionBnt);
            mAttentionLogo = mAttentionView.findViewById(R.id.attentionLogo);
            mAttentionText = mAttentionView.findViewById(R.id.attentionTxt);

            // The label always starts in the unsubscribed form; it changes only once a request
            // succeeds and setAttention runs.
            mAttentionText.setText(KitUtils.getPriSubscribeString());

            mAttentionView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if (AndroidInstantRuntime.support($ipChange, "169519")) {
                        $ipChange.ipc$dispatch("169519", new Object[]{this, v});
                        return;
                    }
                    switchAttention();
                }
            });
            // Applies the initial background, logo size and text colour so the button is drawn
            // before any style is set from outside.
            setStyle("");
            initFavMtopRequest();
        }
        return mView;
    }

    /**
     * A tap while mAttentioned is false sends an add request with an spm value taken from the
     * context, passing null when the context is not an Activity. Otherwise it sends a remove
     * request. mAttentioned changes only in the listener callbacks, so a second tap before a reply
     * sends the same kind of request again.
     */
    private void switchAttention() {
        if (AndroidInstantRuntime.support($ipChange, "169458")) {
            $ipChange.ipc$dispatch("169458", new Object[]{this});
            return;
        }
        if (!mAttentioned) {
            CommonUtils.commitViewHit(mPage, "Attention", new Pair<>("miniapp_object_type", "index"));
            FavorProxyImpl.addFavor(mPage.getApp(), com.alibaba.triver.utils.CommonUtils.getSpm(mContext instanceof Activity ? (Activity) mContext : null, mPage), new MyFavorListener(AddFavor));
        } else {
            CommonUtils.commitViewHit(mPage, "UnAttention", new Pair<>("miniapp_object_type", "index"));
            FavorProxyImpl.removeFavor(mPage.getApp(), new MyFavorListener(RemoveFavor));
        }
    }

    /**
     * The check runs only when the account service reports a login. The app given to isLogin is
     * the inner app unwrapped from a TriverAppWrapper, or null for any other app type, while the
     * check itself uses mPage.getApp().
     */
    void initFavMtopRequest() {
        if (AndroidInstantRuntime.support($ipChange, "169363")) {
            $ipChange.ipc$dispatch("169363", new Object[]{this});
            return;
        }
        App app = null;
        if (mPage != null) {
            if (mPage.getApp() instanceof TriverAppWrapper) {
                app = ((TriverAppWrapper) mPage.getApp()).getApp();
            }
            if (RVProxy.get(RVAccountService.class).isLogin(app)) {
                if (mPage != null) {
                    FavorProxyImpl.checkFavor(mPage.getApp(), new MyFavorListener(CheckFavor));
                }
            }
        }
    }

    @Override
    public void setStyle(String style) {
        if (AndroidInstantRuntime.support($ipChange, "169450")) {
            $ipChange.ipc$dispatch("169450", new Object[]{this, style});
            return;
        }
        if (mAttentionView != null) {
            // Casting to RelativeLayout params requires the logo's parent in the layout to be a
            // RelativeLayout. The logo is fixed at 9 dp square with a 2.5 dp right margin,
            // converted to pixels for the current density.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAttentionLogo.getLayoutParams();
            mAttentionView.setBackgroundResource(isDark(style) ? R.drawable.triver_round_horizon_border_more_dark : R.drawable.triver_round_horizon_border_more);
            lp.height = CommonUtils.dip2px(mContext, 9f);
            lp.rightMargin = CommonUtils.dip2px(mContext, 2.5f);
            lp.width = CommonUtils.dip2px(mContext, 9f);
            mAttentionLogo.setLayoutParams(lp);
            mAttentionLogo.setImageResource(isDark(style) ? R.drawable.triver_add_dark : R.drawable.triver_add_light);
            // Black text for a dark style, white otherwise, as opaque ARGB values.
            mAttentionText.setTextColor(isDark(style) ? 0xFF000000 : 0xFFFFFFFF);
        }
    }


    /**
     * Replaces the internal listener that calls switchAttention, so afterwards a tap toggles
     * nothing unless the new listener does so. This has no effect before getView.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "169445")) {
            $ipChange.ipc$dispatch("169445", new Object[]{this, listener});
            return;
        }
        if (mAttentionView != null) {
            mAttentionView.setOnClickListener(listener);
        }
    }

    /**
     * Changes only the visuals: it hides the plus logo when favored and adds a one-character
     * prefix to the label. It does not touch mAttentioned or call any service, and it needs
     * getView to have run because the views are used without a null check.
     */
    @Override
    public void switchFavorStatus(boolean favored) {
        if (AndroidInstantRuntime.support($ipChange, "169464")) {
            $ipChange.ipc$dispatch("169464", new Object[]{this, favored});
            return;
        }
        mAttentionLogo.setVisibility(favored ? View.GONE : View.VISIBLE);
        mAttentionText.setText(!favored ? KitUtils.getPriSubscribeString() : ("已" + KitUtils.getPriSubscribeString()));
    }

    /**
     * Shows a default-size toast centred on screen with zero offsets.
     */
    private void toastCenter(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "169471")) {
            $ipChange.ipc$dispatch("169471", new Object[]{this, msg});
            return;
        }
        TBToast toast = TBToast.makeText(mContext, msg);
        Point size = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Same as toastCenter, but the text may widen to 1000 px and wrap to four lines; it is used
     * for the longer message that names the push source.
     */
    private void toastCenterLarge(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "169475")) {
            $ipChange.ipc$dispatch("169475", new Object[]{this, msg});
            return;
        }
        TBToast toast = TBToast.makeText(mContext, msg);
        toast.getTextView().setMaxWidth(1000);
        toast.getTextView().setMaxLines(4);
        Point size = new Point();
        toast.getWindowManager().getDefaultDisplay().getSize(size);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Draws the label and logo from the field mAttentioned and forwards the argument only to
     * updateFollowProxy. The one caller passes mAttentioned, so the two agree.
     */
    private void setAttention(boolean attention) {
        if (AndroidInstantRuntime.support($ipChange, "169438")) {
            $ipChange.ipc$dispatch("169438", new Object[]{this, attention});
            return;
        }
        mAttentionLogo.setVisibility(mAttentioned ? View.GONE : View.VISIBLE);
        mAttentionText.setText(!mAttentioned ? KitUtils.getPriSubscribeString() : ("已" + KitUtils.getPriSubscribeString()));
        updateFollowProxy(attention);
    }

    /**
     * Broadcasts the new status through CommonUtils.sendFavorChangeEvent; skipped when there is no
     * page.
     */
    private void sendAttentionEvent(boolean attention) {
        if (AndroidInstantRuntime.support($ipChange, "169427")) {
            $ipChange.ipc$dispatch("169427", new Object[]{this, attention});
            return;
        }
        if (mPage != null) {
            CommonUtils.sendFavorChangeEvent(mPage.getApp(), attention);
        }
    }

    /**
     * Pushes the status to the IFollowProxy service. Any exception, including one from a null
     * mPage or a missing proxy, is logged and swallowed so the caller's UI update still completes.
     */
    private void updateFollowProxy(boolean attention) {
        if (!AndroidInstantRuntime.support($ipChange, "169485")) {
            try {
                RVProxy.get(IFollowProxy.class).updateFavorStatus(mPage.getApp(), attention);
            } catch (Exception e) {
                RVLogger.e(TAG, "updateFollowProxy: ", e);
            }
            return;
        }
        $ipChange.ipc$dispatch("169485", new Object[]{this, attention});
    }

    /**
     * Carries one request's kind in mType, which picks the branch that runs on a reply. The
     * constructor is private, so only PriFavorAction creates these.
     */
    public class MyFavorListener implements IRequestListener<Boolean> {
        private static transient IpChange $ipChange;
        private String mType;

        private MyFavorListener(String type) {
            mType = type;
        }

        @Override
        public void onSuccess(Boolean attention) {
            if (AndroidInstantRuntime.support($ipChange, "169193")) {
                $ipChange.ipc$dispatch("169193", new Object[]{this, attention});
                return;
            }
            // A null result is ignored entirely, leaving the status, toasts and UI unchanged.
            if (attention == null) {
                return;
            }

            // A check takes the server value as it is, with no toast and no event.
            if (CheckFavor.equals(mType)) {
                mAttentioned = attention;
            } else if (AddFavor.equals(mType)) {
                // An add counts any non-null result as success, even false, because the value is
                // not read in this branch.
                mAttentioned = true;
                sendAttentionEvent(true);
                // The toast is chosen asynchronously from the notification info. A non-null name
                // gives the longer message naming where pushes arrive; null or a failed lookup
                // gives the fallback message pointing to a home-page entry.
                FavorProxyImpl.getNotifyInfo(mPage.getApp(), new IRequestListener<String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(String s) {
                        if (AndroidInstantRuntime.support($ipChange, "169146")) {
                            $ipChange.ipc$dispatch("169146", new Object[]{this, s});
                            return;
                        }
                        if (s != null) {
                            toastCenterLarge(KitUtils.getPriSubscribeString() + "成功，您可以在消息中接收" + s + "的推送");
                        } else {
                            toastCenter(KitUtils.getPriSubscribeString() + "成功，您可以在【手淘首页】-【" + KitUtils.getPriSubscribeString() + "】查看");
                        }
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                        if (AndroidInstantRuntime.support($ipChange, "169140")) {
                            $ipChange.ipc$dispatch("169140", new Object[]{this, s, s1});
                            return;
                        }
                        toastCenter(KitUtils.getPriSubscribeString() + "成功，您可以在【手淘首页】-【" + KitUtils.getPriSubscribeString() + "】查看");
                    }
                });
            } else if (RemoveFavor.equals(mType)) {
                // A remove clears the status, shows a confirmation toast and broadcasts false.
                mAttentioned = false;
                toastCenter("取消" + KitUtils.getPriSubscribeString() + "成功");
                sendAttentionEvent(false);
            }
            // Runs for all three kinds after the branch has set mAttentioned. The add toast can
            // appear after this redraw because it waits for the notification lookup.
            setAttention(mAttentioned);
        }

        /**
         * A failed check is silent and leaves mAttentioned unchanged; a failed add or remove shows
         * a matching retry toast.
         */
        @Override
        public void onFailure(String s, String s1) {
            if (AndroidInstantRuntime.support($ipChange, "169183")) {
                $ipChange.ipc$dispatch("169183", new Object[]{this, s, s1});
                return;
            }
            if (AddFavor.equals(mType)) {
                toastCenter(KitUtils.getPriSubscribeString() + "异常，请稍后再试");
            } else if (RemoveFavor.equals(mType)) {
                toastCenter("取消" + KitUtils.getPriSubscribeString() + "异常，请稍后再试");
            }
        }
    }
}
