/* Stand-in for the crash/REST report sender of the maker's monitoring SDK: it keeps the values that reports
   would carry (here the A/B tag "aliab"); no report server is reachable, so nothing is sent. */
package com.alibaba.motu.tbrest;

public class SendService {
    private static final SendService INSTANCE = new SendService();

    /** The A/B test tag put on every report. */
    public volatile String aliab = "";

    public static SendService getInstance() {
        return INSTANCE;
    }
}
