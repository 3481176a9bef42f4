/*
 * A mutable holder for one barrage entry: an action, the main text, two extra text fields and a
 * recommend flag. The fields start as null or false until they are set. BarrageInputBar fills in
 * the action as CONFIRM, the text and the recommend flag. The secondary and tertiary texts are not
 * set anywhere in the code shown. Every accessor first passes through the same hook guard, which
 * can forward the call with its arguments and skip the plain field access.
 */
package me.ele.shopdetailv2.food.barrage;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BarrageMessage {

    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Null until setAction is called.
     */
    private Action action;
    private String text;
    private String secondaryText;
    private String tertiaryText;
    /**
     * Copied from the input bar's selected recommend row when the message is sent.
     */
    private boolean recommend;

    /**
     * Only two outcomes exist, and the input bar only ever sends CONFIRM.
     */
    public enum Action {
        DISMISS,
        CONFIRM
    }

    public String getText() {
        if (AndroidInstantRuntime.support($ipChange, "25231")) {
            return (String) $ipChange.ipc$dispatch("25231", new Object[]{this});
        }
        return this.text;
    }

    /**
     * Stores the reference as given, with no trimming or length check. The input bar has already
     * cut the text to its limit.
     */
    public void setText(String text) {
        if (AndroidInstantRuntime.support($ipChange, "25272")) {
            $ipChange.ipc$dispatch("25272", new Object[]{this, text});
        } else {
            this.text = text;
        }
    }

    public Action getAction() {
        if (AndroidInstantRuntime.support($ipChange, "25207")) {
            return (Action) $ipChange.ipc$dispatch("25207", new Object[]{this});
        }
        return this.action;
    }

    public void setAction(Action action) {
        if (AndroidInstantRuntime.support($ipChange, "25248")) {
            $ipChange.ipc$dispatch("25248", new Object[]{this, action});
        } else {
            this.action = action;
        }
    }

    public boolean isRecommend() {
        if (AndroidInstantRuntime.support($ipChange, "25241")) {
            return ((Boolean) $ipChange.ipc$dispatch("25241", new Object[]{this})).booleanValue();
        }
        return this.recommend;
    }

    public void setRecommend(boolean recommend) {
        if (AndroidInstantRuntime.support($ipChange, "25260")) {
            $ipChange.ipc$dispatch("25260", new Object[]{this, Boolean.valueOf(recommend)});
        } else {
            this.recommend = recommend;
        }
    }

    public String getSecondaryText() {
        if (AndroidInstantRuntime.support($ipChange, "25223")) {
            return (String) $ipChange.ipc$dispatch("25223", new Object[]{this});
        }
        return this.secondaryText;
    }

    /**
     * Accepts null, and nothing here checks how it relates to the main text.
     */
    public void setSecondaryText(String secondaryText) {
        if (AndroidInstantRuntime.support($ipChange, "25267")) {
            $ipChange.ipc$dispatch("25267", new Object[]{this, secondaryText});
        } else {
            this.secondaryText = secondaryText;
        }
    }

    public String getTertiaryText() {
        if (AndroidInstantRuntime.support($ipChange, "25220")) {
            return (String) $ipChange.ipc$dispatch("25220", new Object[]{this});
        }
        return this.tertiaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        if (AndroidInstantRuntime.support($ipChange, "25255")) {
            $ipChange.ipc$dispatch("25255", new Object[]{this, tertiaryText});
        } else {
            this.tertiaryText = tertiaryText;
        }
    }
}
