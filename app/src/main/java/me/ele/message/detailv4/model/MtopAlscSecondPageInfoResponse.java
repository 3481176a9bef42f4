/*
 * Response for the second page query; getData is overridden to return AccountEntity and stays null
 * until setData.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class MtopAlscSecondPageInfoResponse extends BaseOutDo {

    private AccountEntity data;

    @Override
    public AccountEntity getData() {
        return data;
    }

    public void setData(AccountEntity data) {
        this.data = data;
    }
}
