/*
 * Shows a bottom-sheet dialog where the user picks a leaf from a tree of AirportPoi items. The top
 * level appears either as up to three tabs (trees more than three levels deep) or directly in the
 * first list, and deeper levels fill the second and third lists in turn. Callers hand in the tree,
 * an optional preselected id and a SelectCallback before the dialog starts. onActivityCreated
 * measures the depth, rebuilds the path to the preselected leaf and calls setupLists. Each click
 * on an item with children fills the next list; a click on a leaf reports it and dismisses.
 * Checked state lives on the shared AirportPoi objects, not in the adapters.
 */
package me.ele.address.app;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Stack;

import me.ele.R;
import me.ele.address.util.ElderDensityUtils;
import me.ele.address.util.TopSmoothScroller;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.airport.AirportPoi;

public class AirportFragment extends DialogFragment {

    private static final String TAG = "AirportFragment";
    /**
     * Depth measured along first children only; a value above 3 turns on the tab row, and a value
     * above 2 turns on auto-clicking in the third list.
     */
    private int dataLevel;
    private TextView titleView;
    private SelectCallback callback;
    private String selectedPoiId;
    /**
     * Path from a top-level item down to the preselected leaf, root first; null when no id was
     * given, which isSelectionEmpty treats like an empty path.
     */
    private Stack<AirportPoi> selectedStack;
    private List<AirportPoi> dataList;
    private View layoutOne;
    private CheckedTextView tabOne;
    private CheckedTextView tabTwo;
    private CheckedTextView tabThree;
    private RecyclerView recyclerSecond;
    private RecyclerView recyclerThird;
    private RecyclerView recyclerFourth;

