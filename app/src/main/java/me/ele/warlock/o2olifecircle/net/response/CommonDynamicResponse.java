/*
 * Carries one page of a dynamic block response: block details with their templates, paging fields,
 * and transient client-side state for the environment and processed results.
 */
package me.ele.warlock.o2olifecircle.net.response;

import com.lorrezo.android.mist.api.TemplateModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.warlock.o2olifecircle.mist.model.HomeDynamicModel;
import me.ele.warlock.o2olifecircle.o2ocommon.O2OEnv;

public class CommonDynamicResponse implements Serializable {
    //必要字段
    public List<CommonBlockDetailInfo> blocks;
    public Map<String, String> blockTemplates;

    //额外字段
    public boolean hasMore;
    public boolean isRefreshOrLoadMore;

    //原始字段
    public int nextOffset; //下一页起始位置
    public Map<String, Object> data; //页面级字段
    public String desc;
    public int pageNo; //当前页码
    public String pageVersion;
    public String scene;
    public String clientRpcId;
    public String templateType;
    public int total; //子元素总量
    public String rankId;
    public boolean success;
    public String resultCode;
    public String mShopId;

    /**
     * Not serialized and set only through initEnv, so it stays null until that call and after
     * deserialization.
     */
    public transient O2OEnv mMistEnv;

    public transient boolean _processResult = false;
    public transient Map<String, TemplateModel> _processedTemplates = new HashMap<>();
    /**
     * A copy-on-write list lets readers iterate while it is being changed, at the cost of copying
     * the list on each write.
     */
    public transient List<HomeDynamicModel> validModels = new CopyOnWriteArrayList<>();

    public void initEnv(O2OEnv env) {
        mMistEnv = env;
    }

}
