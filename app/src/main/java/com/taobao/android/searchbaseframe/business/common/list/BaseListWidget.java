/*
 * Abstract list widget for search results that links a list view and its presenter. Queries about
 * the list and its displayed cells go to the view (getIView), while playback, lifecycle and
 * view-holder calls go to the presenter. Header, footer, loading and error child widgets are built
 * by subclass factories and attached to containers taken from the view, so the view must exist
 * before any createXxxWidget call. Scroll callbacks are fanned out to registered listeners, and
 * some of them also post bus events. The mHideAll flag lets holder children, including ones added
 * later, be hidden or shown together.
 */
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.business.video.CellPlayable;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListWidget<V extends View, IV extends IBaseListView, IP extends IBaseListPresenter, MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
    extends BaseSrpWidget<V, IV, IP, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
    implements IBaseListWidget<V> {
  private static final String LOG_TAG = "BaseListWidget";

  /**
   * Listeners are called in the order they were added, and the same listener may be added more
   * than once. A listener must not add or remove listeners during a dispatch, because changing an
   * ArrayList inside a for-each loop throws ConcurrentModificationException.
   */
  private final List<PartnerRecyclerView.ListEventListener> mEventListeners = new ArrayList<>();

  public BaseListWidget(
      @NonNull Activity activity, @NonNull IWidgetHolder parent,
      @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
      @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }

  /**
   * Asks the view for a full data-set refresh rather than a ranged update, so every visible cell
   * rebinds.
   */
  public void updateData() {
    getIView().notifyDataSetChanged();
  }

  /**
   * Each of these four fields stays null until its matching createXxxWidget method runs, so the
   * getters below can return null if called earlier.
   */
  private IWidget mHeaderWidget;
  private IWidget mFooterWidget;
  private IWidget mLoadingWidget;
  private IWidget mErrorWidget;

  public IWidget getHeaderWidget() {
    return mHeaderWidget;
  }

  public IWidget getFooterWidget() {
    return mFooterWidget;
  }

  public IWidget getLoadingWidget() {
    return mLoadingWidget;
  }

  public IWidget getErrorWidget() {
    return mErrorWidget;
  }

  @Override
  public void createHeaderWidget() {
    // The header widget gets params whose container is the view's header container. Its setter
    // routes added views to addHeaderView, and any removal throws, so a header view stays in place
    // once it is added.
    mHeaderWidget = onCreateHeaderWidget(getCreatorParam()
        .setContainer(getIView().getHeaderContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addHeaderView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove header");
          }
        }));
  }

  @Override
  public void createFooterWidget() {
    // The footer, loading and error widgets all share the footer container and addFooterView, so
    // their views sit together in the footer area. None of them can be removed through its setter.
    mFooterWidget = onCreateFooterWidget(getCreatorParam()
        .setContainer(getIView().getFooterContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addFooterView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove footer");
          }
        }));
  }

  @Override
  public void createLoadingWidget() {
    mLoadingWidget = onCreateLoadingWidget(getCreatorParam()
        .setContainer(getIView().getFooterContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addFooterView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove footer");
          }
        }));
  }

  @Override
  public void createErrorWidget() {
    mErrorWidget = onCreateErrorWidget(getCreatorParam()
        .setContainer(getIView().getFooterContainer())
        .setSetter(new ViewSetter() {
          @Override
          public void onAddView(@NonNull View view) {
            getIView().addFooterView(view);
          }

          @Override
          public void onRemoveView(@NonNull View view) {
            throw new IllegalStateException("don't remove footer");
          }
        }));
  }

  @NonNull
  protected abstract IWidget onCreateErrorWidget(BaseSrpParamPack params);

  @NonNull
  protected abstract IWidget onCreateFooterWidget(BaseSrpParamPack params);

  protected abstract IWidget onCreateHeaderWidget(BaseSrpParamPack params);

  @NonNull
  protected abstract IWidget onCreateLoadingWidget(BaseSrpParamPack params);

  /**
   * Both getDisplayedCell overloads pass the caller's SparseArrayCompat straight to the view,
   * which fills it in place. One overload takes a message type and the other an explicit start and
   * end range.
   */
  @Override
  public void getDisplayedCell(int messageType, SparseArrayCompat<Boolean> param) {
    getIView().getDisplayedCell(messageType, param);
  }

  @Override
  public void getDisplayedCell(int start, int end, SparseArrayCompat<Boolean> param) {
    getIView().getDisplayedCell(start, end, param);
  }

  @Override
  public void onScrollStart() {
    // With no listeners the method returns at once, and nothing else happens.
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
      listener.onScrollStart();
    }
  }

  @Override
  public void onScrollBeforeTriggerOffset() {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
      listener.onScrollBeforeTriggerOffset();
    }
  }

  @Override
  public void onScrolled() {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
      listener.onScrolled();
    }
  }

  @Override
  public void onScrollAfterTriggerOffset(int offset) {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
      listener.onScrollAfterTriggerOffset(offset);
    }
  }

  @Override
  public void onScrollStop() {
    // The ScrollStop event carries the view's total scroll offset. It is posted before the
    // listener check, so bus subscribers receive it even when no listener is registered.
    postEvent(ScrollEvent.ScrollStop.create(getIView().getTotalScrollOffset()));

    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
      listener.onScrollStop();
    }
  }

  @Override
  public void onLastVisibleItemPositionChanged(int lastVisibleItem) {
    // As with scroll stop, this event is posted on every call, whether or not any listener is
    // registered.
    postEvent(ScrollEvent.LastVisibleItemPositionChanged.create(lastVisibleItem));

    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
      listener.onLastVisibleItemPositionChanged(lastVisibleItem);
    }
  }

  @Override
  public void onLoadNextPage() {
    if (mEventListeners.isEmpty()) return;
    for (PartnerRecyclerView.ListEventListener listener : mEventListeners) {
      listener.onLoadNextPage();
    }
  }

  @Override
  public void addEventListener(PartnerRecyclerView.ListEventListener listener) {
    mEventListeners.add(listener);
  }

  @Override
  public void removeEventListener(PartnerRecyclerView.ListEventListener listener) {
    // List.remove drops only the first equal entry, so a listener added twice needs two calls to
    // remove. If the listener is absent, the call changes nothing.
    mEventListeners.remove(listener);
  }

  @Override
  public void tryToSyncCellPlayableState(CellPlayable cell) {
    // The playable-cell and video methods below hold no state of their own and pass their
    // arguments unchanged to the presenter.
    getPresenter().tryToSyncCellPlayableState(cell);
  }

  @Override
  public void tryToUpdateCellPlayableState() {
    getPresenter().tryToUpdateCellPlayableState();
  }

  @Override
  public void clearEventListener() {
    mEventListeners.clear();
  }

  public RecyclerView getRecyclerView() {
    return getIView().getRecyclerView();
  }

  /**
   * The adapter comes from the presenter, while the RecyclerView above comes from the view.
   */
  public RecyclerView.Adapter getAdapter() {
    return getPresenter().getAdapter();
  }

  @Override
  protected void onCtxPause() {
    // The base class handles the pause first, then the presenter is told. onCtxResume keeps the
    // same order.
    super.onCtxPause();
    getPresenter().onPause();
  }

  @Override
  protected void onCtxResume() {
    super.onCtxResume();
    getPresenter().onResume();
  }

  @Override
  public void onViewHolderAttached(WidgetViewHolder<?, ?> holder, int adapterPosition) {
    getPresenter().onViewHolderAttached(holder, adapterPosition);
  }

  @Override
  public void onViewHolderDetached(WidgetViewHolder<?, ?> holder, int adapterPosition) {
    getPresenter().onViewHolderDetached(holder, adapterPosition);
  }

  @Override
  public void playNextVideo(CellPlayable requestor, int timeOffset) {
    getPresenter().playNextVideo(requestor, timeOffset);
  }

  @Override
  public void onVideoStart(CellPlayable requestor, int timeOffset) {
    getPresenter().onVideoStart(requestor, timeOffset);
  }

  @Override
  public void playBestVideo() {
    getPresenter().playBestVideo();
  }

  @Override
  public void onLocationChanged() {
    getPresenter().onLocationChanged();
  }

  @Override
  public void onDynamicRenderStarted() {
    getPresenter().onDynamicRenderStarted();
  }

  @Override
  public void onDynamicRenderFinished() {
    getPresenter().onDynamicRenderFinished();
  }

  @Override
  protected void onChildAdded(IWidget widget) {
    super.onChildAdded(widget);
    // A holder added while hiding is active is made invisible at once, so holders created during
    // that time match the ones hidden earlier.
    if (widget instanceof WidgetViewHolder && mHideAll) {
      ((WidgetViewHolder) widget).makeInvisible();
    }
  }

  /**
   * True from hideAllViewHolder until stopHideAllViewHolder. It is read only in onChildAdded.
   */
  private boolean mHideAll = false;

  public void hideAllViewHolder() {
    // The flag is set before the traversal, so any holder added from this point on is also hidden
    // by onChildAdded.
    mHideAll = true;
    travel(new IWidget.Traveler() {
      // The traveler tracks its depth through increaseLevel and decreaseLevel. onTravel acts only
      // when mLevel is exactly 1 and otherwise returns true without touching the widget.
      int mLevel = 0;

      @Override
      protected void increaseLevel() {
        mLevel ++;
      }

      @Override
      protected void decreaseLevel() {
        mLevel --;
      }

      @Override
      public boolean onTravel(IWidget widget) {
        if (mLevel != 1) return true;
        // Non-holder widgets at that level, such as the header or footer widgets, are left as they
        // are.
        if (widget instanceof WidgetViewHolder) {
          ((WidgetViewHolder) widget).makeInvisible();
        }
        return true;
      }
    });
  }

  public void stopHideAllViewHolder() {
    // The flag is cleared before the traversal, so holders added afterwards stay visible while the
    // existing ones at level 1 are made visible again.
    mHideAll = false;
    travel(new IWidget.Traveler() {
      int mLevel = 0;

      @Override
      protected void increaseLevel() {
        mLevel ++;
      }

      @Override
      protected void decreaseLevel() {
        mLevel --;
      }

      @Override
      public boolean onTravel(IWidget widget) {
        if (mLevel != 1) return true;
        if (widget instanceof WidgetViewHolder) {
          ((WidgetViewHolder) widget).makeVisible();
        }
        return true;
      }
    });
  }

  @Override
  protected String getLogTag() {
    return LOG_TAG;
  }

}
