package me.ele.component.mistagent;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.mist.biz.model.MistTemplateBizVO;
import me.ele.component.mist.download2.MistTemplate;

/**
 * Data provider for MistAgent.
 * The host of a MistAgent should implement this interface.
 * <p>
 * When calling the interface methods, a MistAgent passes its title to the host,
 * so that the host can know which section is asking for the data.
 */

public interface MistDataProvider extends AgentHost {

    List<JSONObject> getDataList(String title);
    Map<String, MistTemplate> getTemplates(String title);
    List<String> getViewTypes(String title);

    /**
     * The config holds the ids of the state-cell templates, looked up in the getTemplates map, and
     * the data for each of those cells.
     */
    MistTemplateBizVO getTemplateConfig(String title);
}
