/*
 * Stand-in for Account Kit's phone confirmation by SMS (a sign-in service, not rebuilt here): the
 * members this app calls. No phone is confirmed unless a test's own call sets the result.
 */
package com.facebook.accountkit;

public class AccountKitError {
    public enum Type {
        INTERNAL_ERROR("Não foi possível confirmar o telefone");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }
}
