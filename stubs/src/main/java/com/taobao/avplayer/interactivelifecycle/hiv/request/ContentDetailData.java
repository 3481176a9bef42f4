// Stand-in for the video SDK's content-detail answer (com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData):
// a plain bean with the fields the program reads, filled by the JSON reader from the answer's fields of the
// same names.
package com.taobao.avplayer.interactivelifecycle.hiv.request;

import java.util.List;

public class ContentDetailData {

    public String shareUrl;
    public String videoTitle;
    public String videoCoverImgUrl;
    public String videoUrl;
    public ShopInfo shopInfo;
    public List<Object> shopOrTalentRelatedItems;

    public List<Object> getShopOrTalentRelatedItems() {
        return shopOrTalentRelatedItems;
    }

    public static class ShopInfo {
        public String shopUrl;
        public String sellerId;
    }
}
