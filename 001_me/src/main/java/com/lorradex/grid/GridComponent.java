/*
 * Grid container that keeps the first child it is given as a template and, for each entry of a
 * JSON data list, renders a fresh copy of that template into the grid view. Item i goes to row i /
 * span at position i % span. Attributes set the direction, span counts, spacing and data. The
 * template's own layout size fixes the cell dimension along the direction, and the other dimension
 * is divided out of the view's size. Cells are rebuilt on reset and whenever the view gets a
 * positive size, but only once a template is bound and its fixed dimension is positive.
 */
package com.lorradex.grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.layout.AnimationContext;
import com.lorradex.layout.ContainerView;
import com.lorradex.template.ItemBinding;
import com.lorradex.template.TemplateEngine;
import com.lorradex.util.DimenUtils;
import com.lorradex.util.JsonMerger;
import com.lorradex.util.NumberUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网格组件。
 *
 * 只保留第一个子节点作为模板，按 dataList 的每一项复制出一个单元格。
 */
@VersionInfo(value = {0, 1, 103, 39})
public class GridComponent extends ContainerView<UgenGridView> {

    // Holds only "row" or "column" after setAttribute; it decides which count is the span and
    // which cell dimension comes from the template.
    public String gridDirection = "column";

    // Span in column direction and divisor for cell width; parseCount keeps it positive.
    public int columnCount = 3;

    // Span in row direction and divisor for cell height; parseCount keeps it positive.
    public int rowCount = 3;

    // Set by "gap" and used for either axis whose override is still the sentinel.
    public int defaultSpacing;

    // Integer.MIN_VALUE 表示未设置，此时使用 defaultSpacing
    public int verticalSpacingOverride = Integer.MIN_VALUE;

    // Set by "columnGap"; the same sentinel rule applies as for the vertical override.
    public int horizontalSpacingOverride = Integer.MIN_VALUE;

    // Null until "dataList" is set; entries that are not JSON objects render with an empty object.
    public JSONArray dataList;

    // Template width clamped at 0; it is the cell width in row direction and must be positive for
    // the grid to be ready.
    public int rowCellWidth;

    // Template height clamped at 0; it is the cell height in column direction and must be positive
    // for the grid to be ready.
    public int columnCellHeight;

    // First child bound; once set, bindSource ignores every later child.
    public AnimationContext dataSource;

    public ItemBinding.DynamicNode bindingInfo;

    public GridComponent(Context ctx) {
        super(ctx);
    }

    @Override
    public View createView() {
        return createGridView();
    }

    public UgenGridView createGridView() {
        UgenGridView view = new UgenGridView(context);
        view.setListener(this);
        return view;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Direction and spacing are pushed to the view before layoutCells so the rebuilt cells use
        // them.
        UgenGridView grid = getGridView();
        if (grid == null) {
            return;
        }
        grid.setGridDirection(gridDirection);
        grid.setHorizontalSpacing(getHorizontalSpacing());
        grid.setVerticalSpacing(getVerticalSpacing());
        layoutCells(grid);
    }

    @Override
    public void setAttribute(String name, String value) {
        super.setAttribute(name, value);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        switch (name) {
            case "gridDirection":
                // The match is case-sensitive, so "Row" also yields "column".
                if ("row".equals(value)) {
                    gridDirection = "row";
                } else {
                    gridDirection = "column";
                }
                break;
            case "columns":
                columnCount = parseCount(value);
                break;
            case "rows":
                rowCount = parseCount(value);
                break;
            case "gap":
                defaultSpacing = (int) DimenUtils.parseDimension(context, value);
                break;
            case "rowGap":
                verticalSpacingOverride = (int) DimenUtils.parseDimension(context, value);
                break;
            case "columnGap":
                horizontalSpacingOverride = (int) DimenUtils.parseDimension(context, value);
                break;
            case "dataList":
                // setAttribute does not lay out again, so a new list shows only after the next
                // reset or positive size change.
                dataList = JsonMerger.parseArray(value, (JSONArray) null);
                break;
            default:
                break;
        }
    }

    @Override
    public void addChild(AnimationContext child) {
        // Both overloads drop the layout params; only the first non-null child is kept as the
        // template.
        bindSource(child);
    }

    @Override
    public void addChild(AnimationContext child, ViewGroup.LayoutParams lp) {
        bindSource(child);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, which leaves the existing cells in place instead of clearing
        // them.
        if (w > 0 && h > 0) {
            layoutCells(getGridView());
        }
    }

    private int parseCount(String value) {
        // Non-numeric or non-positive input falls back to 3, e.g. "0" or "-2" gives 3.
        int count = NumberUtils.parseInt(value, 3);
        return count > 0 ? count : 3;
    }

    private int getDataCount() {
        return dataList != null ? dataList.length() : 0;
    }

    private int getVisibleCount() {
        return isGridReady() ? getDataCount() : 0;
    }

    private int getHorizontalSpacing() {
        return horizontalSpacingOverride != Integer.MIN_VALUE ? horizontalSpacingOverride : defaultSpacing;
    }

    private int getVerticalSpacing() {
        return verticalSpacingOverride != Integer.MIN_VALUE ? verticalSpacingOverride : defaultSpacing;
    }

