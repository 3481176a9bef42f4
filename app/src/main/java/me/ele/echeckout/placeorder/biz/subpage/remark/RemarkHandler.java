/*
 * Callbacks the remark screen sends to whoever opened it, looked up through a weak static
 * reference.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark;

import androidx.annotation.NonNull;

import java.util.List;

public interface RemarkHandler {

    //选择了Label之后
    void onRemarkSelected(@NonNull LabelEntry item);

    void addUserRemark(String remark, @NonNull Runnable onConfirmed);

    //对备注列表进行了增加/移除
    void onRemarksChanged(List<LabelEntry> current);

}
