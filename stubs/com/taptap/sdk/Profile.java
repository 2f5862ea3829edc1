// Stand-in for the TapTap sign-in SDK's profile of the signed-in player.
package com.taptap.sdk;

public class Profile {
    private final String openid;
    private final String unionid;

    public Profile(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
