package cc.inc.calculator.remainder;

import android.widget.LinearLayout;

import cc.inc.calculator.remainder.ads.AdBannerView;

/**
 * 広告バナー
 * Puts one ad banner into the given layout and passes the screen's lifecycle on to it. Whether
 * the layout is shown (trial period, prefs_adView) is decided by the screen that owns it.
 */
public class Ads {

    private final AdBannerView adView; ///< 広告ビュー

    public Ads(LinearLayout layout) {
        AppCalcLog.d("Ads:create");
        adView = new AdBannerView(layout.getContext());
        layout.addView(adView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adView.loadAd();
    }

    /** 画面が裏に回ったとき */
    public void pause() {
        AppCalcLog.d("Ads:pause");
        adView.pause();
    }

    /** 画面が戻ったとき */
    public void resume() {
        AppCalcLog.d("Ads:resume");
        adView.resume();
    }

    /** 画面を破棄するとき。バナーをレイアウトから外す */
    public void destroy() {
        AppCalcLog.d("Ads:destroy");
        adView.destroy();
    }
}
