// Stand-in for Capacitor's BridgeActivity: the host activity that builds the Bridge.
package com.getcapacitor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Only onCreate and onDestroy reach the bridge; Capacitor's BridgeActivity also forwards onResume,
 * onPause, onActivityResult and other callbacks.
 */
public class BridgeActivity extends AppCompatActivity {
    protected Bridge bridge;
    private final List<Class<? extends Plugin>> initialPlugins = new ArrayList<>();

    public BridgeActivity() {
    }

    /** Registers a plugin class; call it before super.onCreate. */
    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        initialPlugins.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = new Bridge(this, initialPlugins);
        setContentView(bridge.getWebView());
        bridge.loadPlugins();
        bridge.getWebView().loadUrl(bridge.getStartUrl());
    }

    public Bridge getBridge() {
        return bridge;
    }

    @Override
    protected void onDestroy() {
        if (bridge != null) {
            bridge.onDestroy();
        }
        super.onDestroy();
    }
}
