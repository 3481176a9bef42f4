/*
 * Holds one quick phrase: its id, its text and whether it may be edited.
 */
package me.ele.im.base.phrase;

/**
 * 快捷短语实体bean
 */
public class Phrase {

    public long   id;
    public String message;

    public boolean editable;

    public Phrase(long id, String message, boolean editable) {
        this.id = id;
        this.message = message;
        this.editable = editable;
    }

    public Phrase(Phrase pr) {
        this.id = pr.id;
        this.message = pr.message;
        this.editable = pr.editable;
    }

    /**
     * Copies only id and message, so editable keeps its current value, unlike the copy
     * constructor.
     */
    public void set(Phrase phrase) {
        this.id = phrase.id;
        this.message = phrase.message;
    }
}
