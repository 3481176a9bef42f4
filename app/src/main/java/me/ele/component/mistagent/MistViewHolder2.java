/*
 * Section holder around one view, built either from a render result or from a template with its
 * view.
 */
package me.ele.component.mistagent;

import android.view.View;

import me.ele.android.agent.core.cell.Section;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class MistViewHolder2 extends Section.Holder {

    public MistTemplate template = null;
    /**
     * Only the render-result constructor sets this; the template constructor leaves it null, as
     * the other leaves template null.
     */
    public MistManager.RenderResult mistView;


    public MistViewHolder2(MistManager.RenderResult rr) {
        super(rr.view);
        mistView = rr;
    }

    public MistViewHolder2(MistTemplate template, View view) {
        super(view);
        this.template = template;
    }
}
