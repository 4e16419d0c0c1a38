/*
 * Stand-in for Facebook login (a sign-in service, not rebuilt here): the members this app calls.
 * Nobody is signed in unless a test's own call sets AccessToken.setCurrentAccessToken.
 */
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken currentAccessToken;
    private final String token;
    final JSONObject perfil;

    /** A signed-in account: its token and the profile fields (id, name, email) it shares. */
    public AccessToken(String token, JSONObject perfil) {
        this.token = token;
        this.perfil = perfil;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
