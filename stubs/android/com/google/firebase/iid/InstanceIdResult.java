/*
 * Stand-in, with FirebaseInstanceId (see README): the result of getInstanceId().
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
