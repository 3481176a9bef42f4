/*
 * Holds home-page search state: switches, background word data and a list of recommended words.
 * getRecoWordList applies the showRecWords switch to the stored list, and isShowRecoWordView
 * depends on that result.
 */
package me.ele.search.biz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFactorsData {
    public boolean isUpdated;
    public boolean recWordsPreshowSwitch;
    public boolean recSymbolHideSwitch;
    public boolean showMidBgWord;
    public boolean showRecWords;
    public boolean omitSwitch;
    public String sgWordType;
    public String bgWordFactors;
    public String guideTrack;
    private List<RecWord> recWords;
    public String midBgWord;

    public void setRecWords(List<RecWord> recWords) {
        this.recWords = recWords;
    }
    public MidBgWordStyle midBgWordStyle;
    public Map<String, Object> midAbTest;
    public int sgAlgoIndex;
    public MidBgWordStyle srpBgWordStyle;

    /**
     * Sets the defaults: no rec words shown, an empty mid background word, not updated, and
     * sgAlgoIndex -1.
     */
    public HomeFactorsData() {
        showRecWords = false;
        midBgWord = "";
        showMidBgWord = false;
        isUpdated = false;
        sgAlgoIndex = -1;
    }

    /**
     * When recWords is null or showRecWords is false, this replaces the stored list with a new
     * empty ArrayList. That replacement lasts, so turning showRecWords on afterwards still yields
     * an empty list until setRecWords is called again.
     */
    public List<RecWord> getRecoWordList() {
        if (recWords == null || !showRecWords) {
            recWords = new ArrayList<>();
        }

        return recWords;
    }

    /**
     * True only when showRecWords is set and the stored list has at least one word.
     */
    public boolean isShowRecoWordView() {
        return getRecoWordList().size() > 0;
    }

    public static class MidBgWordStyle implements Serializable{
        public String descriptionColor;
        public Integer[] slashText;
        public String descriptionText;
        public String imagePrefix;
        public Integer[] imagePrefixSize;
        public String imageSuffix;
        public Integer[] imageSuffixSize;
        public String color;
    }

    public static class RecWord {
        public String label;
        public String word;
        public String url;
        public String recWordFactors;
        public String displayKeyword;
        public int sgAlgoIndex;
        public String sgWordType;
        public Map<String, Object> searchExtraParams;

        /**
         * Starts label, word and recWordFactors as "" and sgAlgoIndex as -1; url and
         * displayKeyword stay null.
         */
        public RecWord() {
            recWordFactors = "";
            label = "";
            word = "";
            sgAlgoIndex = -1;
        }
    }
}
