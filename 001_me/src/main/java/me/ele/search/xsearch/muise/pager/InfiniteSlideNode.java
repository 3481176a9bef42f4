/*
 * A slide node that starts in page mode and loops its items unless the "infinite" attribute is set
 * to false.
 */
package me.ele.search.xsearch.muise.pager;

public class InfiniteSlideNode extends SlideNode {

    public InfiniteSlideNode(int instanceId) {
        super(instanceId, true);
    }

    @Override
    protected boolean isInfinite() {
        Boolean attribute = (Boolean) getAttribute("infinite");
        return attribute != null ? attribute.booleanValue() : true;
    }


}
