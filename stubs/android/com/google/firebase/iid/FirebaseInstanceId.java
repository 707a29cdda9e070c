// Stand-in for the Firebase Instance ID client (push registration token, not available here): one random token per install, kept in memory.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /* the push token of this install: made on first use, the same afterwards */
    public synchronized String getToken() {
        // Never null here, unlike Firebase, which may give null before registering.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
