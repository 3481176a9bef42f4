/*
 * Supplies rows for a list of filter options, where each row shows the child at one position of a
 * FilterOption group. The mode given to the constructor picks which of three binding routines in
 * the nested view holder draws every row. In the primary mode the constructor also scans the group
 * once to decide whether the list is flat, and that flag stays fixed even if setFilterGroup later
 * swaps the group. Selection lives in each option's selectedState field: selectOption writes it
 * and getView reads it while drawing, and selectOption does not refresh the list itself.
 */
package me.ele.search.views.o2ofilter.submenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtils2;
import me.ele.search.views.o2ofilter.model.FilterOption;

public class FilterOptionAdapter extends BaseAdapter {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, each guarded
     * method hands its arguments to ipc$dispatch and returns that result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    /**
     * The mode picks the bind method getView calls; a value outside these three binds nothing, so
     * a row keeps its inflated or previously bound content.
     */
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    public static final int MODE_PLAIN = 3;
    private final Context mContext;
    private final int mMode;
    private FilterOption mFilterGroup;

    /**
     * Computed only for MODE_PRIMARY; the other modes keep the default true and never read it.
     */
    private boolean mFlatList = true;

    static {
        ReportUtil.addClassCallTime(-1603998781);
    }

    public FilterOptionAdapter(int mode, Context context, FilterOption attrInfo) {
        mMode = mode;
        mContext = context;
        this.mFilterGroup = attrInfo;

        // Example: children A with no children and B with two children, so the loop stops at B and
        // mFlatList becomes false; an all-leaf group keeps it true.
        if (mode == MODE_PRIMARY) {
            // A null group gives a length of 0, so the loop is skipped and the flag stays true.
            int len = attrInfo != null ? attrInfo.getChildCount() : 0;
            for (int i = 0; i < len; i++) {
                if (attrInfo.getChild(i).getChildCount() > 0) {
                    // if any item holds children, use non-flat representation.
                    mFlatList = false;
                    break;
                }
            }
        }
    }

