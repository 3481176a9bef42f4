/*
 * Mutable pair of title and content strings for tracking. The constructor sets both, and setters
 * can replace either later, with no null checks.
 */
package me.ele.service.tracking.model;

public class ItemDetail {

    public ItemDetail(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String title;
    private String content;
}
