/*
 * Chooses which new-user hongbao dialog, if any, to show for a HongbaoInfo status, and records
 * event 1191 with a type code. The hongbao must be set, through the constructor or setHongbao,
 * before show, because show reads its status straight away.
 */
package me.ele.marketing.ui;

import android.app.Activity;

import com.orhanobut.hawk.Hawk;

import me.ele.CollectionUtils;
import me.ele.DialogUtils;
import me.ele.TrackUtils;
import me.ele.marketing.biz.model.HongbaoInfo;

public class HongbaoDisplayController {

    private HongbaoInfo hongbao;

    public HongbaoDisplayController(HongbaoInfo hongbao) {
        this.hongbao = hongbao;
    }

    public void setHongbao(HongbaoInfo hongbao) {
        this.hongbao = hongbao;
    }

    public void show(Activity host) {
        // Type codes: NEW_USER 1, NEW_USER_WELFARE_ALERT 2, SECOND_NEW_USER_WELFARE_ALERT 3,
        // OLD_USER and any other status 0.
        int type = 1;
        switch (hongbao.getStatus()) {
            case NEW_USER:
                DialogUtils.show(new NewUserFoldHongbaoDialog(host, hongbao));
                break;
            case NEW_USER_WELFARE_ALERT:
                type = 2;
                showUnfoldDialog(host, hongbao);
                break;
            case SECOND_NEW_USER_WELFARE_ALERT:
                type = 3;
                showUnfoldDialog(host, hongbao);
                break;
            case OLD_USER:
                // Stores a flag under new_user_is_old_user. No dialog is shown for this status.
                Hawk.put("new_user_is_old_user", true);
                type = 0;
                break;
            default:
                type = 0;
                break;
        }
        // Tracked for every status, including when showUnfoldDialog decides not to show anything.
        TrackUtils.trackEvent(host, 1191, "type", type);
    }

    private void showUnfoldDialog(Activity context, HongbaoInfo hongbao) {
        // The unfold dialog is shown only when there is at least one hongbao in the list or a
        // delivery card. Otherwise nothing appears, although type 2 or 3 is still tracked.
        if (CollectionUtils.isNotEmpty(hongbao.getHongbaos()) || hongbao.getDeliveryCard() != null) {
            DialogUtils.show(new NewUserUnfoldHongbaoDialog(context, hongbao));
        }
    }
}
