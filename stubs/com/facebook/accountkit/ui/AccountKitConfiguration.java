/*
 * Stand-in for Account Kit's phone confirmation by SMS (a sign-in service, not rebuilt here): the
 * members this app calls. No phone is confirmed unless a test's own call sets the result.
 */
package com.facebook.accountkit.ui;

import java.io.Serializable;

/** Keeps the UI manager; the stand-in confirms by phone and answers with a code whatever is asked. */
public class AccountKitConfiguration implements Serializable {
    private final UIManager uiManager;

    private AccountKitConfiguration(UIManager uiManager) {
        this.uiManager = uiManager;
    }

    public UIManager getUIManager() {
        return uiManager;
    }

    public static class AccountKitConfigurationBuilder {
        private UIManager uiManager;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
        }

        public AccountKitConfigurationBuilder setReceiveSMS(boolean receiveSMS) {
            return this;
        }

        public AccountKitConfigurationBuilder setReadPhoneStateEnabled(boolean readPhoneStateEnabled) {
            return this;
        }

        public AccountKitConfigurationBuilder setUIManager(UIManager uiManager) {
            this.uiManager = uiManager;
            return this;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(uiManager);
        }
    }
}
