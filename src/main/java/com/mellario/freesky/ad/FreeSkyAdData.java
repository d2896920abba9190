/*
 * Wraps one ad picture for host apps, decoding the bytes into a Drawable on first request and
 * caching it. Clicks are forwarded to AdEvent.
 */
package com.mellario.freesky.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * FreeSky广告数据模型。
 * 
 */
public class FreeSkyAdData {
    private byte[] mAdImgByte = null;
    private Drawable mDrawable = null; 

    /**
     * 构造函数。
     * @param adImgByte 广告image byte[] 
     */
    public FreeSkyAdData(byte[] adImgByte) {
        this.mAdImgByte = adImgByte;
    }

    /**
     * 获取广告image byte数据。
     * @return byte[]广告图片
     */
    public byte[] getAdImageBytes() {
        return mAdImgByte;
    }

    /**
     * 获取广告Drawable数据对象。
     * @return Drawable广告图片
     */
    public Drawable getAdImageDrawable() {
        // The cache is used only after a successful decode, so with null bytes this returns null
        // on every call.
        if (mDrawable != null) {
            return mDrawable;
        }
        
        if (mAdImgByte != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(mAdImgByte, 0, mAdImgByte.length);
            mDrawable = new BitmapDrawable(bitmap);
        }
        
        return mDrawable;
    }

    /**
     * 广告点击接口。
     */
    public void onAdClicked() {
        // AdEvent acts on AdData's current item; that item matches these bytes only while no other
        // getFsSdkAdData call has moved the cursor since this object was created.
        AdEvent event = new AdEvent();
        event.onClick(null);
    }
}
