/*
 * Shows a grid of search keyword tags in a home feed cell. create() inflates the cell layout, and
 * the constructor finds the GridLayout through initViews. bindTags() clears the grid. For each
 * keyword it inflates a TextView and attaches exposure tracking, a click handler and grid
 * placement, then records one view event listing all the words. A tap tracks the click, then
 * either routes to the keyword's own URL or hands a search request with the keyword and hint to
 * the search manager with a slide transition. The type argument only picks the spm-c suffix used
 * in tracking.
 */
package me.ele.shopping.ui.home.cell;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.component.widget.EMViewHolder;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.service.search.SearchManager;
import me.ele.shopping.biz.model.SearchHint2;
import me.ele.shopping.biz.model.SearchKeyword;
import me.ele.shopping.ui.search.SearchSlideTransition;

public class DynamicTagViewHolder extends EMViewHolder {
  private static transient IpChange $ipChange;

  protected GridLayout tagsContainer;

  private Context context;
  private LayoutInflater inflater;

  /**
   * Runs from the constructor, so tagsContainer is set before any bindTags call can reach it.
   */
  void initViews(View itemView) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49751")) {
      change.ipc$dispatch("49751", new Object[]{this, itemView});
      return;
    }
    tagsContainer = (GridLayout) itemView.findViewById(R.id.dynamic_tags_container);
  }

  public DynamicTagViewHolder(View itemView) {
    super(itemView);

    context = itemView.getContext();
    inflater = LayoutInflater.from(context);

    initViews(itemView);
  }

  public static DynamicTagViewHolder create(ViewGroup parent) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49752")) {
      return (DynamicTagViewHolder) change.ipc$dispatch("49752", new Object[]{parent});
    }
    View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_dynamic_tag, parent, false);
    return new DynamicTagViewHolder(convertView);
  }

  public void bindTags(final List<SearchKeyword> tags, final SearchHint2 hint, final int type) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "49754")) {
      change.ipc$dispatch("49754", new Object[]{this, tags, hint, type});
      return;
    }
    // The page event is sent on every bind, not once per holder.
    EventTracker2.trackPageEvent(ViewUtils5.getActivity(context), 1376);
    // Clearing first makes a rebind replace the tags rather than append to them. An empty list
    // leaves an empty grid but still sends the final view event, with an empty keyword string.
    tagsContainer.removeAllViews();
    final int columnCount = tagsContainer.getColumnCount();
    // Each word is followed by a comma, so the words a and b give "a,b," with a trailing comma.
    StringBuilder ids = new StringBuilder();
    for (int size = tags.size(), i = 0; i < size; i++) {
      final SearchKeyword keyword = tags.get(i);
      ids.append(keyword.getWord());
      ids.append(",");
      // Inflated without a parent, so the layout parameters come only from the
      // GridLayout.LayoutParams built below.
      TextView tagView = (TextView) inflater.inflate(R.layout.sp_item_single_dynamic_tag, null);
      tagView.setText(keyword.getWord());

      // One-based position shared by the exposure tag, the click map and spm-d; the first tag gets
      // "1".
      final String indexText = Integer.toString(i + 1);

      Map<String, String> tags2 = new ArrayMap<>();
      tags2.put("index", indexText);
      tags2.put("title", keyword.getWord());
      UTTrackerUtil.setExpoTag(tagView, "exposure-shopcell-hot-word", tags2, new UTTrackerUtil.SpmSource() {
        private static transient IpChange $ipChange;

        @Override
        public String getSpmc() {
          IpChange change1 = $ipChange;
          if (AndroidInstantRuntime.support(change1, "49692")) {
            return (String) change1.ipc$dispatch("49692", new Object[]{this});
          }
          // Type 25 gives suffix "1", and any other type gives "2"; the click tracker below uses
          // the same rule.
          return "shopcell-Search-for-words-" + (type == 25 ? "1" : "2");
        }

        @Override
        public String getSpmd() {
          IpChange change1 = $ipChange;
          if (AndroidInstantRuntime.support(change1, "49699")) {
            return (String) change1.ipc$dispatch("49699", new Object[]{this});
          }
          return indexText;
        }
      });

      tagView.setOnClickListener(new View.OnClickListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onClick(View v) {
          IpChange change1 = $ipChange;
          if (AndroidInstantRuntime.support(change1, "49762")) {
            change1.ipc$dispatch("49762", new Object[]{this, v});
            return;
          }
          // Click tracking reuses the word as both keyword and title, with the same one-based
          // index the exposure tag uses.
          Map<String, String> map = new HashMap<>();
          map.put("type", "首页标签");
          map.put("keyword", keyword.getWord());
          map.put("index", indexText);
          map.put("title", keyword.getWord());
          map.put("gandalf_id", "2876");
          UTTrackerUtil.trackClick("click-shopcell-hot-word", map, new UTTrackerUtil.SpmSource() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
              IpChange change2 = $ipChange;
              if (AndroidInstantRuntime.support(change2, "49728")) {
                return (String) change2.ipc$dispatch("49728", new Object[]{this});
              }
              return "shopcell-Search-for-words-" + (type == 25 ? "1" : "2");
            }

            @Override
            public String getSpmd() {
              IpChange change2 = $ipChange;
              if (AndroidInstantRuntime.support(change2, "49735")) {
                return (String) change2.ipc$dispatch("49735", new Object[]{this});
              }
              return indexText;
            }
          });

          // A keyword with its own URL bypasses search entirely; otherwise the search page route
          // is built with the keyword and the shared hint.
          if (keyword.hasUrl()) {
            Router.open(context, keyword.getUrl());
          } else {
            SearchSlideTransition searchTransition = new SearchSlideTransition();
            RouteRequest request = RouteRequest.newBuilder(context, "eleme://search")
                                      .withParam("keyword", keyword.getWord())
                                      .withParam("search_hint", hint)
                                      .build();
            searchTransition.setConfig(request);
            // The request is not opened directly. It is set on the transition, which is attached
            // through the search manager to the activity that holds the item view.
            HomePageUtils.getCachedInstance(SearchManager.class).attachPresenter(ViewUtils5.getActivity(itemView), searchTransition);
          }
        }
      });

      // Tags fill the grid row by row: with 3 columns, index 4 goes to row 4/3 = 1 and column 4%3
      // = 1.
      GridLayout.Spec row = GridLayout.spec(i / columnCount);
      GridLayout.Spec column = GridLayout.spec(i % columnCount);
      GridLayout.LayoutParams params = new GridLayout.LayoutParams(row, column);
      int space = ScreenUtil2.dpToPx(10.0F);
      int cnt = columnCount;
      // Each cell's width is the screen width minus the item's horizontal padding and the gaps
      // between columns, split evenly. With a 1080 px screen, 3 columns, 30 px spacing and 40 px
      // of padding: (1080 - 40 - 60) / 3 = 326 px.
      int totalWidth = itemView.getPaddingLeft() + itemView.getPaddingRight() + ((cnt - 1) * space);
      params.width = (ScreenUtil2.getScreenWidth() - totalWidth) / columnCount;
      params.rightMargin = space;
      params.bottomMargin = ScreenUtil2.dpToPx(7.0F);
      params.setGravity(Gravity.FILL);
      tagsContainer.addView(tagView, params);
    }
    // Sent once, after the loop, with the comma-joined words.
    EventTracker2.trackViewEventWithValue(itemView, 100466, "keywords", ids.toString());
  }
}
