package anet.channel.strategy;

/** Picks the strategies that may be used. */
public interface IStrategyFilter {
    boolean accept(IConnStrategy strategy);
}
