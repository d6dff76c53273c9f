// Stand-in for the Facebook SDK's AccessToken: "facebook-token:" + the stand-in account's id.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public String getToken() {
        return "facebook-token:" + profile.optString("id");
    }
}
