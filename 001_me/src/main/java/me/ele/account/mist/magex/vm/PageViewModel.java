/*
 * Loads a page description from a JSON file in the app's assets, turns it into page sections and
 * publishes each step as a PageState through LiveData for observers. loadPage first publishes
 * status 1 with no sections, then loadConfig reads and parses the asset into a PageConfig; if that
 * yields null, nothing more is published. Otherwise PageMapper converts the config to sections,
 * publish binds the current pageParams into every component, and status 3 is set with the
 * sections. pageParams is read only at that binding step, so setPageParams must be called before
 * loadPage to take effect.
 */
package me.ele.account.mist.magex.vm;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;

import com.ali.telescope.util.IOUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import me.ele.account.mist.magex.mapper.PageMapper;
import me.ele.account.mist.magex.model.PageState;
import me.ele.account.mist.magex.repository.PageRepository;
import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.component.magex.config.PageConfig;
import me.ele.component.magex.vo.PageComponent;
import me.ele.component.magex.vo.PageSection;

public class PageViewModel extends ViewModel implements LifecycleObserver {

    public static HashMap<String, PageConfig> pageCache = new HashMap<>();

    /**
     * Written with setValue, which LiveData requires to run on the main thread, so loadPage must
     * be called there.
     */
    public final MutableLiveData<PageState> state = new MutableLiveData<>();
    public final PageRepository repository = new PageRepository();

    public JSONObject pageParams;

    {
        ViewInjector.inject(this);
    }

    public LiveData<PageState> getState() {
        return state;
    }

    public void setPageParams(JSONObject params) {
        this.pageParams = params;
    }

    public void loadPage(String pageName, String configName) {
        // 1. loading
        publish(1, null);

        // 2. read config asset
        PageConfig pageConfig = loadConfig(configName);
        // A missing asset leaves observers at status 1, with no other state published.
        if (pageConfig == null) {
            return;
        }

        // 3. map config to sections
        List<PageSection> pageSections = PageMapper.toSections(pageConfig);
        publish(3, pageSections);

    }

    private void publish(int status, List<PageSection> pageSections) {
        if (pageSections == null) {
            state.setValue(new PageState(status));
        } else {
            // Binding changes the components in place before setValue, so observers only ever
            // receive sections with the params already applied.
            bindParams(pageSections, pageParams);
            state.setValue(new PageState(status, pageSections));
        }
    }

    private void bindParams(List<PageSection> pageSections, JSONObject pageParams) {
        if (pageSections == null || pageParams == null) {
            return;
        }
        for (PageSection section : pageSections) {
            List<PageComponent> components = section.getVoList();
            if (components != null) {
                for (PageComponent component : components) {
                    component.applyParams(pageParams);
                }
            }
        }
    }

    public PageConfig loadConfig(String pageName) {
        // For example, configName "home" opens "home.json" at the root of the assets folder.
        String path = pageName + ".json";
        PageConfig config = null;
        Context context = BaseApplication.get();
        try {
            InputStream is = context.getAssets().open(path);
            String json = IOUtils.toString(is, Charset.forName("UTF-8"));
            config = JSON.parseObject(json, PageConfig.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

}
