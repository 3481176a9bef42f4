/*
 * Pairs an int total with a list of ImageSearchResult items; both fields are public and assigned
 * by reference in the constructor.
 */
package me.ele.shopdetailv2.comment.model;

import java.util.ArrayList;

import me.ele.shopdetailv2.model.ImageSearchResult;

public class CommentList {
    public int total;
    public ArrayList<ImageSearchResult> items;

    public CommentList(int total, ArrayList<ImageSearchResult> items) {
        this.total = total;
        this.items = items;
    }
}
