/*
 * Turns the server's text response into an Update, and is the first step after the request.
 */
package com.galnedex.updatelib.base;

import com.galnedex.updatelib.model.Update;

public abstract class UpdateParser {
    /**
     * Turns the check response body into an Update; runs off the main thread.
     */
    public abstract Update parse(String response) throws Exception;
}
