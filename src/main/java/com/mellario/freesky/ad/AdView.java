/*
 * Shows a banner that rotates ads on a timer. startShowAd schedules an AdRefreshTask every
 * adInterval ms. showAd lets only one switch run at a time by guarding with isShowingAd before
 * starting an AdSwitchThread. swapAd then picks either a slide or a fade transition at random, and
 * every path that starts or abandons a switch clears isShowingAd again. The timer stops when the
 * window is hidden or the view is detached, and starts again when the window becomes visible.
 * Measurement fixes the thin side of the banner at 48 or 72 pixels.
 */
package com.mellario.freesky.ad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.Random;
import java.util.Timer;

/**
 * 广告View。
 * 
 */
public class AdView extends RelativeLayout {
    static final String SDK_VERSION = "1.0";
    static final String TAG = AdView.class.getName();
    static final String SDK_UA = "Android-SKY-ADSDK";

    static final int MAX_FETCH_INTERVAL = 900000;
    static final int MIN_FETCH_INTERVAL = 10000;

    AdViewGroup avg;

    /**
     * Set inside the synchronized showAd but cleared from the animation and swap paths; volatile
     * makes each clear visible to the next showAd check.
     */
    volatile boolean isShowingAd;
    Handler uiHandler;

    /**
     * Milliseconds between refreshes; a value of 0 or less means startShowAd creates no timer.
     */
    private int adInterval = 30000;
    int adViewWidth = 0;
    int adViewHeight = 0;

    private int backgroundColor = 0xFF0000;
    private int bgColorAlpha;

    private boolean vertical = false;

    private float textFontSize;

    /**
     * Each row holds fromX, toX, fromY and toY for the outgoing group, then the same four for the
     * incoming group, all relative to each group's own size. Row 0 moves the old group 0 to -1 in
     * X while the new one enters from 1 to 0; row 2 moves the old group down while the new one
     * drops in from -1.
     */
    private float[][] transParam = { { 0, -1, 0, 0, 1, 0, 0, 0 },
            { 0, 1, 0, 0, -1, 0, 0, 0 }, { 0, 0, 0, 1, 0, 0, -1, 0 },
            { 0, 0, 0, -1, 0, 0, 1, 0 }, };

    private Random random = new Random(System.currentTimeMillis());
    /**
     * Screen density, used by onMeasure to choose the banner thickness.
     */
    private float mScale = 1;

    private Timer mAdTimer;
    private boolean isShow;

    public AdView(Context context) {
        this(context, null, 0);
    }

    /**
     * This constructor reads no XML attributes; the interval and colors come straight from the
     * arguments.
     */
    public AdView(Context context, int bgColor, int alpha, int adInterval) {
        super(context, null, 0);
        mScale = getResources().getDisplayMetrics().density;
        this.adInterval = adInterval;
        backgroundColor = bgColor;
        bgColorAlpha = alpha;
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are looked up in the app's own package namespace. A null attrs returns after
     * setting the density, leaving the defaults in place, and any exception keeps whatever values
     * were already read.
     */
    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScale = getResources().getDisplayMetrics().density;
        try {
            final String namespace = "http://schemas.android.com/apk/res/"
                    + context.getPackageName();
            if (attrs == null) {
                return;
            }
            adInterval = attrs
                    .getAttributeIntValue(namespace, "adInterval", adInterval);
            backgroundColor = attrs.getAttributeUnsignedIntValue(namespace,
                    "bgcolor", backgroundColor);
            bgColorAlpha = attrs.getAttributeUnsignedIntValue(namespace,
                    "bgcolorAlpha", bgColorAlpha);
        } catch (Exception e) {
        }
    }

    /**
     * The index selects the row of transParam that supplies both movements.
     */
    private void animTranslateAd(AdViewGroup oldGroup, AdViewGroup newGroup,
            int index) {
        TranslateAnimation animation;
        if (oldGroup != null) {
            // The outgoing group stops taking clicks, and its RemoveOldAdListener receives that
            // group for the end of the animation.
            oldGroup.setClickable(false);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    transParam[index][0], Animation.RELATIVE_TO_SELF,
                    transParam[index][1], Animation.RELATIVE_TO_SELF,
                    transParam[index][2], Animation.RELATIVE_TO_SELF,
                    transParam[index][3]);
            animation.setDuration(800L);
            animation.setAnimationListener(new RemoveOldAdListener(this,
                    oldGroup));
            oldGroup.startAnimation(animation);
        }

