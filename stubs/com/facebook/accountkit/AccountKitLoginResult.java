/*
 * Stand-in for Account Kit's phone confirmation by SMS (a sign-in service, not rebuilt here): the
 * members this app calls. No phone is confirmed unless a test's own call sets the result.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";
    private final String authorizationCode;
    private final AccountKitError error;

    /** A confirmed phone's code, an error, or neither for a cancelled confirmation. */
    public AccountKitLoginResult(String authorizationCode, AccountKitError error) {
        this.authorizationCode = authorizationCode;
        this.error = error;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return authorizationCode == null && error == null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorizationCode);
        dest.writeInt(error == null ? -1 : error.getErrorType().ordinal());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel source) {
            String code = source.readString();
            int type = source.readInt();
            return new AccountKitLoginResult(code, type < 0 ? null : new AccountKitError(AccountKitError.Type.values()[type]));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
