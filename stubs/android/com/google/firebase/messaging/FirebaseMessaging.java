// Stand-in for the Firebase Cloud Messaging client (push service, not available here): keeps the topics the app subscribes to, in memory.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<String>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /* records the topic; there is no push service to tell */
    public synchronized void subscribeToTopic(String topic) {
        // Any topic is kept here, unlike Firebase, which rejects badly formed names.
        topics.add(topic);
    }
}
