package me.ele.im.limoo.activity.member;

import java.util.List;

import me.ele.im.uikit.text.TextAtModel;

/**
 * 在 @ 成员列表里选中成员后，把 @ 文本加入输入框。
 */
public interface IAddAtTextListener {

    /**
     * @param isInSelection 是否替换输入框里刚输入的 @
     */
    void onAddAtText(List<TextAtModel> textAtModelList, boolean isInSelection);
}
