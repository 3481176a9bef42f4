/*
 * Holds one MagexPage together with one MistTemplate through plain getters and setters, with no
 * logic of its own, so both can be passed around as a single object.
 */
package me.ele.component.mist.biz.holder;

import me.ele.component.magex.MagexPage;
import me.ele.component.mist.download2.MistTemplate;

public class MistPageHolder {

    public MagexPage getMagexPage() {
        return magexPage;
    }

    public void setMagexPage(MagexPage magexPage) {
        this.magexPage = magexPage;
    }

    public MistTemplate getMistTemplate() {
        return mistTemplate;
    }

    public void setMistTemplate(MistTemplate mistTemplate) {
        this.mistTemplate = mistTemplate;
    }

    private MagexPage magexPage;
    private MistTemplate mistTemplate;
}
