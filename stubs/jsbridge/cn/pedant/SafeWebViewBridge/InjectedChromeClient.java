/*
 * Stand-in for the SafeWebViewBridge's InjectedChromeClient: a WebChromeClient that gives pages a
 * JS object named jsName whose functions call the public static methods of a scope class of the
 * same names. A call goes through prompt(): onJsPrompt runs the method with the page's arguments
 * (a first WebView parameter gets the calling view) and answers with its return value.
 */
package cn.pedant.SafeWebViewBridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

public class InjectedChromeClient extends WebChromeClient {
    private static final String TAG = "InjectedChromeClient";
    private final String jsName;
    private final Class<?> scope;
    private final String injectJs;
    private boolean injected;

    public InjectedChromeClient(String jsName, Class<?> scope) {
        this.jsName = jsName;
        this.scope = scope;
        Set<String> names = new LinkedHashSet<>();
        for (Method m : scope.getMethods()) {
            if (Modifier.isStatic(m.getModifiers())) {
                names.add(m.getName());
            }
        }
        StringBuilder js = new StringBuilder("(function(){if(window.").append(jsName).append(")return;")
                .append("function c(m,a){var r=prompt(JSON.stringify({method:m,args:Array.prototype.slice.call(a)}),'")
                .append(jsName).append("');return r?JSON.parse(r)[0]:undefined;}")
                .append("window.").append(jsName).append("={");
        for (String name : names) {
            js.append(name).append(":function(){return c('").append(name).append("',arguments);},");
        }
        injectJs = js.append("};})();").toString();
    }

    /** The bridge is put into each page once it has begun to load (past 25%). */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.evaluateJavascript(injectJs, null);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    /** Runs the bridge calls (their default value is jsName); other prompts are left to the page. */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!jsName.equals(defaultValue)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONObject call = new JSONObject(message);
            String name = call.getString("method");
            JSONArray args = call.getJSONArray("args");
            for (Method m : scope.getMethods()) {
                Class<?>[] types = m.getParameterTypes();
                int first = types.length > 0 && types[0] == WebView.class ? 1 : 0;
                if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())
                        || types.length - first != args.length()) {
                    continue;
                }
                Object[] values = new Object[types.length];
                if (first == 1) {
                    values[0] = view;
                }
                for (int i = first; i < types.length; i++) {
                    values[i] = convert(types[i], args.opt(i - first));
                }
                Object ret = m.invoke(null, values);
                result.confirm(new JSONArray().put(ret == null ? JSONObject.NULL : JSONObject.wrap(ret)).toString());
                return true;
            }
            Log.w(TAG, "no " + name + " with " + args.length() + " arguments in " + scope.getName());
        } catch (Exception e) {
            Log.w(TAG, "bridge call failed: " + message, e);
        }
        result.cancel();
        return true;
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
