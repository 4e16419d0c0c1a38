/*
 * Stand-in for Facebook login (a sign-in service, not rebuilt here): the members this app calls.
 * Nobody is signed in unless a test's own call sets AccessToken.setCurrentAccessToken.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread with the account's profile fields named in "fields". An account
     * with no profile stands for a request that fails, for example with no network: it answers null.
     */
    public void executeAsync() {
        final JSONObject object = accessToken.perfil == null ? null : new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id").split(",")) {
                if (object != null && accessToken.perfil.has(field)) {
                    object.put(field, accessToken.perfil.get(field));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse());
            }
        });
    }
}