    public void setFilterGroup(FilterOption filterGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30644")) {
            ipChange.ipc$dispatch("30644", new Object[]{this, filterGroup});
            return;
        }
        mFilterGroup = filterGroup;
    }

    @Override
    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30632")) {
            return ((Integer) ipChange.ipc$dispatch("30632", new Object[]{this})).intValue();
        }
        // With no group the list is empty, so getView never reaches getOption on a null group.
        return mFilterGroup != null ? mFilterGroup.getChildCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30636")) {
            return ((Long) ipChange.ipc$dispatch("30636", new Object[]{this, Integer.valueOf(position)})).longValue();
        }
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public FilterOption getOption(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30634")) {
            return (FilterOption) ipChange.ipc$dispatch("30634", new Object[]{this, Integer.valueOf(position)});
        }
        // There is no null or range check here: callers must set a group and pass a position from
        // 0 to getCount() - 1.
        return mFilterGroup.getChild(position);
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30641")) {
            return (View) ipChange.ipc$dispatch("30641", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }
        OptionViewHolder vh;
        // A new row is inflated and its holder stores itself as the view's tag; a recycled row
        // gets that same holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sc_item_filter_popup_list_main, parent, false);
            vh = new OptionViewHolder(convertView);
        } else {
            vh = (OptionViewHolder) convertView.getTag();
        }

        FilterOption attr = getOption(position);
        // Only the secondary mode also passes the whole group, which the holder keeps in mOption.
        if (mMode == MODE_PRIMARY) {
            vh.bindSingleLevel(attr, mFlatList);
        } else if (mMode == MODE_SECONDARY) {
            vh.bindSubItem(mFilterGroup, attr);
        } else if (mMode == MODE_PLAIN) {
            vh.bindPlain(attr);
        }
        return convertView;
    }

    public int getSelectedIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30640")) {
            return ((Integer) ipChange.ipc$dispatch("30640", new Object[]{this})).intValue();
        }

        if (mFilterGroup != null) {
            // The lookup is left to the group; -1 stands for no group set.
            return mFilterGroup.findSelectedIndex();
        } else {
            return -1;
        }
    }

    public void selectOption(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30645")) {
            ipChange.ipc$dispatch("30645", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        // Marks only the child at index as selected and clears the rest, so an out-of-range index
        // such as -1 clears all of them. With no group getCount is 0, so the loop never touches a
        // null mFilterGroup.
        int len = getCount();
        for (int i = 0; i < len; ++i) {
            mFilterGroup.getChild(i).selectedState = (index == i);
        }
    }

    /**
     * Holds one row's text, select-flag and container views and paints them for a mode. Each
     * holder resolves its colors once from the application context.
     */
    public static class OptionViewHolder {
        private static transient IpChange $ipChange;

        public TextView textView;
        public View selectFlagView;
        public View containerView;

        /**
         * Set only by bindSubItem, and to the enclosing group rather than the row's own option.
         */
        FilterOption mOption = null;

        private final int mHighlightColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_suggest_highlight);
        private final int mTextColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_text_medium);
        private final int mWhiteColor = ContextCompat.getColor(BaseApplication.get(), R.color.white);
        private final int mBackgroundColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_filter_background);
        private final int mLighterBackgroundColor = ContextCompat.getColor(BaseApplication.get(), R.color.sc_filter_background_lighter);

        static {
            ReportUtil.addClassCallTime(-852897710);
        }

        public OptionViewHolder(View convertView) {
            // Tagging the row with its holder lets getView reuse it when the row is recycled.
            convertView.setTag(this);
            textView = (TextView) convertView.findViewById(R.id.sc_o2o_filter_popup_item_text);
            selectFlagView = convertView.findViewById(R.id.sc_o2o_filter_popup_item_select_flag);
            containerView = convertView.findViewById(R.id.sc_o2o_filter_popup_item_container);
        }

        public void bindSingleLevel(FilterOption attr, boolean flatList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30626")) {
                ipChange.ipc$dispatch("30626", new Object[]{this, attr, Boolean.valueOf(flatList)});
                return;
            }
            textView.setText(attr.text);
            textView.setTextColor(attr.selectedState ? mHighlightColor : mTextColor);

            // A flat list marks selection with the flag on a white background. Otherwise the flag
            // stays hidden and only the background shows selection and depth.
            if (flatList) {
                selectFlagView.setVisibility(attr.selectedState ? View.VISIBLE : View.GONE);
                containerView.setBackgroundColor(mWhiteColor);
            } else if (hasActiveChildren(attr)) {
                selectFlagView.setVisibility(View.GONE);

                containerView.setBackgroundColor(attr.selectedState ? mLighterBackgroundColor : mBackgroundColor);
            } else {
                selectFlagView.setVisibility(View.GONE);

                containerView.setBackgroundColor(attr.selectedState ? mWhiteColor : mBackgroundColor);
            }
        }

        private boolean hasActiveChildren(FilterOption attr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30631")) {
                return ((Boolean) ipChange.ipc$dispatch("30631", new Object[]{this, attr})).booleanValue();
            }
            // Looks two levels down: it is true only when at least one child of attr has children
            // of its own.
            int len = attr.getChildCount();
            for (int i = 0; i < len; i++) {
                if (attr.getChild(i).getChildCount() > 0) {
                    return true;
                }
            }
            return false;
        }

        public void bindSubItem(FilterOption group, FilterOption option) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30628")) {
                ipChange.ipc$dispatch("30628", new Object[]{this, group, option});
                return;
            }
            mOption = group;
            // The option is kept on the text view so code that holds only that view can get it
            // back.
            textView.setTag(option);
            textView.setText(option.text);
            textView.setTextColor(option.selectedState ? mHighlightColor : mTextColor);
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin = ScreenUtils2.dp2pxRounded(7.0F);

            boolean hasChild = option.getChildCount() > 0;
            if (hasChild) {
                // items with children never show the select indicator
                selectFlagView.setVisibility(View.GONE);
            } else {
                // leaf items show the select indicator when selected
                selectFlagView.setVisibility(option.selectedState ? View.VISIBLE : View.GONE);
            }
            // Selected sub-items sit on white; the rest use the lighter background, which sets
            // them apart from the primary column's base background.
            containerView.setBackgroundColor(option.selectedState ? mWhiteColor : mLighterBackgroundColor);
            // Leaf rows get a non-clickable container; rows with children leave the current
            // clickable state unchanged.
            if(option.getChildCount() <= 0){
                containerView.setClickable(false);
            }
        }

        public void bindPlain(FilterOption attr) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "30629")) {
                ipChange.ipc$dispatch("30629", new Object[]{this, attr});
                return;
            }
            textView.setText(attr.text);
            textView.setTextColor(attr.selectedState ? mHighlightColor : mTextColor);

            // Plain rows are always white and show selection with both the highlight color and the
            // flag.
            containerView.setBackgroundColor(mWhiteColor);
            selectFlagView.setVisibility(attr.selectedState ? View.VISIBLE : View.GONE);
        }
    }
}
