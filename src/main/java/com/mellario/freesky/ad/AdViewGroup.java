/*
 * Builds one ad slide. The constructor copies the background color, alpha and UI handler from the
 * AdView, and init then fills the group with an ImageView showing the picture of AdData's current
 * item. A click listener is attached only when the AdView already has a handler. Once the group
 * has a real size, onSizeChanged paints a background bitmap of that size.
 */
package com.mellario.freesky.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 封装Ad广告对象。
 * 
 */
class AdViewGroup extends RelativeLayout {
    static final int ICON_VIEW_ID = 1;
    static final int TESTING_TEXT_VIEW_ID = 4;
    static final int TEXT_VIEW_ID = 2;
    public static String TAG = AdViewGroup.class.getName();
    private BitmapDrawable defaultBackground;

    private int backgroundColor;
    private int bgcolorAlpha;
    AdEvent mEvent;

    private Handler uiHandler = null;

    public AdViewGroup(Context context, AdView adView) {
        super(context, null, 0);
        backgroundColor = adView.getBackgroundColor();
        bgcolorAlpha = adView.getBgColorAlpha();
        uiHandler = adView.getAdUIhandler();
        init(context);
    }

    /**
     * The bitmap is filled with bottomColor at the given alpha. Any Throwable, including
     * OutOfMemoryError for a large size, returns null.
     */
    private BitmapDrawable generateBackgroundDrawable(Rect bounds,
            int topColor, int bottomColor, int alpha) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(bounds.width(),
                    bounds.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(bottomColor);
            paint.setAlpha(alpha);
            paint.setAntiAlias(true);
            canvas.drawRect(bounds, paint);
            return new BitmapDrawable(bitmap);
        } catch (Throwable e) {
            return null;
        }

    }

    /**
     * 初始化ViewGroup。
     * @param context Android上下文
     */
    private void init(Context context) {
        setClickable(true);
        setFocusable(true);

        // AdView creates its handler in showAd, so a group built before that call gets no click
        // listener.
        if (uiHandler != null) {
            mEvent = new AdEvent();
            setOnClickListener(mEvent);
        }

        // The current item must exist and carry picData; a null item or a null picture throws
        // NullPointerException on the next line.
        AdItem adItem = AdData.getInstance().getNowAdvItem();
        Bitmap bitmap = BitmapFactory.decodeByteArray(adItem.picData, 0,
                adItem.picData.length);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);

        ImageView img = new ImageView(context);
        img.setImageDrawable(drawable);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image fills the group and keeps its aspect ratio through FIT_CENTER.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        img.setId(ICON_VIEW_ID);
        img.setLayoutParams(iconParams);
        addView(img);

        AlphaAnimation animation = new AlphaAnimation(1, 0.0F);
        animation.setDuration(7000);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.startNow();
    }

    /**
     * 获取广告背景色。
     * @return 背景ARGB
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Puts a line break after each character, so "ab" becomes "a\nb\n"; a null or empty string is
     * returned unchanged.
     */
    protected String getVerticalText(String str) {
        if (str == null || "".equals(str)) {
            return str;
        }
        StringBuffer verticalStr = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            verticalStr.append(str.charAt(i));
            verticalStr.append("\n");
        }
        return verticalStr.toString();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height would make Bitmap.createBitmap throw, so drawing waits until the
        // group has a real size.
        if (w == 0 || h == 0) {
            return;
        }
        defaultBackground = generateBackgroundDrawable(
                new Rect(0, 0, w, h), 0xFFFFFFFF, backgroundColor,
                bgcolorAlpha);
        setBackgroundDrawable(defaultBackground);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only the field changes; the painted background picks up the new color at the next
        // onSizeChanged.
        backgroundColor = color;
    }
}
