/*
 * Holds the check request: the HTTP method, the URL and the parameters that Launcher.request
 * sends.
 */
package com.galnedex.updatelib.model;

import java.util.HashMap;
import java.util.Map;

public class CheckEntity {
    /**
     * GET is the default, and only POST changes how the parameters are sent.
     */
    private String method = "GET";
    private String url;
    /**
     * Starts as an empty map, so a check can run without parameters; setParams replaces the map.
     */
    private Map<String, Object> params = new HashMap<>();

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
