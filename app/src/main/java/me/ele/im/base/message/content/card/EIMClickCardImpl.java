/*
 * Card content whose getters each return a fixed empty value unless the call is dispatched: card
 * type 0, null for content, title and type, an empty operation array and an empty element list.
 */
package me.ele.im.base.message.content.card;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.content.EIMMsgStructElement;

/**
 * 模板卡片 - 详情查看明细卡片
 */
public class EIMClickCardImpl implements EIMMessageContent.EIMCardContent {
    /**
     * When AndroidInstantRuntime.support accepts a method's id, that method returns whatever
     * ipc$dispatch gives instead of its default.
     */
    private static transient IpChange $ipChange;

    @Override
    public int getCardType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22133")) {
            return ((Integer)ipChange.ipc$dispatch("22133", new Object[]{this})).intValue();
        }
        // 0 lies below the 10000 lower bound that MistUtils.isMistType checks, so that check
        // treats this card type as not a template card.
        return 0;
    }

    @Override
    public String getContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22135")) {
            return (String)ipChange.ipc$dispatch("22135", new Object[]{this});
        }
        return null;
    }

    @Override
    public String[] getOperation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22138")) {
            return (String[])ipChange.ipc$dispatch("22138", new Object[]{this});
        }
        // An empty array rather than null, so a caller can loop over it without a null check.
        return new String[0];
    }

    @Override
    public List<EIMMsgStructElement> getStructElements() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22141")) {
            return (List)ipChange.ipc$dispatch("22141", new Object[]{this});
        }
        // A new empty list on each call, so a caller that changes it does not affect later calls.
        return new ArrayList<>();
    }

    @Override
    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22144")) {
            return (String)ipChange.ipc$dispatch("22144", new Object[]{this});
        }
        return null;
    }

    @Override
    public EIMMessage.ContentType getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22147")) {
            return (EIMMessage.ContentType)ipChange.ipc$dispatch("22147", new Object[]{this});
        }
        // The content type comes back as null, so code that reads it must handle null.
        return null;
    }
}
