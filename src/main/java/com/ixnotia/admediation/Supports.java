package com.ixnotia.admediation;

import android.content.Context;

import com.ixnotia.admediation.common.DGAdLog;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Starts the SDK. isInitSuccess turns true when the SDK answers success; the placements load
 * only then.
 */
public class Supports {
    public static boolean isInitSuccess = false;

    public static void init(Context context, String appId) {
        MMAdSdk.init(context, appId, new MMAdSdk.InitListener() {
            @Override
            public void onInitSuccess() {
                isInitSuccess = true;
            }

            @Override
            public void onInitFail(MMAdError error) {
                DGAdLog.e("SDK init failed: " + error);
            }
        });
    }
}
