/*
 * Stand-in for Account Kit's phone confirmation by SMS (a sign-in service, not rebuilt here): the
 * members this app calls. No phone is confirmed unless a test's own call sets the result.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.accountkit.AccountKitLoginResult;

/** Shows nothing: in its configuration's theme, it returns at once the result a test set, else a cancelled one. */
public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
    private static AccountKitLoginResult nextResult;

    public enum ResponseType {
        CODE,
        TOKEN
    }

    /** The result the next confirmation returns (a test's own call only). */
    public static void setNextResult(AccountKitLoginResult result) {
        nextResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AccountKitConfiguration configuration = (AccountKitConfiguration) getIntent().getSerializableExtra(ACCOUNT_KIT_ACTIVITY_CONFIGURATION);
        setTheme(configuration.getUIManager().getThemeId());
        super.onCreate(savedInstanceState);
        AccountKitLoginResult result = nextResult != null ? nextResult : new AccountKitLoginResult(null, null);
        nextResult = null;
        setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, result));
        finish();
    }
}
