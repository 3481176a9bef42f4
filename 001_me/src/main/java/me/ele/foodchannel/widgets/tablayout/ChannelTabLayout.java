/*
 * Inflates a menu layout and a close strip on top of each other in a frame and links them both
 * ways. When the menu layout reports that it opened, the close strip animates in and the outer
 * listener hears onMenuOpened. When the close strip reports a close, from a tap or from close(),
 * the menu layout closes and the outer listener hears onMenuClosed. Every other public instance
 * method only forwards to the menu layout. Both child references are set once in initView, which
 * runs during construction.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Px;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.DensityUtils;
import me.ele.foodchannel.skin.ChannelSkin;

/**
 * <h><font color="blue">ChannelTabLayout.java</font></h>
 * 类目选择布局
 * 里面包含两个子View 一个是open时候的layout {@link ChannelTabOpenLayout} 一个是{@link ChannelTabCloseLayout}
 */
public class ChannelTabLayout extends FrameLayout {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-944487234);
    }

    /**
     * @return tabLayout 的高度
     */
    @Px
    public static int getTabLayoutHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8675")) {
            return ((Integer) ipChange.ipc$dispatch("8675", new Object[0])).intValue();
        }
        // A fixed 32 dp converted to pixels by DensityUtils; it does not depend on any instance.
        return DensityUtils.dp2px(32F);
    }

    /**
     * Both child references come from the inflated layout by id and are cast to these types, so
     * that layout must contain these ids as these view classes.
     */
    protected ChannelTabCloseLayout mCloseLayout;
    protected ChannelTabOpenLayout mOpenLayout;
    /**
     * Optional; every use checks it for null.
     */
    private OnMenuChangedListener onMenuChangedListener;

    public ChannelTabLayout(Context context) {
        this(context, null);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8678")) {
            ipChange.ipc$dispatch("8678", new Object[]{this});
            return;
        }
        // Inflation must come before the findViewById calls below, or they would find no children.
        inflate(getContext(), R.layout.channel_tab_layout, this);
        mOpenLayout = (ChannelTabOpenLayout) findViewById(R.id.open_layout);
        mCloseLayout = (ChannelTabCloseLayout) findViewById(R.id.close_layout);
        mOpenLayout.setOnMenuOpenListener(new ChannelTabOpenLayout.MenuOpenListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1414131253);
                ReportUtil.addClassCallTime(564684984);
            }

            @Override
            public void onMenuOpen() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8715")) {
                    ipChange.ipc$dispatch("8715", new Object[]{this});
                    return;
                }
                // On open, the close strip starts animating before the outer listener is told.
                mCloseLayout.open();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuOpened();
                }
            }
        });
        mCloseLayout.setOnMenuCloseListener(new ChannelTabCloseLayout.OnMenuCloseListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1414131252);
                ReportUtil.addClassCallTime(692678648);
            }

            @Override
            public void onMenuClosed() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8661")) {
                    ipChange.ipc$dispatch("8661", new Object[]{this});
                    return;
                }
                // This runs when the close strip's close animation starts, so the menu layout
                // closes together with the strip's fade-out.
                mOpenLayout.close();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuClosed();
                }
            }
        });
    }

    /**
     * Only the menu layout knows about pages, so ViewPager binding, skin, data, provider,
     * selection and edge updates all go straight to it.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8706")) {
            ipChange.ipc$dispatch("8706", new Object[]{this, viewPager});
            return;
        }
        mOpenLayout.setupWithViewPager(viewPager);
    }

    public void setUpSkin(ChannelSkin skin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8702")) {
            ipChange.ipc$dispatch("8702", new Object[]{this, skin});
            return;
        }
        mOpenLayout.setUpSkin(skin);
    }

    public void onDataUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8682")) {
            ipChange.ipc$dispatch("8682", new Object[]{this});
            return;
        }
        mOpenLayout.onDataUpdate();
    }

    public void setProvider(ChannelTabProvider.TabProvider provider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8699")) {
            ipChange.ipc$dispatch("8699", new Object[]{this, provider});
            return;
        }
        mOpenLayout.setProvider(provider);
    }

    public void select(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8686")) {
            ipChange.ipc$dispatch("8686", new Object[]{this, new Integer(position)});
            return;
        }
        mOpenLayout.select(position);
    }

    public void updateMenuEdge(int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8707")) {
            ipChange.ipc$dispatch("8707", new Object[]{this, new Integer(height)});
            return;
        }
        mOpenLayout.updateMenuEdge(height);
    }

    /**
     * Closes both children directly. When the close strip's animation starts, its listener above
     * calls mOpenLayout.close() again and notifies the outer onMenuClosed. An external close
     * therefore reaches listeners the same way a tap does.
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8670")) {
            ipChange.ipc$dispatch("8670", new Object[]{this});
            return;
        }
        mOpenLayout.close();
        mCloseLayout.close();
    }

    /**
     * Tab selection events come only from the menu layout, so the listener is registered there and
     * not kept here.
     */
    public void setOnTabChangedListener(ChannelTabOpenLayout.TabChangedListener onTabChangedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8695")) {
            ipChange.ipc$dispatch("8695", new Object[]{this, onTabChangedListener});
            return;
        }
        mOpenLayout.setOnTabChangedListener(onTabChangedListener);
    }

    /**
     * Replaces any earlier listener; null stops open and close notifications.
     */
    public void setOnMenuChangedListener(OnMenuChangedListener onMenuChangedListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8692")) {
            ipChange.ipc$dispatch("8692", new Object[]{this, onMenuChangedListener});
            return;
        }
        this.onMenuChangedListener = onMenuChangedListener;
    }

    /**
     * Called after the children have started reacting: onMenuOpened after the close strip starts
     * opening, and onMenuClosed after the menu layout is closed.
     */
    public interface OnMenuChangedListener {
        void onMenuOpened();

        void onMenuClosed();
    }

}
