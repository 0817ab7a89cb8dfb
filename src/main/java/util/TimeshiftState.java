/*
 * Places a programme relative to now: over, on air, or not yet begun.
 */
package util;

public enum TimeshiftState { PAST, LIVE, FUTURE }
