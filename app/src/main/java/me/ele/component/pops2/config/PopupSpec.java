/*
 * Holds one popup's display settings and content for the popup launcher, with a lazily built cache
 * key that serves as its popup key. The enabled flag, set from whether server data arrived, gates
 * the key, and priority 1, the default, marks a priority spec.
 */
package me.ele.component.pops2.config;

import android.text.TextUtils;

import java.util.List;

import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.component.pops2.protocol.PopupProtocolData;

public class PopupSpec {
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_SPECIAL = 1;
    public String popupId;
    public boolean sticky = false;
    public boolean enabled = false;
    public PopupProtocolData.FeedBackInfo protocol;
    public String titleText = "";
    public String subTitle = "";
    public String buttonText = "";
    public String cancelText = "";
    public String message = "";
    public int priority = 1;
    public PopupConfig config;
    public boolean shown = false;
    public int showDelay = 0;
    public boolean closeable = true;
    public boolean interruptible = false;
    public String cacheKey;
    public List<BlockModel> magexItems;
    public PageModel2 loader;

    public PopupSpec() {

    }

    public PopupSpec(List<BlockModel> magexItems, boolean sticky, boolean isServerDataOk) {
        this.magexItems = magexItems;
        this.enabled = isServerDataOk;
        this.sticky = sticky;
    }


    /**
     * Returns an empty string while disabled, without caching. Otherwise the first computed key is
     * cached and later field changes are ignored. A config URL gives t3# plus the URL; else the
     * key is t3# plus the first block code, plus #count when there are two or more blocks, e.g.
     * blocks X and Y give t3#X#2. A non-priority spec stores an empty key, which counts as unset
     * and is recomputed on the next call.
     */
    public String getCacheKey() {
        // 服务端没数据,没cachekey
        if (!isEnabled()) {
            return "";
        }
        if (TextUtils.isEmpty(cacheKey)) {
            if (isPriority()) {
                StringBuilder sb = new StringBuilder();
                sb.append("t3#");
                if (config != null && !TextUtils.isEmpty(config.url)) {
                    sb.append(config.url);
                } else if (magexItems != null && magexItems.size() > 0) {
                    BlockModel blockModel = magexItems.get(0);
                    if (blockModel != null) {
                        sb.append(blockModel.getCode());
                    }
                    if (magexItems.size() >= 2) {
                        sb.append("#").append(magexItems.size());
                    }
                }
                cacheKey = sb.toString();
            } else {
                cacheKey = "";
            }
        }
        return cacheKey;
    }

    /**
     * Sends CDP ad-show feedback when the protocol asks for it and returns false in every case.
     */
    public boolean cancelPendingRequest() {
        if (protocol != null && protocol.needCdpFeedBack) {
            CdpManager.getInstance().feedbackAdShow(protocol.cdpFeedBackCode, protocol.cdpFeedBackId);
        }
        return false;
    }


    public boolean isShown() {
        return shown;
    }

    public boolean isPriority() {
        return priority == 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPriorityItem() {
        return isPriority();
    }
}
