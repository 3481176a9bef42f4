package com.taobao.monitor.impl.data.calculator;

/** Works out how far a page's visible content has been drawn. */
public interface ICalculator {
    CalculateResult calculate();
}
