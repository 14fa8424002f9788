// Stand-in for Firebase Instance ID: the answer of getInstanceId(), carrying the token.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
