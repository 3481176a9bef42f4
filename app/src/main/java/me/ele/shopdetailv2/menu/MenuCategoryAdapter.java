/*
 * Category list adapter built on TemplateAdapter: rows take their view type key from each model's
 * type, clicks are forwarded with the model's own index, and toggleChildren inserts or removes a
 * parent's children just below it. It keeps its own copy of the list, which the constructor and
 * setData replace.
 */
package me.ele.shopdetailv2.menu;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.log.LogFacade;

public class MenuCategoryAdapter extends TemplateAdapter<MenuCategoryModel> {

  /**
   * A separate copy, so changes made by insertItems or removeItems in the base class do not reach
   * it.
   */
  private List<MenuCategoryModel> items;
  private ItemClickListener<MenuCategoryModel> itemClickListener;

  public MenuCategoryAdapter(List<MenuCategoryModel> items) {
    super(items);
    this.items = new ArrayList<>(items);
  }

  @Override
  public void setData(List<MenuCategoryModel> items) {
    super.setData(items);
    this.items = new ArrayList<>(items);
  }

  public void setItemClickListener(ItemClickListener<MenuCategoryModel> listener) {
    this.itemClickListener = listener;
  }

  @Override
  public String getTypeKey(int position) {
    return getItem(position).type;
  }

  @Override
  public void renderItem(@NonNull RecyclerView.ViewHolder viewHolder, View view, MenuCategoryModel model, int position) {
    // Rows of view type 0 that are TextViews show placeholder text with their position; all others
    // use the template rendering.
    if (getItemViewType(position) == 0 && view instanceof TextView) {
      ((TextView) view).setText("cate item - " + position);
    } else {
      super.renderItem(viewHolder, view, model, position);
    }
  }

  @Override
  protected void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
    if (itemClickListener != null) {
      MenuCategoryModel item = getItem(position);
      // A position with no item is logged with the item count instead of being forwarded.
      if (item == null) {
        LogFacade.error("shop", "throwable",
            "menu_performItemClick position=" + position + ",count=" + getItemCount(),
            new Throwable("performItemClick"));
      } else {
        // Passes the model's index field, not the adapter position.
        itemClickListener.onItemClick(viewHolder, view, item.index, item);
      }
    }
  }

  @Override
  protected boolean hasClickHandler() {
    return true;
  }

  /**
   * itemIndex is read from this class's copy as of the last setData, not from the rows now shown,
   * and an index outside it throws. The expanded flag turns repeated expand or collapse calls into
   * no-ops, and a parent without children is ignored.
   */
  public void toggleChildren(int itemIndex, boolean expand) {
    MenuCategoryModel parent = items.get(itemIndex);
    if (parent.children == null) return;

    if (expand) {
      if (parent.expanded) return;
      parent.expanded = true;
      int insertIndex = itemIndex + 1;
      int count = insertItems(parent.children, insertIndex);
      // Notifies with the count insertItems reports: if a parent at index 2 yields 3, rows 3 to 5
      // are announced as inserted.
      notifyItemRangeInserted(insertIndex, count);
    } else {
      if (!parent.expanded) return;
      parent.expanded = false;
      int removeIndex = itemIndex + 1;
      int count = removeItems(parent.children);
      notifyItemRangeRemoved(removeIndex, count);
    }
  }


}
