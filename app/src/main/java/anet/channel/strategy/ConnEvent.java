package anet.channel.strategy;

/** What happened when a connection strategy was used. */
public class ConnEvent {
    public boolean isSuccess;
    public long connTime;
    public boolean isAccs;
}
