/*
 * Shows a recommendation feed as a two-column staggered grid on the Magex page base, and loads its
 * list through a TransformerPagePresenter. newInstance wires up the engine, the item spacing and a
 * scroll listener. onInit then creates the presenter and subscribes to the page refresh event on
 * the data center. Loads are started by present(), by that event and by the error view's positive
 * button, and all go through the shared presenter, so onInit must run before any of them.
 */
package me.ele.recommend.sdk.agent.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralrolia.android.lbehavor.LBehavor;
import com.me.ele.android.datacenter.MessageCallback;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.loading.ResultCallback;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.MagexViewPage;
import me.ele.component.magex.transformer.list.TransformerPagePresenter;
import me.ele.component.magex.transformer.model.ErrorInfo2;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.recommend.sdk.utils.RecommendItemDecoration;

public class FeedsViewPage extends MagexViewPage {
  @NonNull
  private TransformerPagePresenter mTsfmPresenter;
  private EleErrorView mErrorView;

  public FeedsViewPage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public static FeedsViewPage newInstance(MagexEngine magexEngine, Context context) {
    final FeedsViewPage viewPage = new FeedsViewPage(context);
    // Two vertical spans. The scroll listener below acts only when the layout manager is a
    // StaggeredGridLayoutManager.
    viewPage.setMagexEngine(magexEngine, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    RecyclerView recyclerView = viewPage.getRecyclerView();
    if (recyclerView != null) {
      recyclerView.addItemDecoration(new RecommendItemDecoration(ScreenUtil2.dpToPxRounded(4)));
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
          super.onScrollStateChanged(recyclerView, newState);

          // This acts only once scrolling settles. findFirstCompletelyVisibleItemPositions(null)
          // returns one entry per span, and position[0] is the first fully visible item in the
          // first span. When that item is 0 or 1 the grid is back at its top rows, so the item
          // decorations are invalidated; posting the call runs it after this scroll callback
          // rather than inside it.
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof StaggeredGridLayoutManager) {
              int[] position = ((StaggeredGridLayoutManager) manager).findFirstCompletelyVisibleItemPositions(null);
              if (position != null && position.length > 0 && (position[0] == 0 || position[0] == 1)) {
                recyclerView.post(new Runnable() {
                  @Override
                  public void run() {
                    recyclerView.invalidateItemDecorations();
                  }
                });
              }
            }
          }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
          super.onScrolled(recyclerView, dx, dy);
        }
      });
    }

    return viewPage;
  }

  public FeedsViewPage(@NonNull Context context) {
    this(context, null);
  }

  public FeedsViewPage(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  public void onInit() {
    initPresenter();
    registerCallbacks();
  }


  @Override
  public void present() {
    super.present();
    refresh();
  }

  @Override
  public View getErrorView() {
    if (mErrorView == null) {
      mErrorView = new EleErrorView(getContext());
    }
    return mErrorView;
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mTsfmPresenter != null) {
      mTsfmPresenter.onSuccess4();
    }
  }

  @Override
  public void destroy() {
    super.destroy();
    if (mTsfmPresenter != null) {
      mTsfmPresenter.onError();
    }
  }

  @Override
  public void updateErrorInfo(ErrorInfo2 error) {
    if (getErrorView() != null && error != null) {
      EleErrorView errorView = (EleErrorView) getErrorView();

      int type = error.getType();
      // Types 1 and 5 get their own image, texts and button label. Any other type, for example 3,
      // is handed to setErrorType(0) instead.
      switch (type) {
        // network error
        case 1:
          errorView.setAssetImage("cp_no_network.png");
          errorView.setErrorTitle(getResources().getString(R.string.ele_error_network_error_title));
          errorView.setErrorSubtitle(getResources().getString(R.string.ele_error_network_error_subtitle));
          errorView.setPositiveButtonText(getResources().getString(R.string.ele_error_network_error_positive_text));
          break;
        // huge crowd
        case 5:
          errorView.setAssetImage("ele_normal_error.png");
          errorView.setErrorTitle(getResources().getString(R.string.ele_error_huge_crowd_title));
          errorView.setErrorSubtitle(getResources().getString(R.string.ele_error_huge_crowd_subtitle));
          errorView.setPositiveButtonText(getResources().getString(R.string.ele_error_huge_crowd_positive_text));
          break;
        default:
          errorView.setErrorType(0);
      }

      // This is set for every type, including the default, so the positive button always retries
      // the load through the presenter.
      errorView.setOnPositiveClickListener(v -> mTsfmPresenter.loadData());
    }
  }

  @Override
  protected void onContentViewCreated(ViewGroup contentView) {
    super.onContentViewCreated(contentView);
    contentView.setBackgroundResource(R.color.rec_background);
    // Adds a full-width 24dp strip with the rec_dish_small_bar drawable after the base content is
    // built; it is added last, so it comes after the existing children.
    View view = new View(getContext());
    int height = ScreenUtil2.dpToPxRounded(24);
    view.setBackgroundResource(R.drawable.rec_dish_small_bar);
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    contentView.addView(view, lp);

  }

  @Override
  protected void onRecyclerViewCreated(RecyclerView rv) {
    super.onRecyclerViewCreated(rv);

    ViewGroup.LayoutParams lp = rv.getLayoutParams();
    ViewGroup.MarginLayoutParams mlp;
    // Existing margin params are reused when possible; otherwise they are replaced with
    // MATCH_PARENT in both directions, which drops the original size. Either way the list gets
    // 12dp side margins and no vertical margins.
    if (lp instanceof ViewGroup.MarginLayoutParams) {
      mlp = (ViewGroup.MarginLayoutParams) lp;
    } else {
      mlp = new ViewGroup.MarginLayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    int margin = ScreenUtil2.dpToPx(12);
    mlp.setMargins(margin, 0, margin, 0);
    rv.setLayoutParams(mlp);

  }

  private void initPresenter() {
    mTsfmPresenter = new TransformerPagePresenter(this);
    mTsfmPresenter.setTab(getTabInfo());
    // For each ListRequest the presenter hands in, the listener sets the request id to the
    // LBehavor history value stored under the item-list card key.
    mTsfmPresenter.setListener(new ResultCallback() {
      @Override
      public void onResult(ListRequest listRequest) {
        listRequest.setRequestId(LBehavor.instance.getBehavorHistory("a2ogi.11834692.itemlist-card"));
      }
    });
  }

  private void registerCallbacks() {
    getDataCenter().registerCallback("event_page_click_refresh", mMessageCallback);
  }

  /**
   * Reloads the feed only for the refresh key and returns null for every message.
   */
  private MessageCallback mMessageCallback = (key, data) -> {
    if ("event_page_click_refresh".equals(key)) {
      refresh();
    }

    return null;
  };

  private void refresh() {
    mTsfmPresenter.loadData();
  }

}
