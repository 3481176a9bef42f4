/*
 * Shows one page of extension-panel buttons as a four-column grid of square cells, each with an
 * icon, a title and a press mask. initData takes a slice of the caller's button list, works out
 * the cell size from the screen width and installs a fresh GroupAdapter. The adapter builds or
 * reuses cells, loads each icon through the image loader given to setCallBack, and handles touches
 * itself. When a touch is released, the stored listener receives the position, the mask view and
 * the button item. The loader and listener are read at bind time and click time, so they should be
 * set before the page is shown or tapped.
 */
package me.ele.im.limoo.activity.extension;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.im.base.utils.Utils;
import me.ele.im.location.DisplayUtil;
import me.ele.im.uikit.EIMImageLoaderAdapter;

public class ExtensionPanelViewPagerItemView extends FrameLayout {
    private static transient IpChange $ipChange;

    /**
     * Caches the three child views of one grid cell; it is stored as the cell's tag so that a
     * reused cell skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public View clickMaskView;
    }

    /**
     * Read only inside onItemClick, when a touch is released, not when it is set.
     */
    private ExtensionPanelViewPager.OnClickListener mListener;
    private GridView mGroupGridView;

    private Intent mConfig;

    /**
     * Written by initData and used by getView as both the width and the height of each cell; it
     * stays 0 until initData runs.
     */
    private int mItemWidth;
    /**
     * Read on every bind in getView; while it is null, cells get their titles but no icons.
     */
    private EIMImageLoaderAdapter imageLoader;

    public ExtensionPanelViewPagerItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.im_panel_extension_grid_layout, this, true);

        mGroupGridView = (GridView) findViewById(R.id.gridView);
    }

    public void setCallBack(EIMImageLoaderAdapter callBack) {
        IpChange $ipChange = ExtensionPanelViewPagerItemView.$ipChange;
        // When AndroidInstantRuntime.support reports a handler for this id, the call and its
        // arguments go to ipc$dispatch and the local body is skipped; every method in this
        // document opens with the same check.
        if (AndroidInstantRuntime.support($ipChange, "20065")) {
            $ipChange.ipc$dispatch("20065", new Object[]{this, callBack});
        } else {
            imageLoader = callBack;
        }

    }

    public void setOnClickListener(ExtensionPanelViewPager.OnClickListener listener) {
        IpChange $ipChange = ExtensionPanelViewPagerItemView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20070")) {
            $ipChange.ipc$dispatch("20070", new Object[]{this, listener});
        } else {
            mListener = listener;
        }

    }

    /**
     * Requires 0 <= start <= min(size, end), or subList throws IndexOutOfBoundsException; an end
     * beyond the list is clamped to its size.
     */
    public void initData(ArrayList<PanelBtnItem> mPanelBtnList, int start, int end) {
        IpChange $ipChange = ExtensionPanelViewPagerItemView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20063")) {
            $ipChange.ipc$dispatch("20063", new Object[]{this, mPanelBtnList, new Integer(start), new Integer(end)});
            return;
        }
        // The sublist is a view backed by mPanelBtnList, not a copy; for example, size 10, start 8
        // and end 16 give items 8 and 9.
        List<PanelBtnItem> subList = mPanelBtnList.subList(start, Math.min(mPanelBtnList.size(), end));
        // Four cells share the screen width minus 10dp; if the screen is 1080 px and dpToPx(10)
        // returns 30, each cell is 1050 / 4 = 262 px after integer division.
        mItemWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(10.0F)) / 4;
        mGroupGridView.setColumnWidth(mItemWidth);
        // A new adapter is built on each call, so calling it again replaces the page's previous
        // contents.
        GroupAdapter adapter = new GroupAdapter(getContext(), subList);
        mGroupGridView.setAdapter(adapter);
    }

    public void setConfig(Intent config) {
        IpChange $ipChange = ExtensionPanelViewPagerItemView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "20067")) {
            $ipChange.ipc$dispatch("20067", new Object[]{this, config});
        } else {
            mConfig = config;
        }

    }

    public class GroupAdapter extends BaseAdapter {
        private static transient IpChange $ipChange;

        private List<PanelBtnItem> mDatas;
        protected LayoutInflater mInflater;

        public GroupAdapter(Context context, List<PanelBtnItem> data) {
            mDatas = data;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            IpChange $ipChange = GroupAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20096")) {
                return ((Number) $ipChange.ipc$dispatch("20096", new Object[]{this})).intValue();
            }
            // A null list counts as an empty grid.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            IpChange $ipChange = GroupAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20103")) {
                return ((Number) $ipChange.ipc$dispatch("20103", new Object[]{this, new Integer(position)})).longValue();
            }
            // The id is just the position, so ids do not follow an item if the list changes.
            return position;
        }

        @Override
        public PanelBtnItem getItem(int position) {
            IpChange $ipChange = GroupAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20099")) {
                return (PanelBtnItem) $ipChange.ipc$dispatch("20099", new Object[]{this, new Integer(position)});
            }
            // Positions at or past the end give null; getView and onItemClick both check for that.
            if (mDatas != null && position < mDatas.size()) {
                return mDatas.get(position);
            }

            return null;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            IpChange $ipChange = GroupAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20106")) {
                return (View) $ipChange.ipc$dispatch("20106", new Object[]{this, new Integer(position), view, parent});
            }

            final ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent; the cell's layout params are set further down on
                // every bind.
                view = mInflater.inflate(R.layout.im_panel_extension_grid_item_layout, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.textView = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.clickMaskView = view.findViewById(R.id.click_mask);
                // The listener is created only when a cell is first inflated, and it captures that
                // cell's holder.
                view.setOnTouchListener(new View.OnTouchListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "20053")) {
                            return ((Boolean) change.ipc$dispatch("20053", new Object[]{this, v, event})).booleanValue();
                        }
                        // Show the press mask while touched, fire the click on release or cancel
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                viewHolder.clickMaskView.setVisibility(View.VISIBLE);
                                break;

                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                viewHolder.clickMaskView.setVisibility(View.GONE);
                                onItemClick(viewHolder.clickMaskView, position);
                                break;

                            default:
                                break;
                        }

                        // Returning true consumes every event, so the GridView's own item-click
                        // handling never sees these touches; clicks reach the caller only through
                        // onItemClick.
                        return true;
                    }
                });
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final PanelBtnItem item = getItem(position);
            // A position with no item returns the cell unbound, keeping whatever content it had
            // before.
            if (item == null) {
                return view;
            }
            viewHolder.textView.setText(item.title);
            if (imageLoader != null) {
                // Asks for a 60dp square image; the final argument is passed as 0.
                int width = Utils.dp2px(view.getContext(), 60.0F);
                EIMImageLoaderAdapter.Quality quality = new EIMImageLoaderAdapter.Quality(width, width);

                imageLoader.loadImage(item.icon, viewHolder.imageView, quality, 0);
            }
            try {
                // Every bind makes the cell mItemWidth by mItemWidth. A failure here is ignored,
                // and the cell keeps its earlier params.
                view.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
            } catch (Exception e) {
            }

            return view;
        }

        private void onItemClick(View v, int position) {
            IpChange $ipChange = GroupAdapter.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "20114")) {
                $ipChange.ipc$dispatch("20114", new Object[]{this, v, new Integer(position)});
                return;
            }
            // The item is looked up again when the touch is released, and nothing fires if the
            // position no longer maps to an item.
            PanelBtnItem item = getItem(position);
            if (item == null) {
                return;
            }
            mListener.onClick(position, v, item);
        }
    }
}
