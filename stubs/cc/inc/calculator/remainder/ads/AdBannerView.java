/*
 * A stand-in for an ad network's banner view (the real ad SDK cannot be had here).
 * It is a plain TextView that says it is an ad. It makes no network request and shows no
 * real advertisement; pause/resume/destroy only track the banner's state the way an ad view's
 * lifecycle calls would.
 */
package cc.inc.calculator.remainder.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdBannerView extends TextView {

    private boolean paused;
    private boolean destroyed;

    public AdBannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Shows the banner's placeholder advertisement. Ignored once destroyed. */
    public void loadAd() {
        if (destroyed) {
            return;
        }
        setText("Ad");
    }

    /** Stops refreshing the banner while its screen is in the background. */
    public void pause() {
        paused = true;
    }

    /** Refreshes the banner when its screen comes back after pause. */
    public void resume() {
        if (paused && !destroyed) {
            paused = false;
            loadAd();
        }
    }

    /** Takes the banner out of its parent; after this it shows nothing again. */
    public void destroy() {
        destroyed = true;
        paused = true;
        setText("");
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
