/*
 * Response model for subscription reminders. Unlike its sibling models, getData returns the Data
 * wrapper itself, with its code, message and list of reminder entries.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageSubscribeResponse extends BaseOutDo {
    public Data data;

    @Override
    public Object getData() {
        return data;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public String code;
        public List<QuerySubsRemindModel> data;
        public String msg;
    }
}
