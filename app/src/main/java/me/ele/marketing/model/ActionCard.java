/*
 * Serializable bean that carries one card's image, title, description, button color and text, a
 * scheme link and an order id, each stored as a string with no checks or defaults, so a getter
 * returns null until its setter runs.
 */
package me.ele.marketing.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing
 * fields makes copies serialized earlier fail to deserialize.
 */
public class ActionCard implements Serializable {
    private String imageUrl;
    private String title;
    private String description;
    /**
     * Kept as raw text; nothing here parses or validates the color.
     */
    private String buttonBackgroundColor;
    private String buttonText;
    private String schemeLink;
    private String orderId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(String buttonBackgroundColor) {
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getSchemeLink() {
        return schemeLink;
    }

    public void setSchemeLink(String schemeLink) {
        this.schemeLink = schemeLink;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
