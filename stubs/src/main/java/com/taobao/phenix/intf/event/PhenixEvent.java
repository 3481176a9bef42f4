/*
 * Stand-in for the image loader's event base: the image's URL and the load's ticket.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixEvent {

    protected String url;
    protected PhenixTicket ticket;

    public PhenixEvent(PhenixTicket ticket) {
        this.ticket = ticket;
        this.url = ticket == null ? null : ticket.getUrl();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PhenixTicket getTicket() {
        return ticket;
    }

    public void setTicket(PhenixTicket ticket) {
        this.ticket = ticket;
    }
}
