/*
 * Renders a child search page's error states inside a FrameLayout whose content is drawn by an
 * ErrorViewController. createView must run first, because it builds both the container and the
 * controller; before that, showErrorPage returns early and setHeight and setVisibility are
 * skipped. showErrorCode maps error code strings to page types. showNoProduct either hides the
 * widget when an empty page is set to auto-load the next one, or shows the empty page and logs an
 * exposure event. Button taps reach traceMessage, which records nothing.
 */
package me.ele.search.xsearch.widgets.error;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.BaseSrpErrorPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorView;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IPresenter;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.xsearch.MutableSearchResult;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.XSearchDatasource;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.IBaseSrpErrorPresenter;

public class ChildErrorView extends AbsView<FrameLayout, IBaseSrpErrorPresenter> implements IBaseSrpErrorView {

  public static final Creator<Void, ChildErrorView> CREATOR = new Creator<Void, ChildErrorView>() {
    @NonNull
    @Override
    public ChildErrorView create(Void aVoid) {
      return new ChildErrorView();
    }
  };

  /**
   * Root view; it stays null until createView runs, and the height, visibility and view getters
   * rely on it.
   */
  private FrameLayout container;
  /**
   * Draws the error content into container and is built at the same time.
   */
  private ErrorViewController viewHelper;
  /**
   * Set by init; showNoProduct reads it for the query and the global keyword, so init must come
   * first.
   */
  private XSearchActivity activity;
  @Override
  public Object createView(Context context, @Nullable ViewGroup viewGroup) {
    return createFrameLayout(context,viewGroup);
  }

  @Override
  public Object getView() {
    return getContainer();
  }

  @Override
  public void setHeight(int i) {
    if (container != null) {
      // Only edits the existing layout params and does not request a layout itself.
      container.getLayoutParams().height = i;
    }

  }

  @Override
  public void setVisibility(boolean b) {
    if (container != null) {
      container.setVisibility(b ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void showErrorCode(String s) {
    // Codes are compared as strings, so null or any unlisted code falls through to the
    // empty-result page. For example, "21004" shows type 108 and "204" goes to showNoProduct.
    if(String.valueOf(1).equals(s)){
      showErrorPage(102);
    }else if(String.valueOf(204).equals(s)){
      showNoProduct();
    }else if(String.valueOf(3).equals(s)){
      showErrorPage(0);
    }else if(String.valueOf(21004).equals(s)){
      showErrorPage(108);
    }else if(String.valueOf(420).equals(s)){
      showErrorPage(12);
    }else{
      showNoProduct();
    }
  }

  @Override
  public void showNetError(String s) {

  }

  @Override
  public void showNoProduct() {
    // The auto-load check runs only with a ChildErrorPresenter, whose model is cast to
    // SearchBarModelAdapter.
    if (getPresenter() instanceof ChildErrorPresenter) {
      XSearchDatasource currentDatasource = ((SearchBarModelAdapter)
          (((ChildErrorPresenter) getPresenter()).getWidget().getModel())).getCurrentDatasource();
      MutableSearchResult lastSearchResult = (MutableSearchResult) currentDatasource.getLastSearchResult();
      // All four conditions must hold: a last result exists, it has no cells, its meta sets
      // autoLoadNextIfEmpty to 1, and more pages remain. When they do, the widget is hidden and no
      // exposure is logged.
      if (lastSearchResult != null
          && CollectionUtils2.isCollectionEmpty(lastSearchResult.getCells())
          && lastSearchResult.getMeta().autoLoadNextIfEmpty == 1
          && currentDatasource.hasNextPage()) {
        setVisibility(false);
        return;
      }
    }
    // Type 109 is the empty-result page; the exposure below is logged each time it is shown.
    showErrorPage(109);
    Map<String, String> map = new HashMap<>();
    BaseSrpErrorPresenter baseSrpErrorPresenter = null;
    if (getPresenter() != null && getPresenter() instanceof BaseSrpErrorPresenter) {
      baseSrpErrorPresenter = (BaseSrpErrorPresenter) getPresenter();
    }
    XSearchDatasource scopeDatasource = null;
    // The scope datasource is used only if it is an XSearchDatasource; otherwise getQuery receives
    // null.
    if (baseSrpErrorPresenter != null
        && (((WidgetModelAdapter) baseSrpErrorPresenter.getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource)) {
      scopeDatasource = (XSearchDatasource) (((WidgetModelAdapter) baseSrpErrorPresenter.getWidget()
          .getModel()).getScopeDatasource());
    }
    map.put("keyword", SearchViewUtils.getSrpPage(activity).getQuery(scopeDatasource));
    // refer and rank_id are added only when the current datasource has a last result with meta;
    // the other keys are always present.
    if (baseSrpErrorPresenter != null) {
      MutableSearchResult lastSearchResult = (MutableSearchResult) ((SearchBarModelAdapter)
          (baseSrpErrorPresenter.getWidget().getModel())).getCurrentDatasource().getLastSearchResult();
      if (lastSearchResult != null && lastSearchResult.getMeta() != null) {
        map.put("refer", ReferUtils.buildRefer(lastSearchResult.getMeta().searchEntryCode, lastSearchResult.getMeta().searchEntryName));//入口code
        map.put("rank_id", lastSearchResult.getMeta().getRankId());
      }
    }
    map.put("guideTrack", SearchGlobal.getInstance(activity).getKeyword());
    map.put("channel", "app");
    map.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
    // Logs the empty-page exposure with spm c "SearchKongPage" and spm d "1".
    UTTrackerUtil.trackExpo("Exposure-Show_SearchKongPage", map, new UTTrackerUtil.SpmSource() {
      @Override
      public String getSpmd() {
        return String.valueOf(1);
      }

      @Override
      public String getSpmc() {
        return "SearchKongPage";
      }
    });
  }

  @Override
  public void showProgramError(String s) {

  }

  /**
   * Returns early until createView has built the controller; the page's button passes its tracking
   * value to traceMessage.
   */
  private void showErrorPage(int type) {
    if (viewHelper == null) {
      return;
    }
    viewHelper.show(type, (IPresenter) getPresenter(), btnTracking -> traceMessage(btnTracking));
  }

  public FrameLayout createFrameLayout(Context context, @Nullable ViewGroup viewGroup) {
    container = new FrameLayout(context);
    // Built with false, where the page-level view passes true.
    viewHelper = new ErrorViewController((XSearchActivity)context,container,false);
    return container;
  }

  @Override
  public void init(Activity activity) {
    // Requires an XSearchActivity; any other activity type throws ClassCastException.
    this.activity = (XSearchActivity) activity;
  }

  public FrameLayout getContainer() {
    return container;
  }

  // Button callback; child pages do not track the click.
  private static void traceMessage(String trackValue) {

  }
}
