// Stand-in for the XiaoMi mediation SDK, an ad service: written from the placements' calls.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's init, and what the stand-in's ads share: answers posted to the main looper, and the
 * plain ad view.
 */
public class MMAdSdk {
    public interface InitListener {
        void onInitSuccess();

        void onInitFail(MMAdError error);
    }

    public static void init(Context context, String appId, InitListener listener) {
        post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onInitFail(new MMAdError(-1, "empty app id"));
            } else {
                listener.onInitSuccess();
            }
        });
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * A solid blue "Ad" that takes taps, above a "Close" button.
     */
    public static View adView(Context context, View.OnClickListener onAd, View.OnClickListener onClose) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(onAd);
        layout.addView(ad, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(onClose);
        layout.addView(close);
        return layout;
    }
}
