/*
 * Holds one dialing-region entry taken from a backend payload: id, dial code, display names,
 * domain, pinyin, a check pattern and supported lengths, plus a grouping letter. Gson fills the
 * fields through their SerializedName keys, and getJSONResult turns the same fields back into a
 * fastjson JSONObject. getLetter, getEngName, getCode and getName pass their field through
 * LoginUiHelper.nullToEmpty, while getId, getPinyin, getDomain and getCheckPattern return the raw
 * field. isValid decides whether an entry carries the four fields it needs.
 */
package me.ele.havana.region.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.havana.fragment.ui.LoginUiHelper;

/**
 * androidx Keep stops the code shrinker from removing or renaming the class and its members, which
 * matters because Gson fills fields by reflection.
 */
@Keep
public class CountryCode implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("code")
    public String code;
    /**
     * Unlike the other fields, letter has no SerializedName, so Gson matches it by its field name,
     * and getJSONResult leaves it out.
     */
    public String letter;
    @SerializedName("name")
    public String name;
    @SerializedName("engName")
    public String engName;
    @SerializedName("domain")
    public String domain;
    @SerializedName("pinyin")
    public String pinyin;
    @SerializedName("checkPattern")
    public String checkPattern;
    @SerializedName("supportLentghs")
    public int[] supportLentghs;

    public CountryCode() {
    }

    /**
     * Copies field by field; a null source leaves every field null. The supportLentghs array
     * reference is shared, so changing an element through one instance shows in the other.
     */
    public CountryCode(CountryCode other) {
        if (other != null) {
            this.letter = other.letter;
            this.id = other.id;
            this.engName = other.engName;
            this.pinyin = other.pinyin;
            this.checkPattern = other.checkPattern;
            this.code = other.code;
            this.domain = other.domain;
            this.name = other.name;
            this.supportLentghs = other.supportLentghs;
        }
    }

    public String getLetter() {
        return LoginUiHelper.nullToEmpty(letter);
    }

    /**
     * "#" marks the history group and is swapped for a fixed bilingual label; any other value,
     * including null, is returned unchanged, unlike getLetter.
     */
    public String getGroupLetter() {
        if ("#".equals(letter)) {
            return "History 历史记录";
        } else {
            return letter;
        }
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEngName() {
        return LoginUiHelper.nullToEmpty(engName);
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCheckPattern() {
        return checkPattern;
    }

    public void setCheckPattern(String checkPattern) {
        this.checkPattern = checkPattern;
    }

    public String getCode() {
        return LoginUiHelper.nullToEmpty(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getName() {
        return LoginUiHelper.nullToEmpty(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getSupportLentghs() {
        return supportLentghs;
    }

    public void setSupportLentghs(int[] supportLentghs) {
        this.supportLentghs = supportLentghs;
    }

    /**
     * Writes the same keys Gson reads, except letter; null fields are put as they are.
     */
    public JSONObject getJSONResult() {
        JSONObject result = new JSONObject();
        result.put("id", id);
        result.put("code", code);
        result.put("name", name);
        result.put("engName", engName);
        result.put("domain", domain);
        result.put("pinyin", pinyin);
        result.put("checkPattern", checkPattern);
        result.put("supportLentghs", supportLentghs);
        return result;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so an entry with id "1", a name and code
        // "86" but domain "" is invalid. pinyin, checkPattern and supportLentghs are not checked.
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(domain);
    }

    /**
     * Returns a fixed 100 whatever the fields hold.
     */
    public int getLength() {
        return 100;
    }
}
