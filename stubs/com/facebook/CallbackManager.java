/*
 * Stand-in for Facebook login (a sign-in service, not rebuilt here): the members this app calls.
 * Nobody is signed in unless a test's own call sets AccessToken.setCurrentAccessToken.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** The stand-in's login answers at once, so no activity result is its own. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
