// Stand-in for Capacitor's Bridge: owns the WebView, the plugins and the page <-> native messages.
// The page calls androidBridge.postMessage(JSON {pluginId, methodName, options, callbackId});
// results and events go back as window.Capacitor.fromNative(JSON).
package com.getcapacitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Bridge {
    private static final String TAG = "Capacitor";
    private final AppCompatActivity activity;
    private final WebView webView;
    private final List<Class<? extends Plugin>> pluginClasses;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public Bridge(AppCompatActivity activity, List<Class<? extends Plugin>> pluginClasses) {
        this.activity = activity;
        this.pluginClasses = pluginClasses;
        this.webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(this, "androidBridge");
    }

    public WebView getWebView() {
        return webView;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** The plugins by the name the page calls them, in load order. */
    public Map<String, Plugin> getPlugins() {
        return plugins;
    }

    /** The server.url of assets/capacitor.config.json. */
    public String getStartUrl() {
        try (InputStream in = activity.getAssets().open("capacitor.config.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("server").getString("url");
        } catch (Exception e) {
            // A config without server.url fails here; Capacitor instead serves the bundled web
            // assets from its local default URL.
            throw new IllegalStateException("capacitor.config.json has no server.url", e);
        }
    }

    void loadPlugins() {
        for (Class<? extends Plugin> cls : pluginClasses) {
            try {
                Plugin plugin = cls.getDeclaredConstructor().newInstance();
                plugin.setBridge(this);
                plugins.put(nameOf(cls), plugin);
                plugin.load();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create plugin " + cls.getName(), e);
            }
        }
    }

    private static String nameOf(Class<? extends Plugin> cls) {
        CapacitorPlugin a = cls.getAnnotation(CapacitorPlugin.class);
        // A class without the annotation is loaded under its simple name; Capacitor refuses a
        // plugin that has neither @CapacitorPlugin nor the legacy @NativePlugin.
        return a != null && !a.name().isEmpty() ? a.name() : cls.getSimpleName();
    }

    String pluginName(Plugin plugin) {
        return nameOf(plugin.getClass());
    }

    /** A call from the page; the plugin method runs on the main thread. */
    @JavascriptInterface
    public void postMessage(String json) {
        try {
            JSONObject msg = new JSONObject(json);
            JSONObject options = msg.optJSONObject("options");
            String pluginId = msg.getString("pluginId");
            PluginCall call = new PluginCall(this, pluginId, msg.getString("methodName"),
                    msg.optString("callbackId"), new JSObject(options != null ? options.toString() : "{}"));
            // The plugin method runs on the main thread here; Capacitor runs plugin calls on a
            // background handler thread.
            main.post(() -> invoke(pluginId, call));
        } catch (Exception e) {
            Log.w(TAG, "bad message from the page", e);
        }
    }

    private void invoke(String pluginId, PluginCall call) {
        Plugin plugin = plugins.get(pluginId);
        if (plugin == null) {
            call.reject(pluginId + " plugin is not implemented on android", "UNIMPLEMENTED");
            return;
        }
        for (Method m : plugin.getClass().getMethods()) {
            if (m.getName().equals(call.getMethodName()) && m.isAnnotationPresent(PluginMethod.class)
                    && m.getParameterCount() == 1 && m.getParameterTypes()[0] == PluginCall.class) {
                try {
                    m.invoke(plugin, call);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "plugin method failed", e);
                    call.reject(String.valueOf(e.getCause()));
                }
                return;
            }
        }
        call.reject("method not implemented: " + call.getMethodName(), "UNIMPLEMENTED");
    }

    /** Hands a result or an event to the page on the main thread. */
    void sendToPage(JSObject msg) {
        String js = "window.Capacitor.fromNative(" + msg + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            main.post(() -> webView.evaluateJavascript(js, null));
        }
    }

    void onDestroy() {
        for (Plugin plugin : plugins.values()) {
            plugin.handleOnDestroy();
        }
    }
}
