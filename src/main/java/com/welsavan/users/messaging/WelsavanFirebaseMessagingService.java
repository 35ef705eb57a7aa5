/*
 * Logs the custom string data of each incoming message and ignores new tokens. onMessageReceived
 * copies the message's extras into a map, keeping only String values whose keys are not reserved
 * by the messaging library.
 */
package com.welsavan.users.messaging;

import android.os.BaseBundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import androidx.collection.ArrayMap;

public class WelsavanFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        BaseBundle data = remoteMessage.toIntent().getExtras();
        // Iterate through the key set to convert the bundle into the message data map
        for (String key : data.keySet()) {
            Object value = data.get(key);
            // Values that are not Strings are skipped. For extras google.sent_time, from and
            // title="Hi", the map ends as {title=Hi}.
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
        Log.d("FirebaseMessaging", "Message data: " + arrayMap);
    }
}
