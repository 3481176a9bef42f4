/*
 * Shows a TreePicker inside a bottom-sheet dialog, with a title and a close button. Callers may
 * set the title, data, styles and click listeners before or after the view exists: each setter
 * stores the value in a field and also applies it to the live view if there is one. onViewCreated
 * then pushes every stored value into the freshly inflated views and flushes the queued listeners.
 * After the dialog is built, onActivityCreated finds the enclosing sheet container and fixes its
 * peek height so the sheet cannot be swiped away.
 */
package me.ele.component.treepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;

public class TreePickerDialogFragment extends BottomSheetDialogFragment {

    /**
     * Computed once when the class loads and shared by all instances; it is used both as the
     * inflated view's height and as the sheet's peek height, so the sheet opens exactly as tall as
     * its content.
     */
    private static int peekHeight = ScreenUtil2.dpToPx(449.0F);
    private TextView titleView;
    private TreePicker treePicker;
    private String title;
    private List<? extends TreeNode2> data;
    private TreeNode2 selectedNode;
    private List<TreePicker.LevelStyle> styles;
    private View rootView;
    /**
     * Listeners added while treePicker is still null wait here until onViewCreated hands them to
     * the picker.
     */
    private ArrayList<TreePicker.OnItemClickListener2> pendingClickListeners = new ArrayList<>();
    private ArrayList<TreePicker.OnItemLongClickListener> pendingLongClickListeners = new ArrayList<>();

    public static TreePickerDialogFragment newInstance() {
        return new TreePickerDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set in onCreate, before the dialog is created, or it has no effect.
        setStyle(STYLE_NORMAL, R.style.TransparentBgBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.bk_fragment_tree_picker_dialog_list_dialog, container, false);
        // Forcing the root to peekHeight keeps the content the same height as the sheet's
        // collapsed state.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Kept so configureBottomSheet, which runs later, can walk up from it to the sheet
        // container.
        rootView = view;
        rootView.setBackground(getResources().getDrawable(R.drawable.bk_address_tree_picker_bg));
        titleView = view.findViewById(R.id.title);
        // Applies a title given by setTitle before the view existed; later calls update titleView
        // directly.
        titleView.setText(title);

        ImageView closeButton = view.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        treePicker = view.findViewById(R.id.tree_picker);
        // styles may still be null here if setStyles was never called.
        treePicker.setStyleList(styles);
        if (pendingClickListeners != null && !pendingClickListeners.isEmpty()) {
            for (TreePicker.OnItemClickListener2 listener : pendingClickListeners) {
                treePicker.addOnItemClickListener(listener);
            }
            // Clearing the queue after flushing keeps the same listener from being added twice if
            // the view is created again.
            pendingClickListeners.clear();
        }
        if (pendingLongClickListeners != null && !pendingLongClickListeners.isEmpty()) {
            for (TreePicker.OnItemLongClickListener listener : pendingLongClickListeners) {
                treePicker.addOnItemLongClickListener(listener);
            }
            pendingLongClickListeners.clear();
        }
        treePicker.setAdapterCreator(new TreePicker.AdapterCreator() {
            @Override
            public NodeAdapter createAdapter2() {
                // Each call returns a new Adapter, so no adapter instance is shared between calls.
                Adapter adapter = new Adapter();
                return adapter;
            }

            @Override
            public void bindAdapter(NodeAdapter adapter, int depth, List<? extends TreeNode2> data, boolean selectable) {
            }
        });
        // Data is set last, after styles, listeners and the adapter creator are in place on the
        // picker.
        treePicker.setData(data, selectedNode);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated, which places the view into the dialog, so the sheet
        // ancestor can now be found from rootView.
        configureBottomSheet();
    }

    /**
     * Safe to call before the dialog is shown: the values are kept and applied in onViewCreated;
     * once the picker exists they are applied at once.
     */
    public void setData(List<? extends TreeNode2> data, TreeNode2 selectedNode) {
        this.data = data;
        this.selectedNode = selectedNode;
        if (treePicker != null) {
            treePicker.setData(data, selectedNode);
        }
    }

