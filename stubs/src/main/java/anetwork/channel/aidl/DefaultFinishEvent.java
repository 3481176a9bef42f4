/*
 * Stand-in for the maker's network client SDK's DefaultFinishEvent: the end of an exchange, with its status code and description.
 */
package anetwork.channel.aidl;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anetwork.channel.NetworkEvent;
import anetwork.channel.statist.StatisticData;

public class DefaultFinishEvent implements NetworkEvent.FinishEvent {

    private final int code;
    private final String desc;
    private final Request request;
    private Object context;
    private StatisticData statisticData = new StatisticData();
    public final RequestStatistic rs;

    public DefaultFinishEvent(int code, String desc, Request request) {
        this.code = code;
        this.desc = desc;
        this.request = request;
        this.rs = new RequestStatistic(request == null ? null : request.getHost(), request == null ? null : request.getBizId());
        this.rs.url = request == null ? null : request.getUrlString();
        this.rs.statusCode = code;
        this.rs.ret = code > 0 ? 1 : 0;
        this.rs.msg = desc;
    }

    public DefaultFinishEvent(int code) {
        this(code, null, null);
    }

    @Override
    public int getHttpCode() {
        return code;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public StatisticData getStatisticData() {
        return statisticData;
    }

    public void setStatisticData(StatisticData statisticData) {
        this.statisticData = statisticData;
    }

    public Request getRequest() {
        return request;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "DefaultFinishEvent[code=" + code + ", desc=" + desc + ", " + statisticData + "]";
    }
}
