/*
 * Stores the phrase alignment setting for the whole process in a holder-idiom singleton. The
 * setting defaults to CENTER and is read and written through a plain field.
 */
package me.ele.im.base;

public class PhraseAlignManager {

    private PhraseAlignType phraseAlignType = PhraseAlignType.CENTER;

    public static PhraseAlignManager getInstance() {
        return PhraseAlignManager.Holder.INSTANCE;
    }

    private PhraseAlignManager() {

    }

    public PhraseAlignType getPhraseAlignType() {
        return phraseAlignType;
    }

    public void setPhraseAlignType(PhraseAlignType phraseAlignType) {
        this.phraseAlignType = phraseAlignType;
    }

    private static class Holder {

        private static final PhraseAlignManager INSTANCE = new PhraseAlignManager();
    }

    /**
     * Each constant carries an integer code (CENTER is 1, LEFT is 2) and a display description,
     * both as public mutable fields.
     */
    public enum PhraseAlignType {
        CENTER(1, "居中对齐"),
        LEFT(2, "左对齐");;

        public int type;
        public String desc;

        PhraseAlignType(int type, String desc) {
            this.type = type;
            this.desc = desc;
        }
    }
}