    public void setStyles(List<TreePicker.LevelStyle> styles) {
        this.styles = styles;
        if (treePicker != null) {
            treePicker.setStyleList(styles);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * If no sheet ancestor is found, the behavior keeps its defaults.
     */
    private void configureBottomSheet() {
        View sheet = findBottomSheet(rootView);
        if (sheet != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(sheet);
            bottomSheetBehavior.setPeekHeight(peekHeight);
            bottomSheetBehavior.setHideable(false);
        }
    }

    /**
     * Walks up the parent chain until a view with id design_bottom_sheet is found, e.g. content ->
     * FrameLayout(design_bottom_sheet) returns the FrameLayout after one step. The loop stops and
     * returns null when a parent is no longer a View, such as the window root.
     */
    private View findBottomSheet(View v) {
        View parent = null;
        while (v.getParent() instanceof View) {
            final View view = (View) v.getParent();
            if (view.getId() == R.id.design_bottom_sheet) {
                parent = view;
                break;
            } else {
                v = view;
            }
        }
        return parent;
    }

    /**
     * Routes the listener to the queue or to the picker depending on whether the view has been
     * created yet.
     */
    public void addItemClickListener(TreePicker.OnItemClickListener2 listener) {
        if (treePicker == null) {
            pendingClickListeners.add(listener);
        } else {
            treePicker.addOnItemClickListener(listener);
        }
    }

    /**
     * Before the view exists, this removes one matching entry from the queue, compared with
     * equals.
     */
    public void removeItemClickListener(TreePicker.OnItemClickListener2 listener) {
        if (treePicker == null) {
            pendingClickListeners.remove(listener);
        } else {
            treePicker.removeOnItemClickListener(listener);
        }
    }

    /**
     * Before the view exists, this empties only the queue; once the picker exists, it clears the
     * picker's own list instead.
     */
    public void clearItemClickListeners() {
        if (treePicker == null) {
            pendingClickListeners.clear();
        } else {
            treePicker.removeAllOnItemClickListener();
        }
    }

    public void addItemLongClickListener(TreePicker.OnItemLongClickListener listener) {
        if (treePicker == null) {
            pendingLongClickListeners.add(listener);
        } else {
            treePicker.addOnItemLongClickListener(listener);
        }
    }

    public void removeItemLongClickListener(TreePicker.OnItemLongClickListener listener) {
        if (treePicker == null) {
            pendingLongClickListeners.remove(listener);
        } else {
            treePicker.removeOnItemLongClickListener(listener);
        }
    }

    public void clearItemLongClickListeners() {
        if (treePicker == null) {
            pendingLongClickListeners.clear();
        } else {
            treePicker.removeAllOnItemLongClickListener();
        }
    }

    /**
     * Row adapter handed to the picker; it delegates creating and binding to the typed
     * createHolder and bindHolder.
     */
    public class Adapter extends NodeAdapter {

        private TreePicker.LevelStyle style;

        @NonNull
        @Override
        public TreeNodeViewHolder createNodeViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void bindNode(@NonNull TreeNodeViewHolder holder, int position, TreeNode2 node) {
            // The cast holds because createNodeViewHolder only ever returns Holder instances.
            bindHolder((Holder) holder, position, node);
        }

        public void setStyle(TreePicker.LevelStyle style) {
            this.style = style;
        }

        @Override
        public int getBackgroundColor() {
            return style != null ? style.textColor : 0;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (style != null) {
                recyclerView.setBackgroundColor(style.textColor);
            }
        }

        @NonNull
        public Holder createHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView;
            // Selectable levels use the leaf layout, which carries a divider; other levels use the
            // plain item layout.
            if (isSelectable()) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_address_picker_leaf_item, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bk_address_picker_item, parent, false);
            }

            TextView textView = itemView.findViewById(R.id.text_view);
            // divider may be null when the layout has no such view, which is why bindHolder checks
            // it.
            View divider = itemView.findViewById(R.id.divider);
            return new Holder(itemView, textView, divider);
        }

        public void bindHolder(@NonNull Holder holder, int position, TreeNode2 node) {
            holder.textView.setText(node == null ? null : node.getName());
            if (isSelectable() && holder.divider != null) {
                // Hides the divider on the last row only: with 5 items, position 4 is GONE and
                // positions 0 to 3 are VISIBLE.
                holder.divider.setVisibility(holder.getAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
            // 背景颜色
            if (style != null) {
                holder.itemView.setBackgroundColor(holder.isSelected() ? style.backgroundColor : style.selectedColor);
            }
        }

    }

    /**
     * Keeps the text and divider views so binding does not repeat findViewById for each row.
     */
    public class Holder extends NodeAdapter.TreeNodeViewHolder {
        public TextView textView;
        public View divider;

        /**
         * This constructor leaves textView and divider null.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
        }

        public Holder(@NonNull View itemView, TextView textView, View divider) {
            super(itemView);
            this.textView = textView;
            this.divider = divider;
        }
    }
}
