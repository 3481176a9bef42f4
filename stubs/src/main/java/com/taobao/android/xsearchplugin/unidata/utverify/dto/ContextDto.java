// Stand-in for the search frame's UT verify context record (com.taobao.android.xsearchplugin.unidata.utverify.dto.ContextDto), written from its callers.
package com.taobao.android.xsearchplugin.unidata.utverify.dto;

/**
 * One context entry of a UT verify batch: the page, the event and the page's own key, as the
 * reporter is given them. It is turned into JSON by its fields.
 */
public class ContextDto {
    public String contextPageName;
    public String contextEventID;
    public String contextArg2;

    public ContextDto(String contextPageName, String contextEventID, String contextArg2) {
        this.contextPageName = contextPageName;
        this.contextEventID = contextEventID;
        this.contextArg2 = contextArg2;
    }
}
