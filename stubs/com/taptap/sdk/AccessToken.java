// Stand-in for the TapTap sign-in SDK's access token: the token that a sign-in hands to its callback.
package com.taptap.sdk;

public class AccessToken {
}
