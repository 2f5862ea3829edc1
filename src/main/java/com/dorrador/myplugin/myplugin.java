/*
 * Bridges web-side Cordova calls to the native activity: execute matches the action, and
 * "coolMethod" passes its first string argument and the callback to coolMethod, which forwards
 * non-empty text to MainActivity.show and otherwise reports an error. Other actions return false,
 * which Cordova treats as an invalid action.
 */
package com.dorrador.myplugin;

import com.dorrador.xiuxian.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class myplugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        System.out.println("............action" + action);
        if (action.equals("coolMethod")) {
            String message = args.getString(0);
            this.coolMethod(message, callbackContext);
            return true;
        } else if (action.equals("showAd")) {
            // getString throws JSONException when there is no first argument.
            args.getString(0);
            return true;
        }
        return false;
    }

    private void coolMethod(String message, CallbackContext callbackContext) {
        if (message != null && message.length() > 0) {
            // getMainActivity stays null until MainActivity.onCreate has run.
            MainActivity.getMainActivity().show(message, callbackContext);
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }
}
