package com.u8.sdk;

import java.util.Map;

/**
 * Stand-in for the U8SDK framework's plug-in params: the keys and values the game configures.
 */
public class SDKParams {

    private final Map<String, String> values;

    public SDKParams(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String key) {
        return values.get(key);
    }
}
