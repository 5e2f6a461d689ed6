/* Stand-in for Firebase instance ID (a push and sign-in service, not rebuilt here). */
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
