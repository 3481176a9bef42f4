/*
 * Shows a bottom-anchored dialog that lets the user drill down a tree of AirportPoi nodes and
 * reports the chosen leaf through OnPoiSelectListener. The caller passes the data, a search key
 * and the callback before the dialog is shown. onActivityCreated then measures the tree depth
 * along first children, finds the path to the leaf whose key matches the search key, and wires up
 * the tabs and the three lists. Each list's click handler checks the item and loads its children
 * into the next list, then posts a scroll-and-click on the item from the stored path, so a
 * previous choice is restored level by level. Checked flags are kept on the shared AirportPoi
 * objects themselves, so every adapter reads and writes the same state.
 */
package me.ele.address.app.airport;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;
import java.util.Stack;

import me.ele.address.R;
import me.ele.address.R2;
import me.ele.address.util.AddressPageHelper;
import me.ele.base.AppLogger;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.component.airport.AirportPoi;

/**
 * setData must be called before the dialog is shown; otherwise onActivityCreated finds no data and
 * dismisses at once.
 */
public class AirportFragment extends DialogFragment {

    private static final String TAG = "AirportFragment";

    @BindView(R2.id.layout_one)
    public View mLayoutOne;

    @BindView(R2.id.tv_tab_one)
    public CheckedTextView mTvTabOne;

    @BindView(R2.id.tv_tab_two)
    public CheckedTextView mTvTabTwo;

    @BindView(R2.id.tv_tab_three)
    public CheckedTextView mTvTabThree;

    @BindView(R2.id.tv_title)
    public TextView mTvTitle;
    @BindView(R2.id.rv_second)
    public RecyclerView mRvSecond;
    @BindView(R2.id.rv_third)
    public RecyclerView mRvThird;
    @BindView(R2.id.rv_fourth)
    public RecyclerView mRvFourth;
    /**
     * Top-level nodes; each node's children form the next level. The adapters mutate the checked
     * flags on these same objects.
     */
    private List<AirportPoi> airportList;
    private String searchName;
    private OnPoiSelectListener selectCallback;

