/*
 * Holds one shared instance of each publisher as implicit static final constants of the interface.
 */
package me.ele.altriax.monitor2;

public interface RealTimeDataRegistry {
  TimeDataPublisher timeDataPublisher = new TimeDataPublisher();
  StatusDataPublisher statusDataPublisher = new StatusDataPublisher();
  AsyncTimeDataPublisher asyncTimeDataPublisher = new AsyncTimeDataPublisher();
}
