/*
 * Holds the settings that the tableware picker at checkout reads and writes. These cover the
 * title, the meal-count text, the cancel-disposable value, slogan and icon data, a persistence
 * mode, the chosen count, a reward and a version switch. Unlike the neighbouring models, it
 * carries no JSON annotations and is not Serializable, and its snake_case fields keep those names
 * in their accessors. Every field has a plain getter and setter except the notice flag, which is
 * read through isGreenPlanAvailable.
 */
package me.ele.booking.ui.checkout.dynamic.model;

public class Dinnerware {//餐具组件使用的数据模型

    private String title;
    private String number_of_meals;
    /**
     * An int rather than a boolean, so callers compare its values themselves; it is 0 until set.
     */
    private int cancel_disposable_tableware;
    private String environmentalSlogan;
    /**
     * A boxed Boolean, so it can be null as well as true or false, and getMustSelectByUser passes
     * that null through; Dinnerware2 uses a primitive flag instead.
     */
    private Boolean mustSelectByUser;
    private String subTitleHtmlText;
    private String sloganIcon;
    private String iconHash;
    private int persistMode;
    private String selectedNumberOfMeal;
    private boolean useV2;
    private String reward;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reports the noticeCancelDisposableTableware flag, which is set only through
     * setNoticeCancelDisposableTableware and stays false until then.
     */
    public boolean isGreenPlanAvailable() {
        return noticeCancelDisposableTableware;
    }


    private boolean noticeCancelDisposableTableware;


    public void setNoticeCancelDisposableTableware(
            boolean noticeCancelDisposableTableware) {
        this.noticeCancelDisposableTableware = noticeCancelDisposableTableware;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSloganIcon() {
        return sloganIcon;
    }

    public void setSloganIcon(String sloganIcon) {
        this.sloganIcon = sloganIcon;
    }

    public Boolean getMustSelectByUser() {
        return mustSelectByUser;
    }

    public void setMustSelectByUser(Boolean mustSelectByUser) {
        this.mustSelectByUser = mustSelectByUser;
    }

    public String getIconHash() {
        return iconHash;
    }

    public void setIconHash(String iconHash) {
        this.iconHash = iconHash;
    }

    public String getSubTitleHtmlText() {
        return subTitleHtmlText;
    }

    public void setSubTitleHtmlText(String subTitleHtmlText) {
        this.subTitleHtmlText = subTitleHtmlText;
    }

    public void setEnvironmentalSlogan(String environmentalSlogan) {
        this.environmentalSlogan = environmentalSlogan;
    }

    public String getEnvironmentalSlogan() {
        return environmentalSlogan;
    }

    public String getNumber_of_meals() {
        return number_of_meals;
    }

    public void setNumber_of_meals(String number_of_meals) {
        this.number_of_meals = number_of_meals;
    }

    public int getCancel_disposable_tableware() {
        return cancel_disposable_tableware;
    }

    public void setCancel_disposable_tableware(int cancel_disposable_tableware) {
        this.cancel_disposable_tableware = cancel_disposable_tableware;
    }

    public int getPersistMode() {
        return persistMode;
    }

    public void setPersistMode(int persistMode) {
        this.persistMode = persistMode;
    }

    public String getSelectedNumberOfMeal() {
        return selectedNumberOfMeal;
    }

    public void setSelectedNumberOfMeal(String selectedNumberOfMeal) {
        this.selectedNumberOfMeal = selectedNumberOfMeal;
    }

    public boolean isUseV2() {
        return useV2;
    }

    public void setUseV2(boolean useV2) {
        this.useV2 = useV2;
    }
}