    /**
     * Tree depth from computeDataLevel; a value above 3 turns on the three-tab header for the top
     * level.
     */
    private int dataLevel;
    /**
     * Path from a top-level node (index 0) down to the leaf matching searchName. Stays null when
     * searchName is empty.
     */
    private Stack<AirportPoi> selectedStack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.address_dialog_airport, container, false);
    }

    public void setData(List<AirportPoi> airportList, String searchName) {
        this.airportList = airportList;
        this.searchName = searchName;
    }

    public void setCallback(OnPoiSelectListener callback) {
        selectCallback = callback;
    }

    /**
     * An empty or null list gives depth 0, which also keeps computeDepth from calling get(0) on an
     * empty list.
     */
    private int computeDataLevel() {
        if (ListUtils.isEmpty(airportList)) {
            return 0;
        } else {
            return computeDepth(airportList, 0);
        }
    }

    // Depth of the tree, following the first child at each level
    private int computeDepth(List<AirportPoi> dataList, int level) {
        // Only the first node of each level is inspected, so uneven branches are not measured.
        // Example: [A] with A's children [B] and B a leaf gives 1 at A's level, then 2 at B's
        // level, so the result is 2.
        List<AirportPoi> children = dataList.get(0).getChildren();
        level += 1;
        if (ListUtils.isNotEmpty(children)) {
            return computeDepth(children, level);
        } else {
            return level;
        }
    }

    /**
     * Walks the subtree depth-first and unchecks every node; a null or empty list ends that
     * branch.
     */
    private void clearCheckedRecursive(List<AirportPoi> areaList) {
        if (!ListUtils.isEmpty(areaList)) {
            for (AirportPoi area : areaList) {
                area.setChecked(false);
                clearCheckedRecursive(area.getChildren());
            }
        }
    }

    private boolean isSelectionEmpty() {
        return selectedStack == null || selectedStack.isEmpty();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AddressPageHelper.beforeCreate(this, getActivity(), 1.23f);
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the animation style applies
        // to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Address_Dialog_AlphaAnim);
    }

    @Override
    public void onStart() {
        AddressPageHelper.beforeStart(this, getActivity(), 1.23f);
        super.onStart();
    }

    @Override
    public void onResume() {
        AddressPageHelper.beforeResume(this, getActivity(), 1.23f);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding here fills the view fields before onActivityCreated and setupViews use them.
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stops before any view setup so that setupViews and the tab logic never index into an
        // empty list.
        if (ListUtils.isEmpty(airportList)) {
            AppLogger.warn("Address", TAG, true, "onActivityCreated, dataList is empty");
            dismiss();
            return;
        }
        // Full screen width, 488dp tall, pinned to the bottom edge.
        final Window window = getDialog().getWindow();
        if (window != null) {
            //设置布局宽高
            int width = DensityUtils.getScreenWidth();
            int height = DensityUtils.dp2px(488.0f);
            window.setLayout(width, height);
            //设置布局位置
            window.setGravity(Gravity.BOTTOM);
        }
        dataLevel = computeDataLevel();
        // A shallow tree is only logged; setup continues with the second list holding the top
        // level.
        if (dataLevel < 3) {
            AppLogger.warn("Address", TAG, true, "onActivityCreated, mDataLevel < 3");
        }
        if (!TextUtils.isEmpty(searchName)) {
            // With no search key the stack stays null; isSelectionEmpty treats that as empty, so
            // every list starts from index 0.
            selectedStack = findPathByName(airportList, searchName);
        }
        setupViews();
    }

    // Path from the top level down to the leaf whose key matches, empty if none
    public static Stack<AirportPoi> findPathByName(List<AirportPoi> areaList, String name) {
        // Depth-first search in which the first match wins and only leaves are compared by key.
        // Example: A with children [B], B with children [C], C's key equal to name: the recursion
        // returns [C], then [B, C], then [A, B, C], because both push and add append to the end.
        Stack<AirportPoi> result = new Stack<>();
        if (ListUtils.isEmpty(areaList)) {
            return result;
        }
        for (AirportPoi area : areaList) {
            List<AirportPoi> children = area.getChildren();
            if (ListUtils.isEmpty(children)) {
                if (TextUtils.equals(name, area.getKey())) {
                    result.add(area);
                    break;
                }
            } else {
                Stack<AirportPoi> temp = findPathByName(children, name);
                if (!temp.isEmpty()) {
                    result.push(area);
                    result.addAll(temp);
                    break;
                }
            }
        }
        return result;
    }

    private void setupViews() {
        AddressPageHelper.applyTextSize(mTvTitle, 18);
        // With more than three levels, the first three top-level nodes become tabs and a tab's
        // children fill the second list.
        if (dataLevel > 3) {
            mLayoutOne.setVisibility(View.VISIBLE);
            bindTab(mTvTabOne, airportList, 0);
            bindTab(mTvTabTwo, airportList, 1);
            bindTab(mTvTabThree, airportList, 2);
        } else {
            mLayoutOne.setVisibility(View.GONE);
        }

        final Adapter adapterSecond = new Adapter(getContext());
        final Adapter adapterThird = new Adapter(getContext());
        final Adapter adapterFourth = new Adapter(getContext());

        // A leaf in the second list is reported immediately; a node with children fills the third
        // list instead.
        adapterSecond.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AirportPoi itemSelected = adapterSecond.getItem(position);
                adapterSecond.clearSelection();
                adapterSecond.setItemChecked(position, true);
                final List<AirportPoi> airportList = itemSelected.getChildren();
                if (ListUtils.isEmpty(airportList)) {
                    selectPoi(itemSelected);
                }
                else {
                    updateAdapter(mRvThird, airportList);
                    // The automatic click into the third list happens only when the tree is deeper
                    // than two levels.
                    if (dataLevel > 2) {
                        // Posting lets the third list lay out its new data before the scroll and
                        // click are attempted.
                        mRvThird.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToAndClick(AirportFragment.this, mRvThird,
                                        findSelectedIndex(AirportFragment.this, airportList));
                            }
                        });
                    }
                }
            }
        });
        setupRecycler(mRvSecond, adapterSecond);

        adapterThird.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AirportPoi itemSelected = adapterThird.getItem(position);
                adapterThird.clearSelection();
                adapterThird.setItemChecked(position, true);
                final List<AirportPoi> airportList = itemSelected.getChildren();
                if (ListUtils.isEmpty(airportList)) {
                    selectPoi(itemSelected);
                }
                else {
                    updateAdapter(mRvFourth, airportList);
                    // The fourth list is only scrolled and marked, never clicked, so restoring a
                    // selection never reports a POI without a user tap.
                    mRvFourth.post(new Runnable() {
                        @Override
                        public void run() {
                            final int selectedIndex = findSelectedIndex(AirportFragment.this, airportList);
                            mRvFourth.smoothScrollToPosition(selectedIndex);
                            adapterFourth.clearSelection();
                            // Without this check, the fallback index 0 would be marked checked
                            // even when no node of the path lies in this list.
                            if (hasSelectedIn(airportList)) {
                                adapterFourth.setItemChecked(selectedIndex, true);
                            }
                        }
                    });
                }
            }
        });
        setupRecycler(mRvThird, adapterThird);

        adapterFourth.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterFourth.clearSelection();
                adapterFourth.setItemChecked(position, true);
                selectPoi(adapterFourth.getItem(position));
            }
        });
        setupRecycler(mRvFourth, adapterFourth);

        // The starting tab follows the position of the path's first node among the top-level
        // nodes. An index above 2 or a missing node (-1) falls back to tab one. performClick
        // reaches onTabClicked through the ButterKnife binding.
        if (dataLevel > 3) {
            if (isSelectionEmpty()) {
                mTvTabOne.performClick();
            } else {
                AirportPoi first = selectedStack.get(0);
                int index = airportList.indexOf(first);
                switch (index) {
                    case 0:
                        mTvTabOne.performClick();
                        break;
                    case 1:
                        mTvTabTwo.performClick();
                        break;
                    case 2:
                        mTvTabThree.performClick();
                        break;
                    default:
                        mTvTabOne.performClick();
                        break;
                }
            }
        } else {
            // With three or fewer levels there are no tabs, and the top level goes straight into
            // the second list.
            updateAdapter(mRvSecond, airportList);
            mRvSecond.post(new Runnable() {
                @Override
                public void run() {
                    scrollToAndClick(AirportFragment.this, mRvSecond,
                            findSelectedIndex(AirportFragment.this, airportList));
                }
            });
        }
    }

    /**
     * Returns the index, in areaList, of the first node on the path that appears there, or 0 if
     * none does. Example: path [A, B, C] and list [X, B] gives 1. indexOf compares with equals.
     */
    private int computeSelectedIndex(List<AirportPoi> areaList) {
        if (isSelectionEmpty()) {
            return 0;
        }
        for (AirportPoi area : selectedStack) {
            int idx = areaList.indexOf(area);
            if (idx >= 0) {
                return idx;
            }
        }
        return 0;
    }

    /**
     * Uses the same scan as computeSelectedIndex but reports whether any node on the path appears
     * in the list, so index 0 can be told apart from the not-found fallback.
     */
    private boolean hasSelectedIn(List<AirportPoi> areaList) {
        if (isSelectionEmpty()) {
            return false;
        }
        for (AirportPoi area : selectedStack) {
            int idx = areaList.indexOf(area);
            if (idx >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A tab is shown only if a top-level node exists at its index. With two top-level nodes the
     * third tab becomes INVISIBLE, which keeps its space, and onTabClicked ignores it.
     */
    private void bindTab(TextView tabView, List<AirportPoi> areas, int index) {
        if (areas.size() >= index + 1) {
            tabView.setVisibility(View.VISIBLE);
            tabView.setText(areas.get(index).getName());
        } else {
            tabView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The overridden smoothScrollToPosition routes every smooth scroll through TopSmoothScroller,
     * so the target lands at the top of the list rather than just inside it.
     */
    private void setupRecycler(RecyclerView recyclerView, Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                TopSmoothScroller scroller = new TopSmoothScroller(getContext());
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The cast relies on setupRecycler having installed an Adapter. A full refresh is used because
     * the whole list is replaced.
     */
    private void updateAdapter(RecyclerView recyclerView, List<AirportPoi> airportList) {
        Adapter adapter = (Adapter) recyclerView.getAdapter();
        adapter.setData(airportList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The callback runs before dismiss; with no callback set the dialog still closes.
     */
    private void selectPoi(AirportPoi selected) {
        AppLogger.info("Address", TAG, true, "select poi: %s", selected);
        if (selectCallback != null) {
            selectCallback.callback(selected);
        }
        dismiss();
    }

    /**
     * Static forwarders that the anonymous Runnables call with the fragment passed in explicitly.
     */
    private static int findSelectedIndex(AirportFragment fragment, List<AirportPoi> areaList) {
        return fragment.computeSelectedIndex(areaList);
    }

    private static void scrollToAndClick(AirportFragment fragment, RecyclerView recyclerView, int selectedIndex) {
        fragment.scrollAndClick(recyclerView, selectedIndex);
    }

    /**
     * Scrolling is skipped for out-of-range positions. The click still fires after 100ms, but only
     * if a view holder exists for that position by then; otherwise the restore chain stops at this
     * level.
     */
    private void scrollAndClick(final RecyclerView recyclerView, final int position) {
        if (recyclerView.getAdapter().getItemCount() > position && position >= 0) {
            recyclerView.smoothScrollToPosition(position);
        }
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    viewHolder.itemView.performClick();
                }
            }
        }, 100L);
    }

    @OnClick({R2.id.tv_tab_one, R2.id.tv_tab_two, R2.id.tv_tab_three})
    public void onTabClicked(View tab) {
        // Invisible tabs are ignored. An already-checked tab is also ignored, so tapping the
        // current tab does not reload the second list.
        if (tab.getVisibility() != View.VISIBLE) {
            return;
        }
        final CheckedTextView checkedTextView = (CheckedTextView) tab;
        if (checkedTextView.isChecked()) {
            return;
        }
        // Only one tab stays checked: all three are cleared before the tapped one is set.
        mTvTabOne.setChecked(false);
        mTvTabTwo.setChecked(false);
        mTvTabThree.setChecked(false);
        checkedTextView.setChecked(true);
        int tabIndex;
        int id = tab.getId();
        if (id == R.id.tv_tab_two) {
            tabIndex = 1;
        } else if (id == R.id.tv_tab_three) {
            tabIndex = 2;
        } else {
            tabIndex = 0;
        }
        // The tab's index picks a top-level node, and that node's children become the second list.
        final List<AirportPoi> airportList = this.airportList.get(tabIndex).getChildren();
        updateAdapter(mRvSecond, airportList);
        mRvSecond.post(new Runnable() {
            @Override
            public void run() {
                scrollToAndClick(AirportFragment.this, mRvSecond,
                        findSelectedIndex(AirportFragment.this, airportList));
            }
        });
    }

    /**
     * Tapping the title row closes the dialog; the override gives ButterKnife a method to bind
     * that click to.
     */
    @OnClick(R2.id.rl_title)
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onPause() {
        AddressPageHelper.beforePause(this, getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        AddressPageHelper.beforeStop(this, getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        AddressPageHelper.beforeDestroy(this, getActivity());
        super.onDestroy();
    }

    public interface OnPoiSelectListener {
        void callback(AirportPoi selected);
    }

    /**
     * Displays one node; its checked state also sets bold or normal text, so the current choice
     * stands out.
     */
    public static final class AirportViewHolder extends RecyclerView.ViewHolder {

        public CheckedTextView nameView;

        public AirportViewHolder(View view) {
            super(view);
            nameView = (CheckedTextView) view.findViewById(R.id.ctv_name);
        }

        public void bindAirport(AirportPoi area) {
            nameView.setText(area.getName());
            final int style = area.isChecked() ? Typeface.BOLD : Typeface.NORMAL;
            nameView.setChecked(area.isChecked());
            nameView.setTypeface(Typeface.defaultFromStyle(style));
        }
    }

    public static final class Adapter extends RecyclerView.Adapter<AirportViewHolder> {

        private LayoutInflater inflater;
        private List<AirportPoi> dataList;
        private ItemClickListener itemClickListener;

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setData(List<AirportPoi> dataList) {
            this.dataList = dataList;
        }

        public void setOnItemClickListener(ItemClickListener listener) {
            itemClickListener = listener;
        }

        /**
         * Only rows whose flag actually changes are notified, which avoids rebinding the whole
         * list.
         */
        public void clearSelection() {
            if (ListUtils.isNotEmpty(dataList)) {
                for (int i = 0; i < dataList.size(); i++) {
                    AirportPoi area = dataList.get(i);
                    if (area.isChecked()) {
                        area.setChecked(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }

        /**
         * Positions outside the data, including negatives and null data, are ignored silently.
         */
        public void setItemChecked(int position, boolean checked) {
            if (position >= 0 && dataList != null && dataList.size() > position) {
                AirportPoi area = dataList.get(position);
                area.setChecked(checked);
                notifyItemChanged(position);
            }
        }

        public AirportPoi getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public AirportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = inflater.inflate(R.layout.address_item_airport, parent, false);
            final AirportViewHolder holder = new AirportViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens, not when the holder was
                        // created, so recycled rows report their current item.
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(AirportViewHolder holder, int position) {
            holder.bindAirport(getItem(position));
        }

        @Override
        public int getItemCount() {
            // A list with no data set yet shows zero rows.
            return dataList != null ? dataList.size() : 0;
        }
    }

    private interface ItemClickListener {

        void onItemClick(View view, int position);
    }

    public static final class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target item's top edge with the top of the list.
            return SNAP_TO_START;
        }
    }
}
