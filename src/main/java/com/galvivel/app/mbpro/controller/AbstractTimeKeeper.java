/*
 * Reports whether a fixed interval has not yet passed since the last reset, using wall-clock
 * milliseconds, where a stored time of zero means inactive.
 */
package com.galvivel.app.mbpro.controller;

import java.util.Calendar;

abstract class AbstractTimeKeeper {
    private long _time;
    private final long mInterval;

    AbstractTimeKeeper(final long interval) {
        mInterval = interval;
        _time = 0;
    }

    final void reset() {
        _time = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * enabled within INTERVAL from _time.
     */
    final boolean isEnabled() {
        boolean result;
        if(_time == 0) {
            result = false;
        }else {
            final long now = Calendar.getInstance().getTimeInMillis();
            // With an interval of 500, a reset at t reads true at t+300. At t+600 it reads false
            // and the time is zeroed, so it stays false until the next reset.
            if(now - _time <mInterval) {
                result = true;
            }else {
                _time = 0;
                result = false;
            }
        }
        return result;
    }
    /**
     * Passing true changes nothing, and only reset opens a new window.
     */
    final void setEnabled(boolean enabled) {
        if(!enabled) {
            _time = 0;
        }
    }
}
