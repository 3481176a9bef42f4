/*
 * Base login option holding the IM access and refresh tokens, nickname, domain and user id.
 * Subclasses decide how the IM user id is formed. Tokens have only plain setters, so they are
 * filled after construction.
 */
package me.ele.im.base.connect;

import androidx.annotation.NonNull;

public abstract class EIMLoginOption {

    private String im2AccessToken, im2RefreshToken;
    private String bizNickname, domain;
    /**
     * Protected so that subclass constructors can set it directly.
     */
    protected String userId;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public String getBizNickname() {
        return bizNickname;
    }

    /**
     * Each subclass derives this value. toString calls it, so an exception here also makes
     * toString throw.
     */
    public abstract String getIm2UserId();

    public String getIm2AccessToken() {
        return im2AccessToken;
    }

    public String getIm2RefreshToken() {
        return im2RefreshToken;
    }

    public void setIm2AccessToken(String im2AccessToken) {
        this.im2AccessToken = im2AccessToken;
    }

    public void setIm2RefreshToken(String im2RefreshToken) {
        this.im2RefreshToken = im2RefreshToken;
    }

    public void setBizNickname(String bizNickname) {
        this.bizNickname = bizNickname;
    }

    @NonNull
    @Override
    public String toString() {
        return "im2UserId: " + getIm2UserId() + ", im2AccessToken: " + im2AccessToken + ", im2RefreshToken" + im2RefreshToken + ", domain: " + domain;
    }
}
