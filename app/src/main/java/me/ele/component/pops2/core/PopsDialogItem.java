/*
 * Holds one pop-up's blocks, request results and display settings, and derives the key that
 * Pops2DialogHelper uses as its track name. getKey builds a key only for enabled standard items
 * and stores it in cacheKey, so later calls return the stored value. An item counts as standard
 * when displayType is 1, and isPrimary returns the same answer as isStandard. cancelCdpRequest
 * reads the attached CDP request to decide whether to send an ad-show feedback.
 */
package me.ele.component.pops2.core;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.component.pops2.protocol.PopupProtocol;

public class PopsDialogItem {
    private static transient /* synthetic */ IpChange $ipChange;

    public static final int STATE_NONE = 0;

    public static final int STATE_READY = 1;

    public boolean prefetch = false;

    public boolean enabled = false;

    public String keyPrefix = "";

    public String keySuffix = "";

    public String extraKey = "";

    public String sourceTag = "";

    public List<BlockState> items;

    public PopsStructure structure;

    /**
     * getKey fills this on demand; while it is null or empty, getKey recomputes it on each call.
     */
    public String cacheKey;

    public PageModel2 pageProtocol;

    public String templateId = "";

    /**
     * A value of 1 marks the item as standard; any other value makes getKey return an empty key.
     */
    public int displayType = 1;

    public boolean silent = false;


    public PopsDialogItem() {

    }

    /**
     * The block list is stored as given. displayType stays 1, so an item built this way is
     * standard.
     */
    public PopsDialogItem(List<BlockState> blocks, boolean prefetch, boolean enabled) {
        this.items = blocks;
        this.enabled = enabled;
        this.prefetch = prefetch;
    }

    public String schemaUrl;
    public PopupProtocol.FeedBackInfo cdpRequest;
    public int priority = 0;
    public boolean cancelable = true;
    public boolean shown = false;

    /** The request summary that PopupResultFactory fills from the response. */
    public String source;
    public String traceId;
    public String resultCode;
    public String resultMessage;
    public String debugMessage;
    public String templateInfo = "";
    public boolean requestSuccess = false;
    public boolean hasContent = false;
    public boolean downgraded = false;
    public int moduleType = 1;
    public int globalMode = 0;
    public boolean maskBackground = true;

    /**
     * Builds and caches the key of a standard item; empty when the item is disabled or not standard.
     */
    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41195")) {
            return (String) change.ipc$dispatch("41195", new Object[]{this});
        }
        // A disabled item returns an empty key without touching cacheKey, so enabling it later
        // still builds a key.
        if (!isEnabled()) {
            return "";
        }
        if (TextUtils.isEmpty(cacheKey)) {
            // Non-standard items store an empty string, which isEmpty treats as unset, so they are
            // checked again on the next call.
            if (isStandard()) {
                StringBuilder standardKey = new StringBuilder("t3#");
                // A non-empty structure key wins over the block list, so structure key "k" gives
                // "t3#k".
                if (null != structure && !TextUtils.isEmpty(structure.key)) {
                    standardKey.append(structure.key);
                } else if (null != items && items.size() > 0) {
                    BlockState first = items.get(0);
                    if (first != null) {
                        standardKey.append(first.getCode());//just the first
                    }
                    if (items.size() >= 2) {
                        standardKey.append("#");
                        standardKey.append(items.size());
                    }
                }
                cacheKey = standardKey.toString();
            } else {
                cacheKey = "";
            }
        }
        return cacheKey;
    }

    public boolean cancelCdpRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41191")) {
            return (Boolean) change.ipc$dispatch("41191", new Object[]{this});
        }
        // Feedback goes through CdpManager only when a request is attached and its needCDPFeedBack
        // is set. The method returns false in every case.
        if (cdpRequest != null) {
            if (cdpRequest.needCDPFeedBack) {
                CdpManager.getInstance().feedbackAdShow(cdpRequest.cdpFeedBackCode, cdpRequest.cdpFeedBackId);
            }
        }
        return false;
    }

    public boolean isSilent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41276")) {
            return (Boolean) change.ipc$dispatch("41276", new Object[]{this});
        }
        return silent;
    }

    public boolean isStandard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41287")) {
            return (Boolean) change.ipc$dispatch("41287", new Object[]{this});
        }
        return displayType == 1;
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41267")) {
            return (Boolean) change.ipc$dispatch("41267", new Object[]{this});
        }
        return enabled;
    }

    public boolean isPrimary() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41282")) {
            return (Boolean) change.ipc$dispatch("41282", new Object[]{this});
        }
        return isStandard();
    }
}
