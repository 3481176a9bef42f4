/*
 * Serializable search query holding a keyword, offset, maxNum, an isAsc flag and a cids list. The
 * ints start at zero and isAsc starts false, and AIMSearchService uses this one class for both of
 * its searches.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;
import java.util.ArrayList;

/** 按内容搜索消息的参数 */
public final class AIMSearchChatContentParams implements Serializable {
    public String keyword;
    public int offset = 0;
    public int maxNum = 0;
    public boolean isAsc = false;
    public ArrayList<String> cids;

    public AIMSearchChatContentParams() {
    }

    public ArrayList<String> getCids() {
        return cids;
    }

    @Override
    public String toString() {
        return "AIMSearchChatContentParams{" +
                "keyword=" + keyword +
                ",offset=" + offset +
                ",maxNum=" + maxNum +
                ",isAsc=" + isAsc +
                ",cids=" + cids +
                "}";
    }
}
