/*
 * Carries share details read from JSON: QR code, titles, link, highlight, content, weapp id, image
 * link and question link, all strings. It implements Serializable so it can pass through Java
 * serialization. Each getter returns its field as read, null when the key is missing.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareInfo implements Serializable{
	@SerializedName("qrcode")
	private String qrcode;
	
    @SerializedName("share_title")
    private String shareTitle;
	
	@SerializedName("title")
	private String title;

	@SerializedName("url")
    private String url;

	@SerializedName("share_highlight")
	private String highlight;

	@SerializedName("share_content")
	private String shareContent;

	@SerializedName("weapp_id")
    private String weAppId;

	@SerializedName("image_url")
	private String imgUrl;

	@SerializedName("question_url")
	private String questionUrl;

	public String getQrcode() {
		return qrcode;
	}

    public String getUrl(){
    	return url;
    }

	public String getTitle() {
		return title;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getWeAppId() {
		return weAppId;
	}

	/**
	 * Backed by the "image_url" key, stored in imgUrl.
	 */
	public String getShareImageUrl() {
		return imgUrl;
	}

	public String getHighlight() {
		return highlight;
	}

	public String getQuestionUrl() {
		return questionUrl;
	}
}
