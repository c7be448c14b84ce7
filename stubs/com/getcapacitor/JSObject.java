// Stand-in for Capacitor's JSObject: a JSONObject whose puts don't throw.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inherited getString throws on a missing key here; Capacitor's JSObject returns null instead.
 */
public class JSObject extends JSONObject {
    public JSObject() {
    }

    public JSObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSObject put(String key, int value) {
        return putSafe(key, value);
    }

    @Override
    public JSObject put(String key, boolean value) {
        return putSafe(key, value);
    }

    @Override
    public JSObject put(String key, Object value) {
        return putSafe(key, value);
    }

    private JSObject putSafe(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException ignored) {
            // only a null key fails, and callers never pass one
        }
        return this;
    }
}
