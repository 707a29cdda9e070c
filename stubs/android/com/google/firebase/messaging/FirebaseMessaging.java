// Stand-in for the Firebase Cloud Messaging client (push service, not available here): keeps the topics the app subscribes to, in memory.
package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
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
    public void subscribeToTopic(String topic) {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("topic must not be empty");
        }
        synchronized (topics) {
            topics.add(topic);
        }
    }

    /* the topics subscribed to so far, in order */
    public List<String> getSubscribedTopics() {
        synchronized (topics) {
            return Collections.unmodifiableList(new ArrayList<String>(topics));
        }
    }
}
