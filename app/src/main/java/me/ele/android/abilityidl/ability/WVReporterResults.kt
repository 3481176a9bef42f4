package me.ele.android.abilityidl.ability

/**
 * What a WVReporter api gives back through IWVReporterEvents; it carries no fields.
 */
class WVReporterResults