        newGroup.setClickable(false);
        newGroup.setVisibility(View.VISIBLE);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                transParam[index][4], Animation.RELATIVE_TO_SELF,
                transParam[index][5], Animation.RELATIVE_TO_SELF,
                transParam[index][6], Animation.RELATIVE_TO_SELF,
                transParam[index][7]);
        animation.setDuration(800L);
        newGroup.startAnimation(animation);
        // Clicks are enabled again right after the slide starts, not when it ends.
        newGroup.setClickable(true);
        // The switch counts as finished once the animations start, so the next timer tick can
        // begin another one.
        isShowingAd = false;
    }

    /**
     * With no old group this is the first ad and fades in over 300 ms; later ads take 600 ms. The
     * fade runs on the whole AdView, not just the new group.
     */
    final void fadeInNewAd(AdViewGroup oldGroup, AdViewGroup newGroup) {
        boolean isFirstAd = false;
        if (oldGroup != null) {
            oldGroup.setVisibility(View.GONE);
            removeView(oldGroup);
        } else {
            isFirstAd = true;
        }
        newGroup.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
        if (isFirstAd) {
            animation.setDuration(300);
        } else {
            animation.setDuration(600);
        }
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new NoOpAnimationListener(this));
        animation.startNow();
        startAnimation(animation);
        isShowingAd = false;
    }

    private void fadeOutOldAd(AdViewGroup oldGroup, AdViewGroup newGroup) {
        // The new group stays hidden while the whole view fades out over 800 ms; AdFadeListener
        // receives both groups for the next step.
        newGroup.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(1, 0.0F);
        animation.setDuration(800);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.startNow();
        animation.setAnimationListener(new AdFadeListener(this, oldGroup,
                newGroup));
        startAnimation(animation);
    }

    /**
     * Being synchronized together with the flag check keeps at most one AdSwitchThread alive. The
     * Handler binds to the looper of the thread that first calls this method, and it is created
     * before the isShow and visibility checks, so even a rejected call leaves it ready.
     */
    final synchronized void showAd() {
        if (isShowingAd) {
            return;
        }
        if (uiHandler == null) {
            uiHandler = new Handler();
        }
        if (!isShow) {
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        isShowingAd = true;
        // From here isShowingAd stays true until a transition starts or swapAd abandons the
        // switch.
        new AdSwitchThread(this).start();
    }

    private void startShowAd() {
        isShow = true;
        // The mAdTimer null check prevents a second timer; the first tick comes after adInterval
        // and then repeats every adInterval.
        if (adInterval > 0 && mAdTimer == null) {
            mAdTimer = new Timer();
            mAdTimer.schedule(new AdRefreshTask(this), adInterval, adInterval);
        }
    }

    private void stopTimer() {
        if (mAdTimer != null) {
            mAdTimer.cancel();
            mAdTimer = null;
        }
    }

    final void swapAd(AdViewGroup oldGroup, AdViewGroup newGroup) {
        if (!isShow) {
            // The flag is cleared when the switch is abandoned; otherwise showAd would stay
            // blocked for good.
            isShowingAd = false;
            return;
        } else if (getVisibility() != View.VISIBLE) {
            isShowingAd = false;
            return;
        } else {
            // A draw below 50 out of 100 chooses a slide, which happens about half the time.
            // Example: a draw of 37 slides using row random.nextInt(4); a draw of 80 fades
            // instead.
            int choice = random.nextInt(100);
            if (choice < 50) {
                choice = random.nextInt(transParam.length);
                animTranslateAd(oldGroup, newGroup, choice);
            } else {
                fadeOutOldAd(oldGroup, newGroup);
            }
        }
    }

    public Handler getAdUIhandler() {
        return uiHandler;
    }

    public int getAdViewHeight() {
        return adViewHeight;
    }

    /**
     * 轮槽中的广告所占View宽度。
     * @return 广告占View宽度
     */
    public int getAdViewWidth() {
        return adViewWidth;
    }

    /**
     * 获取背景色。
     * @return 背景色
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 获取背景色透明度。
     * @return 透明度
     */
    public int getBgColorAlpha() {
        return bgColorAlpha;
    }

    /**
     * 获取广告字体大小。
     * @return 字体大小
     */
    public float getTextFontSize() {
        return textFontSize;
    }

    /**
     * 垂直或水平状态。
     * @return boolean类型
     */
    public boolean isVertical() {
        return vertical;
    }

    @Override
    protected void onAttachedToWindow() {
        // startShowAd runs first because it sets isShow, which showAd requires.
        startShowAd();
        showAd();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the timer stops here; isShow stays true.
        stopTimer();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The thickness is 72 pixels only when the density is exactly 1.5, otherwise 48. Example:
        // density 2.0 gives 48.
        int defaultHeight = 48;
        if (mScale != 1.5) {
            defaultHeight = 48;
        } else {
            defaultHeight = 72;
        }
        // In vertical mode the width is fixed and the measured height kept; otherwise the reverse.
        // The result is stored in adViewWidth and adViewHeight.
        if (vertical) {
            setMeasuredDimension(defaultHeight, this.getMeasuredHeight());
            this.adViewWidth = defaultHeight;
            this.adViewHeight = this.getMeasuredHeight();
        } else {
            setMeasuredDimension(this.getMeasuredWidth(), defaultHeight);
            this.adViewWidth = this.getMeasuredWidth();
            this.adViewHeight = defaultHeight;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Hiding the window stops the refresh timer; showing it again restarts the timer through
        // startShowAd, which never creates a duplicate.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopTimer();
        }
        if (visibility == View.VISIBLE) {
            startShowAd();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * 设置广告View高度。
     * @param adHeight 广告View高度
     */
    public void setAdViewHeight(int adHeight) {
        this.adViewHeight = adHeight;
    }

    /**
     * 设置广告View宽度。
     * @param adWidth 广告View宽度
     */
    public void setAdViewWidth(int adWidth) {
        this.adViewWidth = adWidth;
    }

    /**
     * 设置广告背景色。
     * @param backgroundColor 背景色值
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        // The color is stored for setVisibility and for the groups created later, then applied to
        // the view.
        super.setBackgroundColor(backgroundColor);
    }

    /**
     * 设置背景透明度。
     * @param bgColorAlpha 背景透明度
     */
    public void setBgColorAlpha(int bgColorAlpha) {
        this.bgColorAlpha = bgColorAlpha;
    }

    @Override
    public void setVisibility(int visibility) {
        // Repeating the current visibility does nothing, which avoids extra background changes and
        // showAd calls.
        if (visibility == getVisibility()) {
            return;
        }
        // The background stays transparent while the view is gone or has no ad group yet.
        if (visibility == View.GONE || avg == null) {
            super.setBackgroundColor(0);
        } else {
            super.setBackgroundColor(backgroundColor);
        }
        if (avg != null) {
            avg.setVisibility(visibility);
        }
        super.setVisibility(visibility);
        // Becoming visible with no group yet asks for the first ad.
        if (visibility == View.VISIBLE && avg == null) {
            showAd();
        }
    }
}