    private boolean isGridReady() {
        if (bindingInfo == null) {
            return false;
        }
        if ("row".equals(gridDirection)) {
            return rowCellWidth > 0;
        }
        return columnCellHeight > 0;
    }

    private void bindSource(AnimationContext child) {
        if (child == null || dataSource != null) {
            return;
        }
        dataSource = child;
        bindingInfo = child.getNode();
        // Added to children so the base container tracks the template; negative layout sizes
        // become 0, which keeps the grid not ready.
        children.add(child);
        rowCellWidth = Math.max(child.getLayoutWidth(), 0);
        columnCellHeight = Math.max(child.getLayoutHeight(), 0);
    }

    private void layoutCells(UgenGridView grid) {
        if (grid == null) {
            return;
        }
        // Cleared before any early return, so stale cells disappear when the template, data or
        // size is missing.
        grid.removeAllItems();
        if (bindingInfo == null) {
            return;
        }
        if (!isGridReady()) {
            return;
        }
        int itemCount = getVisibleCount();
        if (itemCount <= 0) {
            return;
        }

        int contentWidth = grid.getWidth();
        int contentHeight = grid.getHeight();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }

        int cellWidth = computeCellWidth(contentWidth);
        int cellHeight = computeCellHeight(contentHeight);
        int span = getSpanCount();
        int rows = computeRowCount(itemCount, span);

        for (int i = 0; i < itemCount; i++) {
            int col = i % span;
            int row = i / span;
            // The final item also ends its row, so a partial last row is closed: with 7 items and
            // span 3, rows is 3, items 2, 5 and 6 end rows, and only item 6 is in the last row.
            boolean isLastInRow = (col == span - 1) || (i == itemCount - 1);
            boolean isLastRow = (row == rows - 1);
            CellHolder holder = createCellHolder();
            if (holder == null) {
                // A failed render leaves that slot unfilled; later items keep their computed row
                // and position.
                continue;
            }
            grid.addItem(holder.itemView, row, isLastInRow, isLastRow, cellWidth, cellHeight);
            // Data is bound after the view is added to the grid.
            holder.binder.updateData(getItemData(i));
        }
    }

    private int getSpanCount() {
        if ("row".equals(gridDirection)) {
            return rowCount > 0 ? rowCount : 3;
        }
        return columnCount > 0 ? columnCount : 3;
    }

    private int computeRowCount(int itemCount, int span) {
        if (itemCount <= 0) {
            return 0;
        }
        // Ceiling division, e.g. 7 items with span 3 gives (7 + 2) / 3 = 3 rows.
        return Math.max((itemCount + Math.max(span, 1) - 1) / Math.max(span, 1), 1);
    }

    private JSONObject getItemData(int index) {
        Object value = null;
        // opt returns null for an out-of-range index, so missing and non-object entries both get
        // an empty object.
        if (index >= 0 && dataList != null) {
            value = dataList.opt(index);
        }
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return new JSONObject();
    }

    private int computeCellWidth(int contentWidth) {
        if ("row".equals(gridDirection)) {
            return rowCellWidth;
        }
        // Example: width 300, padding 10 on each side, 3 columns and spacing 5 give 300 - 20 - 10
        // = 270, so cells are 90 wide; the floor of 1 covers too-narrow views.
        int usableWidth = contentWidth
                - (int) paddingLeft
                - (int) paddingRight
                - (columnCount - 1) * getHorizontalSpacing();
        return Math.max(usableWidth / columnCount, 1);
    }

    private int computeCellHeight(int contentHeight) {
        if ("column".equals(gridDirection)) {
            return columnCellHeight;
        }
        // Same split as the width, using the vertical padding, row count and vertical spacing.
        int usableHeight = contentHeight
                - (int) paddingTop
                - (int) paddingBottom
                - (rowCount - 1) * getVerticalSpacing();
        return Math.max(usableHeight / rowCount, 1);
    }

    private CellHolder createCellHolder() {
        // Each cell gets its own engine that shares the container's store, interceptor, action
        // handler and scope; null is returned if rendering yields no view.
        TemplateEngine binder = new TemplateEngine(context);
        binder.bindTemplate(null, store);
        binder.setInterceptor(interceptor);
        binder.setActionHandler(actionHandler);
        binder.setGlobalScope(actionContext);
        AnimationContext<View> animationContext = binder.renderFromNode(bindingInfo);
        if (animationContext == null || animationContext.getView() == null) {
            return null;
        }
        binder.refreshWidgetTree(animationContext);
        View view = animationContext.getView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes the cell view ask to fill whatever size its parent gives it.
        view.setLayoutParams(params);
        return new CellHolder(binder, view);
    }

    private UgenGridView getGridView() {
        // Null until createView has set a grid view, or if the view is another type.
        if (view instanceof UgenGridView) {
            return (UgenGridView) view;
        }
        return null;
    }

    @VersionInfo(value = {0, 1, 103, 33})
    private static class CellHolder {
        public final TemplateEngine binder;
        public final View itemView;

        private CellHolder(TemplateEngine binder, View view) {
            this.binder = binder;
            this.itemView = view;
        }
    }
}
