/*
 * Reads a page layout from a JSON asset, converts it into block states, copies the extras onto
 * every template context inside them, and publishes each step as a PageVO through LiveData.
 * loadPageData first publishes a loading state, then, only if the asset was read and parsed, a
 * partial state carrying the blocks. If reading fails, observers are left with the loading state.
 * setExtras must be called before loadPageData for the extras to be bound. Values are published
 * with setValue, so loadPageData has to run on the main thread.
 */
package me.ele.havana.fragment.magex.vm;

import android.content.res.AssetManager;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.PageResponse;
import me.ele.havana.fragment.magex.mapper.PageMapper;
import me.ele.havana.fragment.magex.model.PageVO;

/**
 * 页面级别ViewModel，获取VO列表，进行数据加载
 */
public class PageViewModel extends ViewModel implements LifecycleObserver {
    private static HashMap<String, PageResponse> pageCache = new HashMap<>();

    private final MutableLiveData<PageVO> pageState = new MutableLiveData<>();
    private JSONObject extras;

    public PageViewModel() {
        LeakWatcher.watchObject(this);
    }

    public LiveData<PageVO> getPageState() {
        return pageState;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void loadPageData(String pageType, String assertName) {
        updateState(PageVO.STATE_LOADING, null);
        PageResponse response = loadPageFromAssets(assertName);
        if (response != null) {
            List<BlockState> pageItems = PageMapper.toPageItems(response);
            updateState(PageVO.STATE_PARTIAL, pageItems);
        }
    }

    /**
     * A null list publishes a state-only PageVO without binding; a non-null list is first bound to
     * the current extras.
     */
    private void updateState(int state, List<BlockState> pageItems) {
        if (pageItems == null) {
            pageState.setValue(new PageVO(state));
        } else {
            // bind external params
            bindExtras(pageItems, extras);
            pageState.setValue(new PageVO(state, pageItems));
        }
    }

    /**
     * Does nothing if either argument is null, and skips blocks whose VO list is null.
     */
    private void bindExtras(List<BlockState> pageItems, JSONObject extras) {
        if (pageItems != null && extras != null) {
            for (BlockState item : pageItems) {
                List<TemplateContext2> voList = item.getVoList();
                if (voList != null) {
                    for (TemplateContext2 context : voList) {
                        context.setFields(extras);
                    }
                }
            }
        }
    }

    public PageResponse loadPageFromAssets(String assertName) {
        // The name is given without its extension, so "home" opens "home.json".
        String filename = assertName + ".json";
        AssetManager as = BaseApplication.get().getAssets();
        PageResponse response = null;
        try {
            InputStream in = as.open(filename);
            byte[] data = readStream(in);
            response = JSON.parseObject(data, PageResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    private static byte[] readStream(InputStream inStream) throws IOException {
        // Starts at 64 KiB (65536 bytes).
        byte[] buffer = new byte[1 << 16];
        int offset = 0;
        while (true) {
            int bytesRead = inStream.read(buffer, offset, buffer.length - offset);
            if (bytesRead == -1) {
                break;
            }
            offset += bytesRead;
            // The buffer grows only when it is exactly full, by half its size each time, so 65536
            // becomes 98304, giving the next read room again.
            if (offset == buffer.length) {
                // copy to bigger buffer
                byte[] tmp = new byte[buffer.length * 3 / 2];
                System.arraycopy(buffer, 0, tmp, 0, buffer.length);
                buffer = tmp;
            }
        }
        return buffer;
    }
}
