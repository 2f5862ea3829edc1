/*
 * Drives the app's activity under Robolectric and calls the "myplugin" Cordova plugin's execute
 * method directly, as the page script would. start builds a fresh activity before each test and
 * finds its WebView and CordovaWebView. execute sends one string argument with a callback that
 * records each result in answers; answer clears answers first, so each check sees only the replies
 * to its own message. Messages are a number, optionally followed by "#&#" and an argument, and
 * tests check the replies or the fields and URLs the activity keeps.
 */
package com.dorrador.xiuxian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrador.myplugin.myplugin;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each entry is a status name, a colon and the message text; the list is shared by all
     * callbacks.
     */
    private final List<String> answers = new ArrayList<>();
    private MainActivity activity;
    private WebView webView;
    private CordovaWebView cordovaWebView;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The WebView is taken as the first child of the content view, so this cast fails if the
        // activity lays out its content differently.
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        cordovaWebView = ((CordovaWebViewEngine.EngineView) webView).getCordovaWebView();
    }

    private boolean execute(String action, String message) throws JSONException {
        return cordovaWebView.getPluginManager().getPlugin("myplugin").execute(action,
                new JSONArray().put(message), new CallbackContext("1", cordovaWebView) {
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        // The status name comes from indexing the enum's values by the integer
                        // status, so an OK result with text "x" is stored as "OK:x".
                        answers.add(PluginResult.Status.values()[result.getStatus()] + ":" + result.getStrMessage());
                    }
                });
    }

    private String answer(String message) throws JSONException {
        answers.clear();
        // Requires the action to be handled; replies are joined with commas, so two replies read
        // "A,B" and none gives an empty string.
        assertTrue(execute("coolMethod", message));
        return String.join(",", answers);
    }

    @Test
    public void startLoadsTheStartPageWithThePlugin() {
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(cordovaWebView.getPluginManager().getPlugin("myplugin") instanceof myplugin);
    }

    @Test
    public void bridgeAnswersItsActions() throws JSONException {
        assertEquals("ERROR:Expected one non-empty string argument.", answer(""));
        assertTrue(execute("showAd", "banner"));
        // A false return means the plugin does not take this action at all, whatever the message.
        assertFalse(execute("other", "2#&#hello"));
    }

    @Test
    public void signsWithTheKeyQh() throws JSONException {
        assertEquals("OK:c78d475b13f5c37df73631429e86466631b755102c0b42344c235b3d9a0f3a75", answer("2#&#hello"));
    }

    @Test
    public void signsWithThePlayerId() throws JSONException {
        assertEquals("OK:OK", answer("4#&#p1"));
        assertEquals("p1", activity.pID);
        assertEquals("OK:06b31027a56a2669025e6b2bbd6968781ae256e88f037e5d6a826c3856502a2d", answer("7#&#hello"));
    }

    @Test
    public void keepsTheTimeAndAcknowledges() throws JSONException {
        assertEquals("OK:OK", answer("3#&#1700000000"));
        assertEquals("1700000000", activity.dTime);
        assertEquals("OK:OK", answer("9"));
    }

    @Test
    public void answersTheDeviceId() throws JSONException {
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("OK:a1b2c3", answer("5"));
    }

    @Test
    public void reloadsAndNavigatesWhereAllowed() throws JSONException {
        answer("1");
        assertEquals("http://localhost/index.html", shadowOf(webView).getLastLoadedUrl());
        answer("6#&#file:///android_asset/www/index.html#next");
        assertEquals("file:///android_asset/www/index.html#next", shadowOf(webView).getLastLoadedUrl());
        answer("6#&#http://localhost/elsewhere.html");
        // This load is not followed, so the last loaded URL stays the earlier file URL.
        assertEquals("file:///android_asset/www/index.html#next", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void signsInAndOut() throws JSONException {
        assertEquals("OK:1", answer("13#&#client"));
        // A sign-in with a non-blank client id answers at once with ids made from name-based UUIDs
        // of the client id, so the expected reply is read back from the current profile rather
        // than written out.
        String signedIn = answer("14");
        Profile profile = TapLoginHelper.getCurrentProfile();
        assertEquals("OK:" + profile.getOpenid() + "&&" + profile.getUnionid(), signedIn);
        assertEquals("OK:1", answer("15"));
        // " " trims to empty, so the next sign-in fails and the reply is an error.
        assertEquals("OK:1", answer("13#&# "));
        assertEquals("ERROR:2", answer("14"));
    }
}
