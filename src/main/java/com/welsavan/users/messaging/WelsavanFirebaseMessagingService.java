package com.welsavan.users.messaging;

import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import collect.KeyValueMap;

public class WelsavanFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        if (remoteMessage.e == null) {
            KeyValueMap arrayMap = new KeyValueMap();
            BaseBundle data = remoteMessage.d;
            // Iterate through the key set to convert the bundle into the message data map
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value instanceof String) {
                    String valueString = (String) value;
                    if (!key.startsWith("google.") &&
                            !key.startsWith("gcm.") &&
                            !key.equals("from") &&
                            !key.equals("message_type") &&
                            !key.equals("collapse_key")) {
                        arrayMap.put(key, valueString);
                    }
                }
            }
            remoteMessage.e = arrayMap;
        }
    }
}
