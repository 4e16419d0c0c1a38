/*
 * Stand-in for Facebook login (a sign-in service, not rebuilt here): the members this app calls.
 * Nobody is signed in unless a test's own call sets AccessToken.setCurrentAccessToken.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
