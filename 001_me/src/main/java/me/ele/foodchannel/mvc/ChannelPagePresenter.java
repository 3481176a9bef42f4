/*
 * Loads a food channel page by turning category, title and keyword into a ChannelFilterState,
 * handing it to a ChannelPageViewModel scoped to the activity, and observing that view model's
 * result LiveData. Each result is routed to the ChannelPageCallback as either data or an error
 * code. loadChannel must run before refresh, which dereferences the view model unguarded.
 */
package me.ele.foodchannel.mvc;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import me.ele.foodchannel.viewmodels.ChannelFilterState;
import me.ele.foodchannel.viewmodels.ChannelPageViewModel;
import me.ele.shopping.viewmodels.LoadResultWrapper;

public class ChannelPagePresenter {
  /**
   * Source tag stamped onto every filter state this presenter builds.
   */
  private String channelCode = "tsfm_wm_channel_717";
  private FragmentActivity activity;
  private ChannelFilterState pageParams;
  private ChannelPageViewModel viewModel;
  private Observer<LoadResultWrapper> observer;
  private ChannelPageCallback callback;

  public ChannelPagePresenter(FragmentActivity activity, ChannelPageCallback callback) {
    this.activity = activity;
    this.callback=callback;
  }

  public void loadChannel(String category, String title, String keyword) {
    prepareParams(category, title, keyword);
    bindViewModel();
  }

  private void prepareParams(String category, String title, String keyword) {
    pageParams = new ChannelFilterState();
    pageParams.setCategory(category);
    pageParams.setTitle(title);
    pageParams.setKeyword(keyword);
    pageParams.setSource(channelCode);
  }

  private void bindViewModel() {
    if (viewModel == null) {
      // The observer is created only when no view model is bound yet, so its string form stays the
      // same key for later binds.
      observer = new Observer<LoadResultWrapper>() {
        @Override public void onChanged(@Nullable LoadResultWrapper o) {
          handleResult(o);
        }

        public void handleResult(@Nullable LoadResultWrapper resultWrapper) {

          // Success needs non-null data reporting isCached and code 0; cached data with a nonzero
          // code triggers neither callback.
          if(resultWrapper!=null && resultWrapper.data!=null && resultWrapper.data.isCached()){
            if(resultWrapper.code==0){
              callback.onDataLoaded(resultWrapper);
            }
          }else{
            // A null wrapper reports -1, otherwise its own code.
            callback.onLoadError(resultWrapper==null?-1:resultWrapper.code);
          }
        }
      };
    }
    // Keying by the observer's string lets repeated loadChannel calls on one presenter reuse the
    // same view model instance from the activity's store.
    viewModel = ViewModelProviders.of(activity).get(observer.toString(), ChannelPageViewModel.class);
    viewModel.setParams(pageParams);
    activity.getLifecycle().addObserver(viewModel);
    viewModel.getResultLiveData().observe(activity, observer);
  }

  public void updateCategory(String category) {
    // Ignored until loadChannel has bound a view model.
    if(viewModel!=null){
      viewModel.selectCategory(category);
    }
  }

  public void refresh() {
    viewModel.refresh();
  }

  public void destroy() {
    unbindViewModel();
  }

  private void unbindViewModel() {
    activity.getLifecycle().removeObserver(viewModel);
    if(viewModel!=null){
      viewModel.getResultLiveData().removeObserver(observer);
    }
    observer=null;
  }
}
