/*
 * Decides whether a parsed update is offered at all; false ends the check with a log line.
 */
package com.galnedex.updatelib.base;

import com.galnedex.updatelib.model.Update;

public abstract class UpdateChecker {
    /**
     * True when the parsed Update should be offered; runs off the main thread.
     */
    public abstract boolean check(Update update);
}
