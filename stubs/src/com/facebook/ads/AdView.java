// Plain stand-in for AdView of the com.facebook.ads SDK, which no registry serves.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a grey "Ad" box of the given size. loadAd() reports onAdLoaded on the main thread; a
 * tap on the box reports onAdClicked and nothing else.
 */
public class AdView extends LinearLayout implements Ad {
    private AdListener adListener;

    /**
     * The placementId is ignored here, unlike the SDK, which needs it to fetch an ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new LayoutParams((int) (adSize.width * density),
                (int) (adSize.height * density)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // This stub always reports onAdLoaded and never onError or onLoggingImpression, unlike the
        // SDK, which fetches over the network and can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(AdView.this);
                }
            }
        });
    }
}
