/*
 * Gson-mapped user profile holding an intro text and a nickname, read from the JSON keys "intro"
 * and "nickName" through plain getters and setters.
 */
package me.ele.service.account.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    @SerializedName(value = "intro")
    private String intro;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * This key is camelCase, unlike the snake_case keys in UserGrade.
     */
    @SerializedName(value = "nickName")
    private String nickName;
}
