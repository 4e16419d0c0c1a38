/*
 * Stand-in for Account Kit's phone confirmation by SMS (a sign-in service, not rebuilt here): the
 * members this app calls. No phone is confirmed unless a test's own call sets the result.
 */
package com.facebook.accountkit.ui;

import java.io.Serializable;

public interface UIManager extends Serializable {
    int getThemeId();
}
