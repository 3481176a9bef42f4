/*
 * RecyclerView adapter for search results inside one shop, showing a flat list of PriceDisplayable
 * items of five kinds: matched foods, recommended foods, bought-food items, an empty placeholder
 * and a header spacer. getItemViewType maps each item's class to a code from 1 to 5, and
 * onCreateViewHolder turns that code into a holder. onBindViewHolder checks the holder class to
 * cast the item back and bind it. The shop, rank id and listener given to the constructor are
 * shared by every food holder.
 */
package me.ele.shopping.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.ColorHelper;
import me.ele.ResourceUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.food.FoodAdapter;
import me.ele.shopping.utils.PriceDisplayable;

public class SearchResultAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * The adapter owns this list: setItems and appendItems copy elements into it, so later changes
   * to the caller's list are not seen.
   */
  private List<PriceDisplayable> items = new ArrayList();
  private Shop2 restaurant;
  private String rankId;
  private ColorHelper actionListener;

  public SearchResultAdapter2(Shop2 restaurant, String rankId, ColorHelper actionListener)
  {
    this.restaurant = restaurant;
    this.rankId = rankId;
    this.actionListener = actionListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    RecyclerView.ViewHolder holder;
    switch (viewType)
    {
    // Codes match getItemViewType: 1 search food, 2 recommended, 3 empty, 4 spacer, 5 bought.
    // Every code it can return needs a case here, since the default branch yields no holder.
    case 1:
      holder = SearchViewHolders.SearchFoodViewHolder2.create2(parent, this.restaurant, this.actionListener);
      break;
    case 2:
      holder = FoodAdapter.RecommendFoodViewHolder.create(parent, this.actionListener);
      break;
    case 3:
      holder = SearchViewHolders.EmptyViewHolder.create(parent);
      break;
    case 4:
      holder = SearchViewHolders.HeaderSpaceViewHolder.create(parent);
      break;
    case 5:
      holder = FoodAdapter.BoughtViewHolder.create(parent);
      break;
    default:
      holder = null;
      break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    if ((holder instanceof SearchViewHolders.SearchFoodViewHolder2))
    {
      // The cast relies on getItemViewType having returned 1 for this position. isLast is true
      // only for the final row, e.g. position 4 when there are 5 items.
      SearchFoodItem item = (SearchFoodItem)getItem(position);
      ((SearchViewHolders.SearchFoodViewHolder2)holder).bind(item.getFood(), this.restaurant, this.rankId, position + 1 == getItemCount(), item.getKeywords());
      holder.itemView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
      return;
    }
    if ((holder instanceof SearchViewHolders.HeaderSpaceViewHolder))
    {
      ((SearchViewHolders.HeaderSpaceViewHolder)holder).bind((SpaceItem)getItem(position));
      return;
    }
    if ((holder instanceof FoodAdapter.BoughtViewHolder))
    {
      ((FoodAdapter.BoughtViewHolder)holder).bind((FoodAdapter.BoughtItem)getItem(position));
      return;
    }
    if ((holder instanceof FoodAdapter.RecommendFoodViewHolder))
    {
      ((FoodAdapter.RecommendFoodViewHolder)holder).bind((FoodAdapter.RecommendFoodItem)getItem(position));
      return;
    }
    if ((holder instanceof SearchViewHolders.EmptyViewHolder))
    {
      ((SearchViewHolders.EmptyViewHolder)holder).bind((EmptyItem)getItem(position));
      return;
    }
  }

  @Override
  public int getItemCount()
  {
    return this.items.size();
  }

  // returns null for positions outside the list
  private <T extends PriceDisplayable> T getItem(int position)
  {
    // The cast to T is unchecked, so a mismatched type shows up as a ClassCastException where the
    // caller uses the result, not here.
    return position >= 0 && position < this.items.size() ? (T)this.items.get(position) : null;
  }

  public void setItems(List<? extends PriceDisplayable> list)
  {
    // Replaces everything and refreshes the whole list. A null list would make addAll throw after
    // the old items were already cleared.
    this.items.clear();
    this.items.addAll(list);
    notifyDataSetChanged();
  }

  public void appendItems(List<? extends PriceDisplayable> list)
  {
    // Only the new tail is announced: 10 existing items plus 5 new ones notify an insertion of 5
    // at position 10, so earlier rows are not rebound.
    int start = this.items.size();
    this.items.addAll(list);
    notifyItemRangeInserted(start, this.items.size() - start);
  }

  @Override
  public int getItemViewType(int position)
  {
    PriceDisplayable item = getItem(position);
    // Anything not matched below falls back to RecyclerView's default type 0, which has no case in
    // onCreateViewHolder.
    if ((item instanceof SearchFoodItem))
      return 1;
    if ((item instanceof EmptyItem))
      return 3;
    if ((item instanceof SpaceItem))
      return 4;
    if ((item instanceof FoodAdapter.BoughtItem))
      return 5;
    if ((item instanceof FoodAdapter.RecommendFoodItem))
      return 2;
    return super.getItemViewType(position);
  }

  /**
   * Header spacer row carrying the height and background colour that HeaderSpaceViewHolder
   * applies.
   */
  public static class SpaceItem
    implements PriceDisplayable
  {
    private int height = 0;
    private int color = 0;

    public SpaceItem(int height, int color)
    {
      this.height = height;
      this.color = color;
    }

    public int getHeight()
    {
      return this.height;
    }

    public int getColor()
    {
      return this.color;
    }
  }

  /**
   * Placeholder row whose height EmptyViewHolder applies to a full-width view.
   */
  public static class EmptyItem
    implements PriceDisplayable
  {
    private int height = 0;

    public EmptyItem(int height)
    {
      this.height = height;
    }

    public int getHeight()
    {
      return this.height;
    }
  }

  /**
   * A food hit plus the search keywords used to highlight its name; an empty keyword list shows
   * the name without highlighting.
   */
  public static class SearchFoodItem
    implements PriceDisplayable
  {
    private FoodWithSpecs food;
    private List<String> keywords;

    public SearchFoodItem(FoodWithSpecs food, List<String> keywords)
    {
      this.food = food;
      this.keywords = keywords;
    }

    public FoodWithSpecs getFood()
    {
      return this.food;
    }

    public List<String> getKeywords()
    {
      return this.keywords;
    }
  }
}
