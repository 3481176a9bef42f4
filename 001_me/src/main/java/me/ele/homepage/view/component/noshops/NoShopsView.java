/*
 * Shows a full-height "no shops" placeholder cell inside a CoordinatorLayout-based page. The
 * constructor wraps a HomeNoShopView and sizes itself to the space between the top and bottom
 * bars. cellInited then fills it from JSON: it hides the whole cell unless title, subTitle,
 * schemaUrl and tagTitle are all non-empty, and logs an exposure event when the cell becomes
 * visible. While attached and visible, it disables the nearest CoordinatorLayout ancestor, and
 * detaching re-enables that ancestor.
 */
package me.ele.homepage.view.component.noshops;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.CellContext;
import me.ele.component.magex.MagexCell;
import me.ele.homepage.utils.Utils;
import me.ele.shopping.ui.home.cell.HomeNoShopView;

public class NoShopsView extends FrameLayout implements MagexCell {
    /**
     * Checked at the start of each non-constructor method; when AndroidInstantRuntime.support
     * accepts it for the method's key, the call is handed to ipc$dispatch and the local body does
     * not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Content view created once in the constructor and reused by every cellInited call; all text
     * and button state goes through it.
     */
    private HomeNoShopView mView;

    static {
        ReportUtil.addClassCallTime(-1194533237);
        ReportUtil.addClassCallTime(-335927937);
    }

    public NoShopsView(Context context) {
        this(context, null);
    }

    public NoShopsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoShopsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = new HomeNoShopView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Vertical-centre gravity on the child positions its own content in the middle of the
        // frame's height.
        mView.setGravity(Gravity.CENTER_VERTICAL);

        addView(mView, layoutParams);

        // Height is the screen height minus the top and bottom bar heights, for example 2340 − 210
        // − 150 = 1980 px.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.getScreenHeight() - Utils.getTopBarHeight() - Utils.getBottomBarHeight());
        setLayoutParams(layoutParams1);
        // The 68 dp bottom padding shrinks the area the MATCH_PARENT child can fill, so the
        // vertically centred content sits above the true middle of the frame.
        setPadding(0, 0, 0, DimenUtils.dp2px(68f));
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40558")) {
            ipChange.ipc$dispatch("40558", new Object[]{this});
        } else {
            super.onAttachedToWindow();
            // Disable the enclosing CoordinatorLayout while this view is visible
            View coordinatorView = findView(this);
            // Visibility is checked only at attach time, so a view attached while GONE leaves the
            // CoordinatorLayout enabled, and later visibility changes do not toggle it.
            if (coordinatorView != null && getVisibility() == VISIBLE) {
                coordinatorView.setEnabled(false);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40560")) {
            ipChange.ipc$dispatch("40560", new Object[]{this});
        } else {
            super.onDetachedFromWindow();
            // Re-enables the ancestor without checking visibility, so it ends up enabled after
            // detach even if attach never disabled it.
            View coordinatorView = findView(this);
            if (coordinatorView != null) {
                coordinatorView.setEnabled(true);
            }
        }
    }

    /**
     * Walks up the parent chain and returns the nearest CoordinatorLayout ancestor, or null when
     * the chain ends first, including when the view has no parent yet; the cast holds because
     * CoordinatorLayout is a View.
     */
    private static View findView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40555")) {
            return (View) ipChange.ipc$dispatch("40555", new Object[]{view});
        }
        ViewParent parent = view.getParent();
        if (null == parent) {
            return null;
        }
        while (!(parent instanceof CoordinatorLayout)) {
            parent = parent.getParent();
            if (null == parent) {
                return null;
            }
        }
        return (View) parent;
    }

    @Override
    public void cellInited(JSONObject data, CellContext region) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40549")) {
            ipChange.ipc$dispatch("40549", new Object[]{this, data, region});
            return;
        }
        // A null payload hides the cell and skips all child updates, so the child keeps whatever
        // text an earlier binding set.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        String title = data.getString("title");
        String subtitle = data.getString("subTitle");
        String schema = data.getString("schemaUrl");
        String tagTitle = data.getString("tagTitle");

        // Visibility needs all four fields to be present. The child updates below run either way,
        // so a hidden cell still gets whichever fields are present.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(schema) || TextUtils.isEmpty(tagTitle)) {
            setVisibility(GONE);
        } else {
            // Exposure parameters repeat the four bound strings, and the SPM provider below
            // supplies the fixed segments "view" and "1" for the event.
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            map.put("subTitle", subtitle);
            map.put("schemaUrl", schema);
            map.put("tagTitle", tagTitle);
            UTTrackerUtil.trackExpo("expo_home_no_supply", map, new UTTrackerUtil.TrackerSpmProvider() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1190171560);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "40539")) {
                        return (String) ipChange1.ipc$dispatch("40539", new Object[]{this});
                    } else {
                        return "view";
                    }
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "40542")) {
                        return (String) ipChange1.ipc$dispatch("40542", new Object[]{this});
                    } else {
                        return "1";
                    }
                }
            });
            setVisibility(VISIBLE);
        }
        // Each part is toggled by its own field, independent of the visibility decision above.
        if (!TextUtils.isEmpty(title)) {
            mView.showTitle(true);
            mView.setTitle(title);
        } else {
            mView.showTitle(false);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            mView.showSubTitle(true);
            mView.setSubTitle(subtitle);
        } else {
            mView.showSubTitle(false);
        }

        if (!TextUtils.isEmpty(tagTitle)) {
            mView.showButton(true);
            mView.setButtonText(tagTitle);
            // The listener opens schemaUrl through RouterUtils with this view's context; when the
            // schema is empty, no listener is set here.
            if (!TextUtils.isEmpty(schema)) {
                mView.setButtonClickListener(new OnClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1190171559);
                        ReportUtil.addClassCallTime(-1201612728);
                    }

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange1 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange1, "40577")) {
                            ipChange1.ipc$dispatch("40577", new Object[]{this, v});
                            return;
                        }
                        RouterUtils.openUrl(getContext(), schema);
                    }
                });
            }
        } else {
            // Clearing the listener before hiding the button means a reused cell cannot send a tap
            // to an earlier schemaUrl.
            mView.setButtonClickListener(null);
            mView.showButton(false);
        }
    }

    /**
     * Both post-bind hooks do nothing unless the dispatch check accepts them.
     */
    @Override
    public void postBindView(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40563")) {
            ipChange.ipc$dispatch("40563", new Object[]{this, data});
        }
    }

    @Override
    public void postUnBindView(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40568")) {
            ipChange.ipc$dispatch("40568", new Object[]{this, data});
        }
    }
}
