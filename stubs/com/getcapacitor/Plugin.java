// Stand-in for Capacitor's Plugin: the base of the app's plugins, bound to the bridge.
package com.getcapacitor;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class Plugin {
    private Bridge bridge;

    public Plugin() {
    }

    void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public AppCompatActivity getActivity() {
        return bridge != null ? bridge.getActivity() : null;
    }

    public Context getContext() {
        return bridge != null ? bridge.getContext() : null;
    }

    public void load() {
    }

    protected void handleOnDestroy() {
    }

    /** Sends an event with its data into the page. */
    protected void notifyListeners(String eventName, JSObject data) {
        JSObject msg = new JSObject();
        msg.put("pluginId", bridge.pluginName(this));
        msg.put("eventName", eventName);
        msg.put("data", data);
        bridge.sendToPage(msg);
    }

    /** Plugins without permissions of their own have none to report. */
    @PluginMethod
    public void checkPermissions(PluginCall call) {
        call.resolve(new JSObject());
    }

    @PluginMethod
    public void requestPermissions(PluginCall call) {
        checkPermissions(call);
    }
}
