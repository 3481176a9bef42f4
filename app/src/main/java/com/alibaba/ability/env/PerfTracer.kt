package com.alibaba.ability.env

/**
 * The performance tracer that each ability context carries.
 */
class PerfTracer
