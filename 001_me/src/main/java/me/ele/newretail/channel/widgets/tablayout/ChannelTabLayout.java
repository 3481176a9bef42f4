/*
 * Stacks a ChannelTabOpenLayout and a ChannelTabCloseLayout and wires their menu events to each
 * other, forwarding them to an optional MenuChangedListener. When the open layout reports the menu
 * opened, the close bar animates in and onMenuOpened is passed on. When the close bar reports a
 * close, at the start of its close animation, the open layout is closed and onMenuClosed is passed
 * on. The view pager, skin, tab images, selection, menu edge and tab callbacks are handed straight
 * to the open layout. close() closes both children. The close bar's own listener then also reaches
 * the open layout and notifies onMenuClosed.
 */
package me.ele.newretail.channel.widgets.tablayout;

import android.content.Context;
import android.support.annotation.Px;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.List;

import me.ele.base.ViewBinder;
import me.ele.base.utils.DensityUtils;
import me.ele.newretail.R;
import me.ele.newretail.channel.skin.ChannelSkin2;
import me.ele.newretail.channel.model.CategoryItem;

public class ChannelTabLayout extends FrameLayout {

    /**
     * Set by ChannelTabLayout_ViewBinding from R.id.close_layout.
     */
    @BindView(2131493496)
    public ChannelTabCloseLayout mCloseLayout;
    /**
     * Set by ChannelTabLayout_ViewBinding from R.id.open_layout.
     */
    @BindView(2131494479)
    public ChannelTabOpenLayout mOpenLayout;
    /**
     * Optional outer listener. Both forwarding callbacks check it for null, so leaving it unset is
     * allowed.
     */
    public MenuChangedListener onMenuChangedListener;

    public interface MenuChangedListener {
        void onMenuClosed();

        void onMenuOpened();
    }

    /**
     * Static and fixed at 40 dp converted to pixels, so callers can reserve space without an
     * instance or a finished layout pass.
     */
    @Px
    public static int getTabLayoutHeight() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52350);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(52350, new Object[0])).intValue();
        }
        return DensityUtils.dp2px(40.0f);
    }

    public ChannelTabLayout(Context context) {
        this(context, null);
        InstantFixClassMap.get(10848, 52347);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(10848, 52348);
    }

    public ChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(10848, 52349);
        initView();
    }

    /**
     * Inflation must come before binding so that both child fields are non-null when the listeners
     * are attached. Wiring both children here means the open and close paths are connected before
     * any outside call reaches them.
     */
    private void initView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52351);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52351, this);
            return;
        }
        inflate(getContext(), R.layout.newretail_channel_tab_layout, this);
        ViewBinder.bind(this);
        mOpenLayout.setOnMenuOpenListener(new ChannelTabOpenLayout.OnMenuOpenListener() {
            {
                InstantFixClassMap.get(10846, 52343);
            }

            @Override
            public void onMenuOpened() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(10846, 52344);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(52344, this);
                    return;
                }
                // The close bar starts animating in before the outer listener is told the menu
                // opened.
                mCloseLayout.open();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuOpened();
                }
            }
        });
        mCloseLayout.setOnMenuCloseListener(new ChannelTabCloseLayout.MenuCloseListener() {
            {
                InstantFixClassMap.get(10847, 52345);
            }

            @Override
            public void onMenuClosed() {
                IncrementalChange incrementalChange = InstantFixClassMap.get(10847, 52346);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(52346, this);
                    return;
                }
                // Keeps the open layout in step with the close bar whenever the bar starts
                // closing, whether from its own icon tap or from close() below.
                mOpenLayout.close();
                if (onMenuChangedListener != null) {
                    onMenuChangedListener.onMenuClosed();
                }
            }
        });
    }

    public void setupWithViewPager(ViewPager vp) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52352);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52352, this, vp);
        } else {
            mOpenLayout.setupWithViewPager(vp);
        }
    }

    public void setUpSkin(ChannelSkin2 skin) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52353);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52353, this, skin);
        } else {
            mOpenLayout.setUpSkin(skin);
        }
    }

    public void setTabImage(List<CategoryItem> itemList) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52354);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52354, this, itemList);
        } else {
            mOpenLayout.setTabImage(itemList);
        }
    }

    public void select(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52355);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52355, this, new Integer(position));
        } else {
            mOpenLayout.select(position);
        }
    }

    /**
     * Passes the value through unchanged. Any meaning of the right edge is decided by
     * ChannelTabOpenLayout.
     */
    public void updateMenuEdge(int right) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52356);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52356, this, new Integer(right));
        } else {
            mOpenLayout.updateMenuEdge(right);
        }
    }

    /**
     * The open layout is closed directly here and, through the close bar's listener, again when
     * the bar's animation starts. The outer onMenuClosed arrives only by that second path.
     */
    public void close() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52357);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52357, this);
            return;
        }
        mOpenLayout.close();
        mCloseLayout.close();
    }

    public void setOnTabChangedListener(ChannelTabOpenLayout.OnTabChangedListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52358);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52358, this, listener);
        } else {
            mOpenLayout.setOnTabChangedListener(listener);
        }
    }

    public void setTabItemExpoCallBack(ChannelTabOpenLayout.TabItemExpoCallBack tabItemExpoCallBack) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52359);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52359, this, tabItemExpoCallBack);
        } else {
            mOpenLayout.setTabItemExpoCallBack(tabItemExpoCallBack);
        }
    }

    /**
     * Replaces any earlier listener. A null value silences both open and close notifications.
     */
    public void setOnMenuChangedListener(MenuChangedListener onMenuChangedListener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10848, 52360);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(52360, this, onMenuChangedListener);
        } else {
            this.onMenuChangedListener = onMenuChangedListener;
        }
    }
}
