/*
 * Wraps a single public text string, stored as given.
 */
package me.ele.shopdetailv2.comment.model;

public class CommentTag {
    public String text;

    public CommentTag(String text) {
        this.text = text;
    }
}
