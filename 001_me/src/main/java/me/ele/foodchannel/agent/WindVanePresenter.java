/*
 * Reloads the list near a clicked shop by sending the click to a per-presenter
 * ChannelPageViewModel and inserting the returned block into the host view. bindViewModel, run
 * from setTabData, must come before insertItemAt, since saveSelection writes to the ViewModel.
 * insertItemAt records the position and id, puts the shop's vaneInfo and click data into request
 * params and refreshes; the LiveData observer keeps a successful response as pendingData. refresh
 * applies pendingData at once or after a one-second main-thread delay, and every apply ends in
 * reset, which sets position to -1 so a late result is dropped.
 */
package me.ele.foodchannel.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.dispatch.MagexManager;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.magex.render.AgentUtils;
import me.ele.foodchannel.viewmodels.ChannelFilterState;
import me.ele.foodchannel.viewmodels.ChannelPageViewModel;
import me.ele.shopping.agent.shoplist.RecommendView;
import me.ele.shopping.viewmodels.LoadResult;
import me.ele.shopping.viewmodels.LoadResultWrapper;

public class WindVanePresenter implements RecommendView {

    private static final String TAG = "WindVanePresenter";

    /**
     * Adapter position of the last click; the -1 set by reset means no insertion is expected, so
     * results that arrive then are dropped.
     */
    private int position;
    private String pendingId;
    /**
     * Response waiting to be inserted; the observer writes it, and refresh or the delayed message
     * reads it.
     */
    private PageResponse pendingData;
    private WindVaneView view;
    private ChannelPageViewModel viewModel;
    private Observer<LoadResultWrapper> dataObserver;
    private String lastClickedId;

    private static final int MSG_LOAD = 1;
    /**
     * Main-looper handler; any message it receives applies whatever pendingData holds at that
     * moment, and a null value only resets.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            applyData(pendingData);
        }
    };

    public WindVanePresenter(WindVaneView view) {
        this.view = view;
    }

    @Override
    public void release() {
        FragmentActivity activity = view.getActivity();
        // Detaches only when both the activity and the ViewModel exist, so calling release before
        // bindViewModel does nothing.
        if (activity != null && viewModel != null) {
            activity.getLifecycle().removeObserver(viewModel);
            viewModel.getResultLiveData().removeObserver(dataObserver);
        }
    }

    @Override
    public void insertItemAt(String path, int position) {
        // Clears state left by an earlier click and cancels a queued delayed apply, so an old
        // response is not inserted at the new position.
        pendingData = null;
        this.position = position;
        pendingId = path;
        handler.removeMessages(MSG_LOAD);
        saveSelection(pendingId, this.position, getVaneInfo(position));
    }

    /**
     * Reads fields.restaurant.vaneInfo of the item at position as a JSON string; returns an empty
     * string when the view is not a MagexHost, when any level is missing or when an exception is
     * thrown.
     */
    private String getVaneInfo(int position) {
        try {
            if (view instanceof MagexHost) {
                MagexHost magexHost = (MagexHost) view;
                TemplateData data = magexHost.getItemData(position);
                if (data != null && data.fields != null) {
                    JSONObject restaurant = data.fields.getJSONObject("restaurant");
                    if (restaurant != null) {
                        JSONObject vaneInfo = restaurant.getJSONObject("vaneInfo");
                        if (vaneInfo != null) {
                            return vaneInfo.toJSONString();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void refresh() {
        // If data has already arrived it is inserted now; otherwise a check is scheduled 1000 ms
        // later, and if no response has come by then, applyData only resets.
        if (pendingData != null) {
            applyData(pendingData);
        } else {
            handler.sendEmptyMessageDelayed(MSG_LOAD, 1000);
        }
    }

    @Override
    public void setTabData(TabInfo tabData) {
        bindViewModel();
    }

    public void bindViewModel() {
        FragmentActivity activity = view.getActivity();
        if (activity != null) {
            // Using the object's string form as the key gives each presenter its own ViewModel
            // within the activity's store.
            String key = toString();
            viewModel = ViewModelProviders.of(activity).get(key, ChannelPageViewModel.class);
            activity.getLifecycle().addObserver(viewModel);
            dataObserver = new Observer<LoadResultWrapper>() {
                @Override
                public void onChanged(@Nullable LoadResultWrapper loadResult) {
                    onResult(loadResult);
                }

                public void onResult(@Nullable LoadResultWrapper result) {
                    if (result == null) {
                        reset();
                    } else if (result.code == 0) {
                        // Success counts only while a click is pending (position >= 0); after
                        // reset has set -1, the data is discarded.
                        if (position >= 0) {
                            pendingData = result.data;
                        } else {
                            reset();
                        }
                    } else {
                        handleError(result.toResult());
                    }
                }
            };
            // The channel filter state supplies the request params before observation starts.
            viewModel.setParams(view.getChannelViewModel());
            activity.getLifecycle().addObserver(viewModel);
            viewModel.getResultLiveData().observe(activity, dataObserver);
        }
    }

    private void applyData(PageResponse data) {
        // Insertion needs a pending position and data; reset runs either way, so each response is
        // applied at most once.
        if (position >= 0 && data != null) {
            replaceList(data);
        }
        reset();
    }

    private void replaceList(PageResponse data) {
        BlockModel list = AgentUtils.buildBlockModel(data, view.getTitle());
        if (list == null) {
            MagexManager.getInstance().getLogger().log(TAG, "No data in replaceList");
            return;
        }
        // An empty block list inserts nothing.
        if (list.getVoList() != null && list.getVoList().size() > 0) {
            view.insertData(list);
        }
    }

    private void handleError(@NonNull LoadResult error) {
        MagexManager.getInstance().getLogger().log(TAG, "onError error=" + error.toString());
        reset();
    }

    public void reset() {
        position = -1;
        pendingId = null;
        pendingData = null;
    }

    /**
     * Requires bindViewModel to have run, because viewModel is null before that.
     */
    public void saveSelection(String id, int position, String vaneInfo) {
        // An empty or null vaneInfo is stored as an empty string, and the position is boxed into
        // an Integer param.
        viewModel.putExtraParam("vaneInfo", TextUtils.isEmpty(vaneInfo) ? "" : vaneInfo);
        viewModel.putExtraParam("lastClickedRestaurantId", id);
        viewModel.putExtraParam("lastClickedRestaurantPos", Integer.valueOf(position));
        viewModel.refresh();
    }

    @Override
    public void addItem(String id) {
        lastClickedId = id;
    }

    @Override
    public void onHidden() {
    }

    /**
     * Host contract: the activity gives the lifecycle and ViewModel scope, the filter state gives
     * the request params, and the title and insertData are used when the block is built and
     * inserted.
     */
    public interface WindVaneView extends RecommendView.RecommendHost {

        FragmentActivity getActivity();
        ChannelFilterState getChannelViewModel();

        @Override
        String getTitle();

        @Override
        void insertData(Object data);
    }

}
