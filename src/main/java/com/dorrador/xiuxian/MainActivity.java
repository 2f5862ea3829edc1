/*
 * Hosts the Cordova web view and acts as the native end of the plugin bridge: onCreate loads the
 * launch page and publishes the instance through a static field, and show decodes a command string
 * into one action. The actions cover TapTap login setup, login and logout, page loads, HMAC-SHA256
 * signatures, a device ID lookup and storing two values. Command "13" must run before "14" so the
 * SDK is initialised and its result callback registered, and that callback answers through the
 * context that "14" saves.
 */
package com.dorrador.xiuxian;

import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    /**
     * Assigned at the end of onCreate and read by the plugin to reach the activity.
     */
    private static MainActivity mActivity;
    public static MainActivity getMainActivity(){
      return mActivity;
    }
    public  String dTime;
    /**
     * Set by command "4" and appended to the fixed prefix to form the HMAC key in command "7".
     */
    public  String pID;
    /**
     * Saved by command "14" so the callback registered in "13" can answer the call that started
     * login.
     */
    public CallbackContext loginCallbackContext;
    public CallbackContext videoCallbackContext;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        System.out.println("............" + launchUrl);
        loadUrl(launchUrl);
        mActivity = this;
    }
    // Dispatches a "#&#"-separated command string: the first part selects the action, the rest are its arguments
    public void show(String m, CallbackContext callbackContext) {
      // "#&#" has no regex metacharacters, so split matches it literally; "2#&#abc" gives method
      // "2" and argument "abc". A command without an argument makes args[1] throw
      // ArrayIndexOutOfBoundsException.
      String[] args = m.split("#&#");
      String method = args[0];
      System.out.println("............1" + m);
      switch (method) {
        case "14": {
          loginCallbackContext = callbackContext;
          TapLoginHelper.startTapLogin(this, "public_profile");
          break;
        }
        case "13": {
          String clientID = args[1];
          TapLoginHelper.init(getApplicationContext(), clientID);
          TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken token) {
              Log.d(TAG, "TapTap authorization succeed");
              Profile p=TapLoginHelper.getCurrentProfile();
              String id=p.getOpenid();
              String unionID=p.getUnionid();
              // Joins openid and unionid with "&&", so "o1" and "u1" give "o1&&u1".
              loginCallbackContext.success(id+"&&"+unionID);
            }
            @Override
            public void onLoginCancel() {
              Log.d(TAG, "TapTap authorization cancelled");
              loginCallbackContext.error("1");
            }
            @Override
            public void onLoginError(AccountGlobalError error) {
              Log.d(TAG, "TapTap authorization failed. cause: " + error.getMessage());
              // The web side tells cancellation from failure by the error text, "1" or "2".
              loginCallbackContext.error("2");
            }
          });
          // Confirms only that setup finished; the login result comes later through
          // loginCallbackContext.
          callbackContext.success("1");
          break;
        }
        case "15": {
          TapLoginHelper.logout();
          callbackContext.success("1");
          break;
        }
        case "1": {
          System.out.println("............2" + m);
          loadUrl("http://localhost/index.html");
          break;
        }
        case "2": {
          try {
            String p = args[1];

            Mac hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec("qh".getBytes(), "HmacSHA256");
            hmac.init(keySpec);
            hmac.update(p.getBytes());
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lowercase hex digits, so the 32-byte SHA-256 MAC yields a
            // 64-character string.
            for (byte b : hmac.doFinal()) {
              sb.append(String.format("%02x", b));
            }
            callbackContext.success(sb.toString());
          } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
          }
          break;
        }
        case "3": {
          dTime = args[1];
          callbackContext.success();
          break;
        }
        case "4": {
          pID = args[1];
          callbackContext.success();
          break;
        }
        case "5": {
          callbackContext.success(Settings.System.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
          break;
        }
        case "6": {
          String p = args[1];
          // Loads only URLs that the plugin manager allows for navigation, and otherwise logs a
          // warning.
          if (appView != null && appView.getPluginManager().shouldAllowNavigation(p)) {
            loadUrl(p);
          } else {
            Log.w(TAG, "Navigation not allowed: " + p);
          }
          break;
        }

        case "7": {
          try {
            String p = args[1];
            String key="qh"+pID;
            Mac hmac = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA256");

            hmac.init(keySpec);
            hmac.update(p.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : hmac.doFinal()) {
              sb.append(String.format("%02x", b));
            }
            callbackContext.success(sb.toString());
          } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
          }
          break;
        }

        case "8": {
          System.out.println("............8");
          break;
        }
        case "9": {
          // Sends an empty success so the web side's callback still fires.
          callbackContext.success();
          break;
        }

      }
    }
}
