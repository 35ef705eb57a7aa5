/*
 * Initializes the AppsFlyer SDK when the process starts, using an init value rebuilt at runtime by
 * XORing a stored byte array with XorKey.VALUE. It then starts the SDK and creates the
 * AnalyticsHelper singleton. onTerminate shuts down that singleton's executor.
 */
package com.welsavan.users.messaging;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.services.AnalyticsHelper;

import secure.XorKey;

public class WelsavanApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // XOR the stored bytes with the shared key to get the init value
        byte[] encoded = {48, -4, 112, -5, -86, 59, 78, 68, 119, 57, 68, 61, -52, -6, -34, 30, -71, 36, 8, -75, -56, -40};
        byte[] key = XorKey.VALUE;
        byte[] decoded = new byte[22];
        // Each of the 22 bytes is XORed with the key byte at the same index. Because i stays below
        // 22, i % 64 never wraps.
        for (int i = 0; i < 22; i++) {
            decoded[i] = (byte) (encoded[i] ^ key[i % 64]);
        }
        appsFlyer.init(
                new String(decoded, StandardCharsets.UTF_8),
                null, getApplicationContext());
        AppsFlyerLib.getInstance().waitForCustomerUserId(false);
        AppsFlyerLib.getInstance().start(getApplicationContext());
        AnalyticsHelper.getInstance();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ExecutorService executorService = (ExecutorService) AnalyticsHelper.getInstance()
                .executor;
        executorService.shutdown();
        try {
            // Pending tasks get up to 5 seconds. After that, or if the wait is interrupted,
            // shutdownNow stops what remains.
            if (!executorService.awaitTermination(5, TimeUnit.SECONDS)) {
                executorService.shutdownNow();
            }
        } catch (InterruptedException e) {
            executorService.shutdownNow();
        }
    }

}
