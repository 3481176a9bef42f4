package com.taobao.themis.kernel.solution

/**
 * The base of each solution that a manifest registers for a TMSSolutionType.
 */
abstract class TMSBaseSolution
