// Stand-in for the ad SDK's SDK-rendered ad (com.bytedance.sdk.openadsdk.TTNativeExpressAd), used
// for draw and feed ads. No creative is fetched: the ad is a plain view of the slot's express size;
// render reports the view rendered, then shown, then dismissed through the dislike callback, posted
// on the main looper; a tap on it reports a click. Only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded express ad: render it, then put {@link #getExpressAdView()} on screen.
 */
public final class TTNativeExpressAd {
    /** The interaction type reported with show and click: the ad opens a page in the browser. */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    private final AdState state;
    private final View expressAdView;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot slot) {
        state = new AdState(slot);
        expressAdView = new View(context);
        float density = context.getResources().getDisplayMetrics().density;
        int width = slot.getExpressViewAcceptedWidth() > 0
                ? Math.round(slot.getExpressViewAcceptedWidth() * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = slot.getExpressViewAcceptedHeight() > 0
                ? Math.round(slot.getExpressViewAcceptedHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        expressAdView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        expressAdView.setOnClickListener(v -> state.post(() -> {
            if (listener != null) {
                listener.onAdClicked(expressAdView, INTERACTION_TYPE_BROWSER);
            }
        }));
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        /** The view is rendered at this size in dp. */
        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Where the ad reports that the user dismissed it. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    /** Renders the ad once; a second render, or one after destroy, does nothing. */
    public void render() {
        if (!state.show()) {
            return;
        }
        state.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(expressAdView, state.slot.getExpressViewAcceptedWidth(),
                        state.slot.getExpressViewAcceptedHeight());
            }
        });
        state.post(() -> {
            if (listener != null) {
                listener.onAdShow(expressAdView, INTERACTION_TYPE_BROWSER);
            }
        });
        state.post(() -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "not interested", false);
            }
        });
    }

    public void destroy() {
        state.destroy();
    }
}
