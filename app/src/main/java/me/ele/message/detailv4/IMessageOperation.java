/*
 * Declares the actions that can be taken on message items (reading, deleting, clicking, exposure
 * reporting and relation lookups), each identified by item, list position or id.
 */
package me.ele.message.detailv4;

import android.view.View;

import androidx.annotation.Keep;

import me.ele.message.detailv4.model.ExposureMsgDetailInfo;
import me.ele.message.detailv4.model.RelationDetail;
import me.ele.message.util.ResultCallback;

@Keep
public interface IMessageOperation {
    void readMsg(String menuClickId);

    void showEmpty();

    void operateMessage(int operateType, int position, long startTime);

    void deleteByUserIdAndId(String msgId, long id);

    void showDelDialog(int position, ExposureMsgDetailInfo item);

    void delTitleNumber();

    void onGotoShopDetail(String itemTag);

    void clickItem(View view, int position, ExposureMsgDetailInfo item);

    void clickRelationItem(View view, int position, ExposureMsgDetailInfo item, String promotionId);

    void clickSurpriseRelationItem(View view, int position, ExposureMsgDetailInfo item, String promotionId);

    void clickDelItem(boolean isPurelyDel, int position, ExposureMsgDetailInfo item);

    void expoItem(int position, ExposureMsgDetailInfo item);

    void expoRelationItem(int position, ExposureMsgDetailInfo item, String promotionId);

    void expoSurpriseRelationItem(int position, ExposureMsgDetailInfo item, String promotionId);

    void clickRelationButton(View view, int position, ExposureMsgDetailInfo item);

    /**
     * Returns nothing directly, so the RelationDetail for the item arrives only through the
     * callback.
     */
    void queryRelationDetail(ExposureMsgDetailInfo item, ResultCallback<RelationDetail> callback);

    /**
     * Sends the promotion id and type along with the item, and delivers the resulting
     * RelationDetail through the callback.
     */
    void updateRelation(ExposureMsgDetailInfo item, String promotionId, String promotionType, ResultCallback<RelationDetail> callback);
}
