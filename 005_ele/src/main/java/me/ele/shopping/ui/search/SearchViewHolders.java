/*
 * View holders for the in-shop search result list. SearchFoodViewHolder2 extends the shared food
 * row. It highlights search keywords in the name, opens the food detail page on click and records
 * tracking events for cart changes, and it subscribes to the event bus while its page container is
 * attached. EmptyViewHolder and HeaderSpaceViewHolder only size a full-width row, and the spacer
 * also paints its colour.
 */
package me.ele.shopping.ui.search;

import android.support.v4.util.ArrayMap;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.AddFoodAnimation;
import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.FoodOperationListener;
import me.ele.KeyboardUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.EventBus2;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.shop.search.FoodListItemViewHolder;
import me.ele.shopping.utils.BaseShopViewHolder;
import me.ele.shopping.utils.PinyinMatcher;

public class SearchViewHolders
{
  public static class SearchFoodViewHolder2 extends FoodListItemViewHolder
  {
    /**
     * An empty list means the name is shown without highlighting.
     */
    List<String> keywords;

    public static SearchFoodViewHolder2 create2(ViewGroup parent, final Shop2 shop, AddFoodAnimation addFoodAnimation)
    {
      // Inflated with attachToRoot false so the RecyclerView can add the row itself.
      final SearchFoodViewHolder2 holder = new SearchFoodViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_food_list_item, parent, false), shop, addFoodAnimation);
      // walk up to the page's content container; the holder listens for events only while it is attached
      while (parent != null)
      {
        // Stops at the first ancestor whose id is content_unique. If none is found, parent ends as
        // null and the holder is never registered on the event bus.
        if (parent.getId() == R.id.content_unique)
          break;
        parent = (ViewGroup)parent.getParent();
      }
      if (parent != null)
      {
        // Registration lasts until the container detaches. The attach callback is empty, so if the
        // container later reattaches, the holder stays unregistered.
        EventBus2.getInstance().register(holder);
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
          @Override
          public void onViewAttachedToWindow(View view)
          {
          }

          @Override
          public void onViewDetachedFromWindow(View view)
          {
            EventBus2.getInstance().unregister(holder);
          }
        });
      }
      // Each of the three callbacks hides the keyboard and sends one tracking event with the shop
      // id and from set to 1; only the event code differs: 1117 for added, 1118 for removed, 1119
      // for cart changed.
      holder.bindListener(new FoodOperationListener()
      {
        public void onFoodAdded(CartFoodEvent event)
        {
          KeyboardUtils.hideKeyboard(ActivityUtils.getActivity(holder.itemView));
          Map params = new HashMap();
          params.put("restaurant_id", shop.getId());
          params.put("from", 1);
          TrackUtils.track(holder.itemView, 1117, params);
        }

        public void onFoodRemoved(CartFoodEvent event)
        {
          KeyboardUtils.hideKeyboard(ActivityUtils.getActivity(holder.itemView));
          Map params = new HashMap();
          params.put("restaurant_id", shop.getId());
          params.put("from", 1);
          TrackUtils.track(holder.itemView, 1118, params);
        }

        public void onCartChanged(CartEvent event)
        {
          KeyboardUtils.hideKeyboard(ActivityUtils.getActivity(holder.itemView));
          Map params = new HashMap();
          params.put("restaurant_id", shop.getId());
          params.put("from", 1);
          TrackUtils.track(holder.itemView, 1119, params);
        }
      });
      return holder;
    }

    public void bind(final FoodWithSpecs food, final Shop2 shop, final String rankId, boolean isLast, List<String> keywords)
    {
      // Keywords are stored before super.bindFood, so any name binding done during that call sees
      // this row's keywords rather than those of the row the holder last showed.
      this.keywords = keywords;
      super.bindFood(food, isLast);
      // A fresh click listener on each bind captures this row's food, shop and rank id, so a
      // recycled holder never opens the previous food.
      this.itemView.setOnClickListener(new SafeClickListener()
      {
        public void onSafeClick(View view)
        {
          SearchViewHolders.SearchFoodViewHolder2.this.navigateToFood(food, shop, rankId);
          // Navigation runs before tracking, so a failing ClickTracker call is only printed and
          // does not stop the detail page from opening.
          try
          {
            ClickTracker.track(view, this);
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }

    private void navigateToFood(FoodWithSpecs food, Shop2 shop, String rankId)
    {
      // A null food skips both navigation and tracking.
      if (food != null)
      {
        UrlRouter.route(getContext(), "eleme://food_detail").withParam("restaurant_id", shop.getId()).withParam("food_identities", food.getFoodIdentitiesContent()).withParam("rank_id", rankId).open();
        ArrayMap params = new ArrayMap(2);
        params.put("restaurant_id", shop.getId());
        // dish_id is the id of the first spec food, or an empty string when the food has no spec
        // foods, so this key is always present in the tracking map.
        params.put("dish_id", CollectionUtils.isNotEmpty(food.getSpecFoods()) ? ((FoodItem)food.getSpecFoods().get(0)).getId() : "");
        params.put("from", 1);
        TrackUtils.track(this.itemView, 1116, params);
      }
    }

    private SearchFoodViewHolder2(View view, Shop2 shop, AddFoodAnimation addFoodAnimation)
    {
      super(view, shop, addFoodAnimation);
    }

    @Override
    public void bindNameAndDescription()
    {
      String name = this.food.getName();
      // With keywords present, PinyinMatcher colours the matching parts of the name blue;
      // otherwise the plain name is set.
      if (CollectionUtils.size(this.keywords) > 0)
      {
        SpannableString highlightedName = PinyinMatcher.getInstance().highlightMatchesWithColor(this.keywords, name, R.color.blue);
        this.nameView.setText(highlightedName);
      }
      else
      {
        this.nameView.setText(name);
      }
      String description = this.food.getDescription();
      // 0 and 8 are View.VISIBLE and View.GONE. An empty description removes the line from the
      // layout rather than leaving a blank gap.
      if (StringUtils2.isNotEmpty(description))
      {
        this.desView.setVisibility(0);
        this.desView.setText(description);
      }
      else
      {
        this.desView.setVisibility(8);
      }
    }
  }

  public static class EmptyViewHolder extends BaseShopViewHolder<SearchResultAdapter2.EmptyItem>
  {
    public static EmptyViewHolder create(ViewGroup parent)
    {
      return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_inside_search_empty_layout, parent, false));
    }

    public EmptyViewHolder(View view)
    {
      super(view);
    }

    @Override
    public void bind(SearchResultAdapter2.EmptyItem item)
    {
      ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
      // Layout params are replaced only when missing or when the height differs, which avoids a
      // new layout on every rebind; -1 is MATCH_PARENT for the width.
      if ((layoutParams == null) || (layoutParams.height != item.getHeight()))
        this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, item.getHeight()));
    }
  }

  public static class HeaderSpaceViewHolder extends BaseShopViewHolder<SearchResultAdapter2.SpaceItem>
  {
    public static HeaderSpaceViewHolder create(ViewGroup parent)
    {
      // The row is a bare View with no inflated layout; its size and colour come entirely from
      // bind.
      return new HeaderSpaceViewHolder(new View(parent.getContext()));
    }

    public HeaderSpaceViewHolder(View view)
    {
      super(view);
    }

    @Override
    public void bind(SearchResultAdapter2.SpaceItem item)
    {
      ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
      if ((layoutParams == null) || (layoutParams.height != item.getHeight()))
        this.itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, item.getHeight()));
      // The colour is applied on every bind, unlike the size, so a reused spacer always takes this
      // item's colour.
      this.itemView.setBackgroundColor(item.getColor());
    }
  }
}
