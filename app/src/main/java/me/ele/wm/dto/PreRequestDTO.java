/*
 * MTOP response whose payload fields (address, phone, contact and mode flags) are held in an inner
 * Data object that getData returns.
 */
package me.ele.wm.dto;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class PreRequestDTO extends BaseOutDo {


    public Data data;

    @Override
    public Object getData() {
        return data;
    }


    /**
     * Data is a non-static inner class; a fresh instance has 0 in its int fields and false in
     * isSingleMode.
     */
    public class Data implements Serializable {

        public String address;

        public String addressDetail;

        public String buyerPhone;

        public int orderPhoneType;

        public int sex;

        public String shopAddress;

        public int tagType;

        public boolean isSingleMode;

        public String name;

        public String phone;

    }
}
