/*
 * Builds the menu's two lists, a category RecyclerView and a food RecyclerView, inside this
 * FrameLayout according to layoutType. Callers set the presenter, layout type and category size,
 * then call buildLayout. Views made on an earlier build are kept and re-parented rather than
 * recreated. In the row and column layouts the food list gets the shared RecyclerViewCellManager
 * and a MenuLayout wired to an overlay container. In the stacked layout the two lists sit directly
 * in this view, category over food.
 */
package me.ele.shopdetailv2.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.WMRecyclerView;

import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.layout.HoverLayoutHelper;

public class MenuBlockView extends FrameLayout {

  private FrameLayout categoryContainer, foodContainer;
  private RecyclerView categoryRecycler, foodRecycler;// 左侧分类列表和右侧菜品列表
  private FrameLayout topContainer;
  private MenuLayout mTopManager; //头部吸顶cell
  private RecyclerViewCellManager mCellManager;
  private FrameLayout mCategoryFooter;

  private MenuBlockPresenter presenter;

  private int layoutType = 0; //0-横排(默认)，1-竖排，2-两个列表直接叠放

  /**
   * Used as both minimum width and minimum height of the category list in the row and column
   * layouts, and as its fixed width in the stacked layout.
   */
  private int categorySize;// 左侧分类栏宽度

  public MenuBlockView(Context context) {
    super(context);
  }

  public void setPresenter(MenuBlockPresenter presenter) {
    this.presenter = presenter;
  }


  public void setLayoutType(int layoutType) {
    this.layoutType = layoutType;
  }

  public void setCategorySize(int categorySize) {
    this.categorySize = categorySize;
  }

  /**
   * Call after setLayoutType and setCategorySize: values read here are fixed into views created on
   * the first build, such as the category list's scroll direction and minimum size, and later
   * builds reuse those views unchanged. An unknown layoutType leaves the view as it was.
   */
  public void buildLayout() {
    switch (layoutType) {
      case 0://横排布局
      case 1://竖排布局
        LinearLayout linearLayout;
        //填充父布局
        if (getChildCount() == 1 && getChildAt(0) instanceof LinearLayout) {
          linearLayout = (LinearLayout)getChildAt(0);
          // Detaches the old containers so they can be added again below without the error Android
          // raises for a child that already has a parent.
          linearLayout.removeAllViews();
        } else {
          // reset
          removeAllViews();
          linearLayout = new LinearLayout(getContext());
          addView(linearLayout, new LayoutParams(-1, -1));
        }
        linearLayout.setOrientation(layoutType == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

        //填充Category容器
        if (categoryContainer == null) {
          categoryContainer = new FrameLayout(getContext());
        }
        if (categoryRecycler == null) {
          categoryRecycler = new WMRecyclerView(getContext());
          categoryRecycler.setClipToPadding(false);
          // The category list scrolls across the main axis: vertical in a horizontal row,
          // horizontal in a vertical column.
          categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), layoutType == 0 ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
          categoryContainer.addView(categoryRecycler, layoutType == 0 ? // 设置分类项宽度，由内容撑开
              new ViewGroup.LayoutParams(-2, -1) : new ViewGroup.LayoutParams(-1, -2));

          // 设置category最小宽高
          categoryRecycler.setMinimumWidth(categorySize);
          categoryRecycler.setMinimumHeight(categorySize);
        }

        linearLayout.addView(categoryContainer, new ViewGroup.LayoutParams(-2, -1));

        //填充Food容器
        if (foodContainer == null) {
          foodContainer = new FrameLayout(getContext());
        }
        if (foodRecycler == null) {
          foodRecycler = new WMRecyclerView(getContext());
          foodRecycler.setClipToPadding(false);
          foodRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
          foodRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
          // Only the food list is registered with the cell manager; the category list is not.
          getCellManager().setRecyclerView(foodRecycler);
          foodContainer.addView(foodRecycler, new ViewGroup.LayoutParams(-1, -1));
        }

        // 添加头部吸顶容器
        if (topContainer == null) {
          topContainer = new FrameLayout(getContext());
          // Added after the recycler, so it is drawn above it within foodContainer.
          foodContainer.addView(topContainer, new ViewGroup.LayoutParams(-1, -1));
        }

        // Rewired on every row or column build so the one MenuLayout follows the current recycler,
        // overlay container and cell manager.
        MenuLayout topManager = getTopManager();
        topManager.attachRecyclerView(foodRecycler);
        topManager.setContainer(topContainer);
        topManager.setCell(getCellManager());

        linearLayout.addView(foodContainer, new ViewGroup.LayoutParams(-1, -1));
        break;
      case 2:
        //填充父布局
        if (getChildCount() > 0) {
          removeAllViews();
        }
        if (foodRecycler == null) {
          // A plain RecyclerView without the clip, overscroll and cell manager setup of the other
          // layouts, made only if no earlier build or setter supplied one.
          foodRecycler = new RecyclerView(getContext());
          foodRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
        addView(foodRecycler, new ViewGroup.LayoutParams(-1, -1));

        // 分类列表，宽度为categorySize
        if (categoryRecycler == null) {
          categoryRecycler = new RecyclerView(getContext());
          categoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }
        // Added second, so in this FrameLayout the category list, categorySize wide, lies over the
        // start edge of the full-size food list.
        addView(categoryRecycler, new ViewGroup.LayoutParams(categorySize, -1));

        break;
    }
  }

  /**
   * Created lazily and kept for the view's life, so buildLayout and outside callers share one
   * instance.
   */
  public RecyclerViewCellManager getCellManager() {
    if (mCellManager == null) {
      mCellManager = new RecyclerViewCellManager();
    }
    return mCellManager;
  }

  public MenuLayout getTopManager() {
    if (mTopManager == null) {
      mTopManager = new MenuLayout();
    }
    return mTopManager;
  }

  public FrameLayout getTopContainer() {
    return topContainer;
  }

  /**
   * A list set here before buildLayout is used as is: buildLayout skips its setup block, so it
   * gets no layout manager from there and, in the row and column layouts, is not added to its
   * container.
   */
  public void setCategoryRecyclerView(RecyclerView categoryRecycler) {
    this.categoryRecycler = categoryRecycler;
  }

  public void setFoodRecyclerView(RecyclerView foodRecycler) {
    this.foodRecycler = foodRecycler;
  }

  public RecyclerView getFoodRecycler() {
    return foodRecycler;
  }

  public RecyclerView getCategoryRecycler() {
    return categoryRecycler;
  }

  public FrameLayout getFoodContainer() {
    return foodContainer;
  }

  public FrameLayout getCategoryContainer() {
    return categoryContainer;
  }

  public FrameLayout getCategoryFooter() {
    return mCategoryFooter;
  }
}
