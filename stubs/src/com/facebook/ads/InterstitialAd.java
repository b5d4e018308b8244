// Plain stand-in for InterstitialAd of the com.facebook.ads SDK, which no registry serves.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * loadAd() reports onAdLoaded on the main thread. show() opens a dialog with a grey "Ad" box and
 * reports onInterstitialDisplayed; a tap on the box reports onAdClicked and closes the dialog,
 * which reports onInterstitialDismissed.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private InterstitialAdListener adListener;
    private boolean loaded;

    /**
     * The placementId is dropped here, unlike the SDK, which needs it to fetch an ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        // This stub always succeeds and never reports onError, unlike the SDK, whose network load
        // can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        // A Dialog needs a context with a window, unlike the SDK, which starts its own activity;
        // onLoggingImpression is never reported here.
        final Dialog dialog = new Dialog(context);
        TextView placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setMinHeight((int) (300 * context.getResources().getDisplayMetrics().density));
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(InterstitialAd.this);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // A context without a window (such as the application's) may refuse a dialog.
            Log.e("InterstitialAd", "show failed", e);
            return false;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
