// Stand-in for the TapTap sign-in SDK, a service that can't be had here: no network, no UI.
// A sign-in answers at once: an error without a client id, else a player whose ids come from the client id.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class TapLoginHelper {
    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken token);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static String clientId;
    private static TapLoginResultCallback callback;
    private static Profile profile;

    public static void init(Context context, String clientId) {
        TapLoginHelper.clientId = clientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        TapLoginHelper.callback = callback;
    }

    public static void startTapLogin(Activity activity, String... permissions) {
        if (clientId == null || clientId.trim().isEmpty()) {
            callback.onLoginError(new AccountGlobalError("client id is missing"));
            return;
        }
        profile = new Profile(id("openid", clientId), id("unionid", clientId));
        callback.onLoginSuccess(new AccessToken());
    }

    public static Profile getCurrentProfile() {
        return profile;
    }

    public static void logout() {
        profile = null;
    }

    private static String id(String kind, String clientId) {
        return UUID.nameUUIDFromBytes((kind + ":" + clientId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
