/*
 * Maps one DSL flow step through fastjson names: next and error step names, action list, and
 * untyped input, extra and output lists.
 */
package me.ele.lxaas.flow;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 对应DSL中的服务流程
 */
public class FlowStep {
  /**
   * 正常情况流程
   */
  @JSONField(name = "next")
  public String nextFlow;

  /**
   * 发生异常后的流程
   */
  @JSONField(name = "error")
  public String errorFlow;

  /**
   * action
   */
  @JSONField(name = "action")
  public List<String> actions;

  @JSONField(name = "input")
  public List<Object> inputs;

  @JSONField(name = "extra")
  public List<Object> extras;

  @JSONField(name = "output")
  public List<Object> outputs;
}
