/*
 * Carries the display data of one auto-consult item, with every value held as a string: plain text
 * for a text item, or shop details for a card item. The constructor that is used decides which
 * group of fields is filled, and the other group stays null until a setter changes it.
 */
package me.ele.im.uikit.message.model;

public class AutoConsultItemData {

    //文本类型
    private String content;

    //卡片类型
    private String shopIcon;
    private String shopName;
    private String saleCount;
    private String goodEvaluationRate;
    private String realPrice;
    private String originPrice;

    /**
     * Text-item constructor: only content is set, so every shop field is null.
     */
    public AutoConsultItemData(String content) {
        this.content = content;
    }

    /**
     * Card-item constructor: content stays null. Sale count, rate and prices are kept as the
     * strings given, with no parsing or formatting here.
     */
    public AutoConsultItemData(String shopIcon, String shopName, String saleCount,
                               String goodEvaluationRate, String realPrice, String originPrice) {
        this.shopIcon = shopIcon;
        this.shopName = shopName;
        this.saleCount = saleCount;
        this.goodEvaluationRate = goodEvaluationRate;
        this.realPrice = realPrice;
        this.originPrice = originPrice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getGoodEvaluationRate() {
        return goodEvaluationRate;
    }

    public void setGoodEvaluationRate(String goodEvaluationRate) {
        this.goodEvaluationRate = goodEvaluationRate;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }


}
