package com.google.firebase.iid;

/**
 * Stand-in for Firebase Cloud Messaging's instance-id result: the push token.
 */
public interface InstanceIdResult {
    String getToken();
}