    /**
     * Depth-first search that matches the id only against leaves and returns the path to the first
     * match in list order, or an empty stack. Example: for [A -> [B -> [C(id x)]]] and id x, the
     * innermost call returns [C], B's call pushes B then adds it to give [B, C], and A's call
     * gives [A, B, C].
     */
    public static Stack<AirportPoi> buildPath(List<AirportPoi> poiList, String poiId) {
        Stack<AirportPoi> selectedStack = new Stack<>();
        if (CollectionUtils2.isCollectionEmpty(poiList)) {
            return selectedStack;
        }
        for (AirportPoi poi : poiList) {
            List<AirportPoi> nextItems = poi.getNextItems();
            if (CollectionUtils2.isCollectionEmpty(nextItems)) {
                if (TextUtils.equals(poiId, poi.getPoiId())) {
                    selectedStack.add(poi);
                    break;
                }
            } else {
                // A branch whose subtree holds no match is skipped, so only ancestors of the
                // matched leaf end up on the stack.
                Stack<AirportPoi> resultStack = buildPath(nextItems, poiId);
                if (resultStack.isEmpty()) {
                    continue;
                }
                selectedStack.push(poi);
                selectedStack.addAll(resultStack);
                break;
            }
        }
        return selectedStack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.address_fragment_aiport_list, container, false);
    }

    public void setData(List<AirportPoi> list, String poiId) {
        this.dataList = list;
        this.selectedPoiId = poiId;
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The elder-mode scaling turned on here, in onStart and in onResume is turned off again in
        // onDestroy, onStop and onPause respectively.
        ElderDensityUtils.enableElderModeScaled(this, getActivity(), 1.23F);
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme supplies the bottom-sheet look.
        this.setStyle(0, R.style.Address_BottomSheetDialog);
    }

    @Override
    public void onStart() {
        ElderDensityUtils.enableElderModeForPageScaled(this, getActivity(), 1.23F);
        super.onStart();
    }

    @Override
    public void onResume() {
        ElderDensityUtils.enableElderModeForListScaled(this, getActivity(), 1.23F);
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.titleView = view.findViewById(R.id.tv_title);
        this.layoutOne = view.findViewById(R.id.layout_one_layout);
        this.tabOne = view.findViewById(R.id.tv_tab_one);
        this.tabTwo = view.findViewById(R.id.tv_tab_two);
        this.tabThree = view.findViewById(R.id.tv_tab_three);
        this.recyclerSecond = view.findViewById(R.id.recycler_view_second);
        this.recyclerThird = view.findViewById(R.id.recycler_view_third);
        this.recyclerFourth = view.findViewById(R.id.recycler_view_fourth);

        //点击事件
        View.OnClickListener tabListener = this::onTabClicked;
        tabOne.setOnClickListener(tabListener);
        tabTwo.setOnClickListener(tabListener);
        tabThree.setOnClickListener(tabListener);
        view.findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without data there is nothing to show, so the dialog closes before any list is set up.
        if (CollectionUtils2.isCollectionEmpty(dataList)) {
            AppLogger.logWarn("Address", TAG, true, "onActivityCreated, dataList is empty");
            dismiss();
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // Full screen width, fixed height of 488 dp, pinned to the bottom of the screen.
            window.setLayout(ScreenUtil2.getScreenWidth(), ElderDensityUtils.dpToPx(BaseApplication.get(), 488.0F));
            window.setGravity(Gravity.BOTTOM);
        }
        dataLevel = computeDataLevel();
        // Shallow trees are only logged; setupLists still runs and shows them without tabs.
        if (dataLevel < 3) {
            AppLogger.logWarn("Address", TAG, true, "onActivityCreated, mDataLevel < 3");
        }
        if (!TextUtils.isEmpty(selectedPoiId)) {
            this.selectedStack = buildPath(dataList, selectedPoiId);
        }
        setupLists();
    }

    private int computeDataLevel() {
        if (CollectionUtils2.isCollectionEmpty(dataList)) {
            return 0;
        }
        return computeDepth(dataList, 0);
    }

    /**
     * Follows only the first item at each level, so it treats the tree as equally deep everywhere.
     * Example: [A -> [B -> [C]]] goes 1 at A, 2 at B, 3 at C, and C has no children, so the result
     * is 3.
     */
    private int computeDepth(List<AirportPoi> dataList, int level) {
        AirportPoi dataFirst = dataList.get(0);
        List<AirportPoi> nextItems = dataFirst.getNextItems();
        level++;
        if (CollectionUtils2.isCollectionNotEmpty(nextItems)) {
            return computeDepth(nextItems, level);
        } else {
            return level;
        }
    }

    private void clearChecked(List<AirportPoi> list) {
        if (CollectionUtils2.isCollectionEmpty(list)) {
            return;
        }
        for (AirportPoi poi : list) {
            poi.setChecked(false);
            clearChecked(poi.getNextItems());
        }
    }

    private boolean isSelectionEmpty() {
        return null == selectedStack || selectedStack.isEmpty();
    }

    /**
     * Receives the leaf the user chose, just before the dialog dismisses itself.
     */
    public interface SelectCallback {
        void callback(AirportPoi poi);
    }

    private interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 点击事件
     */
    private void onPoiSelected(AirportPoi poi) {
        // Reached only for leaves; the dialog always closes afterwards, even with no callback set.
        AppLogger.logDebugGson("Address", TAG, true, "select poi: %s", poi);
        if (callback != null) {
            callback.callback(poi);
        }
        dismiss();
    }

    private void setupLists() {
        ElderDensityUtils.setTextSizeSp(titleView, 18);
        // With tabs, the first three top-level items become tab labels and the second list shows
        // the children of the chosen tab.
        if (dataLevel > 3) {
            this.layoutOne.setVisibility(View.VISIBLE);
            bindTab(tabOne, dataList, 0);
            bindTab(tabTwo, dataList, 1);
            bindTab(tabThree, dataList, 2);
        } else {
            this.layoutOne.setVisibility(View.GONE);
        }

        Adapter adapterSecond = new Adapter(getContext());
        Adapter adapterThird = new Adapter(getContext());
        Adapter adapterFourth = new Adapter(getContext());
        adapterSecond.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final AirportPoi item = adapterSecond.getItem(position);
                // Unchecks the old row before checking the new one, so at most one row in this
                // list stays checked.
                adapterSecond.clearSelection();
                adapterSecond.setItemChecked(position, true);
                List<AirportPoi> nextItems = item.getNextItems();
                if (CollectionUtils2.isCollectionEmpty(nextItems)) {
                    onPoiSelected(item);
                } else {
                    updateList(recyclerThird, nextItems);
                    if (dataLevel > 2) {
                        // Posted so the third list has laid out its new items before it is
                        // scrolled and clicked, which continues the preselection one level down.
                        recyclerThird.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollAndClick(recyclerThird, findSelectedIndex(nextItems));
                            }
                        });
                    }
                }
            }
        });
        setupRecyclerView(recyclerSecond, adapterSecond);

        adapterThird.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final AirportPoi item = adapterThird.getItem(position);

                adapterThird.clearSelection();
                adapterThird.setItemChecked(position, true);

                List<AirportPoi> nextItems = item.getNextItems();
                if (CollectionUtils2.isCollectionEmpty(nextItems)) {
                    onPoiSelected(item);
                } else {
                    updateList(recyclerFourth, nextItems);
                    // Unlike the levels above, the fourth list is only scrolled and checked, never
                    // auto-clicked, so no leaf is chosen without the user tapping it.
                    recyclerFourth.post(new Runnable() {
                        @Override
                        public void run() {
                            final int index = findSelectedIndex(nextItems);
                            recyclerFourth.smoothScrollToPosition(index);
                            adapterFourth.clearSelection();
                            // findSelectedIndex falls back to 0, so the row is checked only when
                            // the path really passes through this list.
                            if (containsSelected(nextItems)) {
                                adapterFourth.setItemChecked(index, true);
                            }
                        }
                    });
                }
            }
        });
        setupRecyclerView(recyclerThird, adapterThird);

        adapterFourth.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterFourth.clearSelection();
                adapterFourth.setItemChecked(position, true);
                onPoiSelected(adapterFourth.getItem(position));
            }
        });
        setupRecyclerView(recyclerFourth, adapterFourth);

        //4级或以上有tabs
        if (dataLevel > 3) {
            // performClick goes through onTabClicked, which fills the second list for that tab.
            if (isSelectionEmpty()) {
                tabOne.performClick();
            } else {
                final AirportPoi selectedFirst = selectedStack.get(0);
                // The position of the path's root among the top-level items picks the tab; 0, -1
                // (not found) and any value above 2 all fall to the first tab.
                final int index = dataList.indexOf(selectedFirst);
                switch (index) {
                    case 1:
                        tabTwo.performClick();
                        break;
                    case 2:
                        tabThree.performClick();
                        break;
                    default:
                        tabOne.performClick();
                        break;
                }

            }
        } else {
            // Without tabs, the top level itself goes into the second list, and the posted
            // auto-click starts the cascade from there.
            updateList(recyclerSecond, dataList);
            recyclerSecond.post(new Runnable() {
                @Override
                public void run() {
                    scrollAndClick(recyclerSecond, findSelectedIndex(dataList));
                }
            });
        }
    }

    /**
     * Walks the path from its root and returns the first position found in items; 0 when there is
     * no path or no match, so the first row is picked by default. Example: path [A, B, C] against
     * items [D, B] finds no A, then B at 1, and returns 1. Matching relies on AirportPoi.equals
     * through indexOf.
     */
    private int findSelectedIndex(List<AirportPoi> items) {
        if (isSelectionEmpty()) {
            return 0;
        }
        for (AirportPoi selected : selectedStack) {
            int index = items.indexOf(selected);
            if (index >= 0) {
                return index;
            }
        }
        return 0;
    }

    private boolean containsSelected(List<AirportPoi> items) {
        if (isSelectionEmpty()) {
            return false;
        }
        for (AirportPoi selected : selectedStack) {
            if (items.indexOf(selected) >= 0) {
                return true;
            }
        }
        return false;
    }

    private void bindTab(TextView tab, List<AirportPoi> list, int index) {
        // INVISIBLE rather than GONE keeps the tab's space in the row; onTabClicked ignores tabs
        // that are not visible.
        if (list.size() < index + 1) {
            tab.setVisibility(View.INVISIBLE);
            return;
        }
        tab.setVisibility(View.VISIBLE);
        AirportPoi exampleFirst = list.get(index);
        tab.setText(exampleFirst.getName());
    }

    private void setupRecyclerView(RecyclerView view, Adapter adapter) {
        // Every smoothScrollToPosition on these lists is routed through TopSmoothScroller instead
        // of the layout manager's default scroller.
        view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(getContext());
                topSmoothScroller.setTargetPosition(position);
                startSmoothScroll(topSmoothScroller);
            }
        });
        view.setAdapter(adapter);
    }

    private void updateList(RecyclerView view, List<AirportPoi> items) {
        // Assumes setupRecyclerView already installed an Adapter on this view; the cast fails for
        // any other adapter.
        Adapter adapter = (Adapter) view.getAdapter();
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    private void scrollAndClick(final RecyclerView view, final int position) {
        // The scroll happens only for a position inside the list, but the delayed click below is
        // scheduled either way.
        if (view.getAdapter().getItemCount() > position && position >= 0) {
            view.smoothScrollToPosition(position);
        }
        // After 100 ms the row is clicked only if a view holder is already laid out for that
        // position; otherwise nothing is clicked and the cascade stops at this list.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.performClick();
                }
            }
        }, 100);
    }

    public void onTabClicked(View v) {
        // performClick still reaches an invisible tab, so it is rejected here.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        CheckedTextView checkedTextView = (CheckedTextView) v;
        // Clicking the tab that is already checked does nothing, so it does not reload the second
        // list or auto-click again.
        if (checkedTextView.isChecked()) {
            return;
        }

        tabOne.setChecked(false);
        tabTwo.setChecked(false);
        tabThree.setChecked(false);

        checkedTextView.setChecked(true);

        // Tab one and any unknown id map to index 0; the chosen index must exist in dataList,
        // which bindTab only guarantees for tabs it made visible.
        int index = 0;
        switch (v.getId()) {
            case R.id.tv_tab_two:
                index = 1;
                break;
            case R.id.tv_tab_three:
                index = 2;
                break;
        }
        final List<AirportPoi> nextItems = dataList.get(index).getNextItems();
        updateList(recyclerSecond, nextItems);
        recyclerSecond.post(new Runnable() {
            @Override
            public void run() {
                scrollAndClick(recyclerSecond, findSelectedIndex(nextItems));
            }
        });
    }

    public static final class Adapter extends RecyclerView.Adapter<ViewHolder> {

        private LayoutInflater inflater;
        /**
         * The list is held by reference, so checked flags set here show on the caller's AirportPoi
         * objects.
         */
        private List<AirportPoi> items;
        private ItemClickListener itemClickListener;

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<AirportPoi> items) {
            this.items = items;
        }

        public void setOnItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * Notifies only the rows whose flag actually changed instead of rebinding the whole list.
         */
        public void clearSelection() {
            if (CollectionUtils2.isCollectionNotEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    AirportPoi item = items.get(i);
                    if (item.isChecked()) {
                        item.setChecked(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }

        public void setItemChecked(int position, boolean checked) {
            // Out-of-range positions and an unset list are ignored, unlike getItem, which does no
            // bounds check.
            if (position < 0 || items == null || items.size() <= position) {
                return;
            }
            AirportPoi item = items.get(position);
            item.setChecked(checked);
            notifyItemChanged(position);

        }

        public AirportPoi getItem(int position) {
            return items.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.address_item_airport_list_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read when the click happens rather than at bind time, so
                        // it follows later changes to the list.
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(getItem(position));
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        CheckedTextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_text);
        }

        public void bind(AirportPoi data) {
            nameView.setText(data.getName());
            boolean checked = data.isChecked();
            nameView.setChecked(checked);
            // A checked row is shown bold and in the checked state; a rebound unchecked row is set
            // back to normal.
            nameView.setTypeface(Typeface.defaultFromStyle(checked ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    @Override
    public void onPause() {
        // Each disable call undoes the enable call made at the matching lifecycle step earlier.
        ElderDensityUtils.disableElderMode(this, getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        ElderDensityUtils.disableElderModeForPage(this, getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ElderDensityUtils.disableElderModeForList(this, getActivity());
        super.onDestroy();
    }
}
