/*
 * Builds a tab bar from one inflated layout holding two child views, an open tab layout and a
 * close layout, and keeps the two in step. Setup calls for pager, skin, images, selection, menu
 * edge and tab listeners are passed to the open layout only. When the open layout reports its menu
 * opening, the close layout is opened and an outside MenuChangedListener is told. When the close
 * layout reports closing, the open layout is closed and the listener is told. Every method first
 * asks the hot-patch hook, and if the hook handles that method it dispatches there and returns
 * without running the body.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Px;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.DisplayUtils;
import me.ele.newretail.channel.entity.ChannelTabImage;
import me.ele.newretail.channel.skin.ChannelSkin;
import me.ele.performance.core.AppMethodBeat;

public class ChannelTabLayout extends FrameLayout {

    // Hot-patch hook: when set and supporting a method id, the call is dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * Both views are looked up by id in initView and are used below without null checks. The
     * inflated layout must therefore contain these ids with these view types.
     */
    protected ChannelTabOpenLayout mOpenLayout;
    protected ChannelTabCloseLayout mCloseLayout;

    /**
     * Optional. While it is null, menu changes are handled between the two children but are not
     * reported outward.
     */
    private MenuChangedListener onMenuChangedListener;

    static {
        // AppMethodBeat.i and AppMethodBeat.o bracket each body with the same id. Every early
        // return below calls o first, so each i is matched by an o.
        AppMethodBeat.i(18758);
        ReportUtil.addClassCallTime(1045177431);
        AppMethodBeat.o(18758);
    }

    public ChannelTabLayout(Context context) {
        this(context, null);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so initView runs once per instance, after
     * FrameLayout's own setup.
     */
    public ChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(18746);
        initView();
        AppMethodBeat.o(18746);
    }

    /**
     * Static, so callers can reserve space before any instance exists. The height is a fixed 40 dp
     * converted by DisplayUtils.dpToPx, not a measured value.
     */
    @Px
    public static int getTabLayoutHeight() {
        AppMethodBeat.i(18747);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17857")) {
            // The hook returns an Object, and this cast unboxes it to int, so a null result would
            // throw here.
            int intValue = (Integer) ipChange.ipc$dispatch("17857", new Object[0]);
            AppMethodBeat.o(18747);
            return intValue;
        }
        int height = DisplayUtils.dpToPx(40.0F);
        AppMethodBeat.o(18747);
        return height;
    }

    private void initView() {
        AppMethodBeat.i(18748);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17861")) {
            ipChange.ipc$dispatch("17861", new Object[]{this});
            AppMethodBeat.o(18748);
            return;
        }
        // Passing this as the root attaches the inflated children to this FrameLayout. That is why
        // findViewById can find them on the next lines.
        inflate(getContext(), R.layout.newretail_channel_tab_layout, this);
        mOpenLayout = (ChannelTabOpenLayout) findViewById(R.id.open_layout);
        mCloseLayout = (ChannelTabCloseLayout) findViewById(R.id.close_layout);
        // Cross-wiring the two children lets each drive the other without either holding a
        // reference to its sibling.
        mOpenLayout.setOnMenuOpenListener(new ChannelTabOpenLayout.MenuOpenListener() {

            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(18743);
                ReportUtil.addClassCallTime(-606834908);
                ReportUtil.addClassCallTime(697568511);
                AppMethodBeat.o(18743);
            }

            @Override
            public void onMenuOpen() {
                AppMethodBeat.i(18742);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17709")) {
                    ipChange.ipc$dispatch("17709", new Object[]{this});
                    AppMethodBeat.o(18742);
                    return;
                }
                // The close layout is switched before the outside listener runs, so the listener
                // sees the new state.
                mCloseLayout.open();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuOpened();
                }
                AppMethodBeat.o(18742);
            }
        });

        // Mirror of the open wiring: a close reported by the close layout closes the open layout.
        mCloseLayout.setOnMenuCloseListener(new ChannelTabCloseLayout.OnMenuCloseListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(18745);
                ReportUtil.addClassCallTime(-606834907);
                ReportUtil.addClassCallTime(-455270785);
                AppMethodBeat.o(18745);
            }

            @Override
            public void onMenuClosed() {
                AppMethodBeat.i(18744);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "17698")) {
                    ipChange.ipc$dispatch("17698", new Object[]{this});
                    AppMethodBeat.o(18744);
                    return;
                }
                // The open layout is closed first and the listener is told afterwards, the same
                // order as on opening.
                mOpenLayout.close();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuClosed();
                }
                AppMethodBeat.o(18744);
            }
        });
        AppMethodBeat.o(18748);
    }

    /**
     * Only the open layout is bound to the pager. This class gives the close layout no pager,
     * skin, images or tabs.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        AppMethodBeat.i(18749);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17891")) {
            ipChange.ipc$dispatch("17891", new Object[]{this, viewPager});
            AppMethodBeat.o(18749);
            return;
        }
        mOpenLayout.setupWithViewPager(viewPager);
        AppMethodBeat.o(18749);
    }

    public void setUpSkin(ChannelSkin theme) {
        AppMethodBeat.i(18750);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17888")) {
            ipChange.ipc$dispatch("17888", new Object[]{this, theme});
            AppMethodBeat.o(18750);
            return;
        }
        mOpenLayout.setUpSkin(theme);
        AppMethodBeat.o(18750);
    }

    public void setTabImage(List<ChannelTabImage> channelTabImageList) {
        AppMethodBeat.i(18751);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17881")) {
            ipChange.ipc$dispatch("17881", new Object[]{this, channelTabImageList});
            AppMethodBeat.o(18751);
            return;
        }
        mOpenLayout.setTabImage(channelTabImageList);
        AppMethodBeat.o(18751);
    }

    /**
     * The position is forwarded unchanged, and this method does no range check of its own.
     */
    public void select(int position) {
        AppMethodBeat.i(18752);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17866")) {
            ipChange.ipc$dispatch("17866", new Object[]{this, position});
            AppMethodBeat.o(18752);
            return;
        }
        mOpenLayout.select(position);
        AppMethodBeat.o(18752);
    }

    /**
     * The edge value is forwarded unchanged to the open layout.
     */
    public void updateMenuEdge(int edge) {
        AppMethodBeat.i(18753);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17898")) {
            ipChange.ipc$dispatch("17898", new Object[]{this, edge});
            AppMethodBeat.o(18753);
            return;
        }
        mOpenLayout.updateMenuEdge(edge);
        AppMethodBeat.o(18753);
    }

    /**
     * Closes both children directly. This method does not itself call onMenuChangedListener.
     */
    public void close() {
        AppMethodBeat.i(18754);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17850")) {
            ipChange.ipc$dispatch("17850", new Object[]{this});
            AppMethodBeat.o(18754);
            return;
        }
        mOpenLayout.close();
        mCloseLayout.close();
        AppMethodBeat.o(18754);
    }

    public void setOnTabChangedListener(ChannelTabOpenLayout.TabChangedListener listener) {
        AppMethodBeat.i(18755);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17877")) {
            ipChange.ipc$dispatch("17877", new Object[]{this, listener});
            AppMethodBeat.o(18755);
            return;
        }
        mOpenLayout.setOnTabChangedListener(listener);
        AppMethodBeat.o(18755);
    }

    public void setTabItemExpoCallBack(ChannelTabOpenLayout.TabItemExpoCallback callback) {
        AppMethodBeat.i(18756);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17885")) {
            ipChange.ipc$dispatch("17885", new Object[]{this, callback});
            AppMethodBeat.o(18756);
            return;
        }
        mOpenLayout.setTabItemExpoCallBack(callback);
        AppMethodBeat.o(18756);
    }

    /**
     * Replaces any earlier listener. Passing null stops notifications, because both child
     * callbacks check for null before calling it.
     */
    public void setOnMenuChangedListener(MenuChangedListener onMenuChangedListener) {
        AppMethodBeat.i(18757);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17873")) {
            ipChange.ipc$dispatch("17873", new Object[]{this, onMenuChangedListener});
            AppMethodBeat.o(18757);
            return;
        }
        this.onMenuChangedListener = onMenuChangedListener;
        AppMethodBeat.o(18757);
    }

    /**
     * Fired from the two child listeners set in initView. onMenuOpened comes after the close
     * layout has been opened, and onMenuClosed comes after the open layout has been closed.
     */
    public interface MenuChangedListener {
        void onMenuOpened();

        void onMenuClosed();
    }

}
