/*
 * Mutable pair of a Page and a Template; both fields start null, and each setter replaces one
 * without touching the other.
 */
package me.ele.component.mist.biz.page;

public class PageHolder {
    private Page page;
    private Template template;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }
}
