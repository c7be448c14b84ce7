// Stand-in for Capacitor's PluginCall: one call from the page, settled once.
package com.getcapacitor;


public class PluginCall {
    private final Bridge bridge;
    private final String pluginId;
    private final String methodName;
    private final String callbackId;
    private final JSObject data;
    private boolean released;

    public PluginCall(Bridge bridge, String pluginId, String methodName, String callbackId, JSObject data) {
        this.bridge = bridge;
        this.pluginId = pluginId;
        this.methodName = methodName;
        this.callbackId = callbackId;
        this.data = data != null ? data : new JSObject();
    }

    public String getMethodName() {
        return methodName;
    }

    public String getString(String name) {
        return getString(name, null);
    }

    public String getString(String name, String defaultValue) {
        Object v = data.opt(name);
        return v instanceof String ? (String) v : defaultValue;
    }

    public Integer getInt(String name) {
        Object v = data.opt(name);
        return v instanceof Integer ? (Integer) v : null;
    }

    public Double getDouble(String name, Double defaultValue) {
        Object v = data.opt(name);
        return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
    }

    public Boolean getBoolean(String name, Boolean defaultValue) {
        Object v = data.opt(name);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public boolean isReleased() {
        return released;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject result) {
        settle(true, result);
    }

    public void reject(String msg) {
        reject(msg, null, null);
    }

    public void reject(String msg, String code) {
        reject(msg, code, null);
    }

    public void reject(String msg, String code, JSObject data) {
        JSObject error = new JSObject();
        error.put("message", msg);
        if (code != null) {
            error.put("code", code);
        }
        if (data != null) {
            error.put("data", data);
        }
        settle(false, error);
    }

    /**
     * Only the first resolve or reject reaches the page here, and settling alone marks the call
     * released; Capacitor's PluginCall lets a kept-alive call resolve many times and marks it
     * released only through release.
     */
    private synchronized void settle(boolean success, JSObject payload) {
        if (released) {
            return;
        }
        released = true;
        JSObject msg = new JSObject();
        msg.put("callbackId", callbackId);
        msg.put("pluginId", pluginId);
        msg.put("methodName", methodName);
        msg.put("success", success);
        msg.put(success ? "data" : "error", payload);
        bridge.sendToPage(msg);
    }
}
