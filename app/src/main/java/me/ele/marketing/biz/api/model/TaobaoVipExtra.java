package me.ele.marketing.biz.api.model;

import android.text.SpannableString;

import com.google.gson.annotations.SerializedName;

/**
 * The card of a Taobao VIP popup: its title and, when the popup brings one, a hongbao.
 */
public class TaobaoVipExtra {

    @SerializedName("title")
    private String title;

    @SerializedName("hongbao")
    private Hongbao hongbao;

    public String getTitle() {
        return title;
    }

    public Hongbao getHongbao() {
        return hongbao;
    }

    public static class Hongbao {

        @SerializedName("text")
        private String text;

        public SpannableString getText() {
            return new SpannableString(text == null ? "" : text);
        }
    }
}
