/*
 * Keeps the ordered list of ad items, builds the binary body used to request ads, and walks the
 * list round-robin for display. Every read or write of mAdItemList synchronizes on the list
 * itself. An item with advID 0 or weight 0 counts as empty or disabled: getNextAdvItem skips it,
 * and getPutByteData leaves it out. The AdFetcher receives this instance; init registers a new
 * fetcher with ConnectivityReceiver, and unInit removes it and clears the reference.
 */
package com.mellario.freesky.ad;

import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.network.ConnectivityReceiver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告数据请求。
 * 
 */
final class AdData {
    /**
     * Written as the first int of every request body.
     */
    private static final int PROTOCOL_VERSION = 1000;
    private static final String LOG_TAG = AdData.class.getName();
    private static AdData sAdData = null;

    /**
     * Sent as the second int of every request body; it starts at 0.
     */
    int mCheckCode = 0;
    private List<AdItem> mAdItemList = null;
    /**
     * Position of the item last chosen by getNextAdvItem; getNowAdvItem reads the item at this
     * same position.
     */
    private int mCurrentAdIdx = 0;

    private AdFetcher mRequest = null;

    private AdData() {
        mRequest = new AdFetcher(this);
        mAdItemList = new ArrayList<AdItem>();
    }

    /**
     * Rejects a negative length, or one larger than the bytes available, before allocating, so a
     * corrupt length field throws IOException instead of triggering a huge allocation or a
     * blocking read.
     */
    static byte[] getBytes(DataInputStream dis, int byteCount)
            throws IOException {
        if (byteCount < 0 || byteCount > dis.available()) {
            throw new IOException("Invalid length: " + byteCount);
        }
        byte[] data = new byte[byteCount];
        dis.readFully(data);
        return data;
    }

    /**
     * 获取AD数据接口实例。
     * @return AdData实例
     */
    public static AdData getInstance() {
        if (sAdData == null) {
            sAdData = new AdData();
        }
        return sAdData;
    }


    /**
     * 禁用指定广告项（权重置为0）。
     * @param adItem 广告项
     */
    public final void disableAdvItem(AdItem adItem) {
        // AdItem does not override equals, so this matches by identity; every matching slot gets
        // weight 0, which hides it from getNextAdvItem and from the request body.
        synchronized (mAdItemList) {
            if (adItem == null) {
                return;
            }
            for (int i = 0; i < mAdItemList.size(); i++) {
                if (adItem.equals(mAdItemList.get(i))) {
                    mAdItemList.get(i).weight = 0;
                }
            }
        }
    }

    /**
     * 获取下一广告项。
     * @return 广告项
     */
    public final AdItem getNextAdvItem() {
        synchronized (mAdItemList) {
            if (mAdItemList.size() == 0) {
                return null;
            }
            AdItem nextAdItem = null;
            final int len = mAdItemList.size();
            int count = 0;
            // Live items are counted first; without this check the do-while below would loop
            // forever when no slot qualifies.
            for (int i = 0; i < len; i++) {
                nextAdItem = mAdItemList.get(i);
                if (nextAdItem.advID != 0 && nextAdItem.weight != 0) {
                    count++;
                }
            }
            if (count == 0) {
                return null;
            }
            // The cursor moves before the test, so the current item comes back only after a full
            // wrap. Example: slots [A(id 5), B(id 0), C(id 7)] with cursor 0 returns C (B is
            // skipped); the next call wraps from index 2 to 0 and returns A.
            do {
                if (mCurrentAdIdx == len - 1) {
                    mCurrentAdIdx = 0;
                } else {
                    mCurrentAdIdx++;
                }
                nextAdItem = mAdItemList.get(mCurrentAdIdx);
            } while ((nextAdItem.advID == 0) || (nextAdItem.weight == 0));
            return nextAdItem;
        }
    }

    /**
     * 获取当前广告项。
     * @return 广告项
     */
    public final AdItem getNowAdvItem() {
        synchronized (mAdItemList) {
            if (mAdItemList.size() == 0) {
                return null;
            }
            AdItem adItem = mAdItemList.get(mCurrentAdIdx);
            // An item with no picture, or one already disabled by a click, is treated as having
            // nothing to show.
            if (adItem.picData == null || adItem.weight == 0) {
                return null;
            }
            return adItem;
        }
    }

    /**
     * 拼写广告获取时所需要的参数。
     * @return 参数序列化后的ByteArray
     */
    public final byte[] getPutByteData() {
        // Stays null when writing throws, so callers receive null rather than a partial body.
        byte[] buff = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            FsSdkBasic basic = FsSdkBasic.getInstance();
            // 写入协议版本号
            dos.writeInt(PROTOCOL_VERSION);
            // 写入检验码
            dos.writeInt(mCheckCode);
            // 写入MID
            dos.writeInt(basic.getMID());
            // 写入APP数据
            dos.writeInt(basic.getAppInfo().appID);
            dos.writeInt(basic.getAppInfo().verID);
            dos.writeInt(basic.getAppInfo().advID);
            // 写入广告栈信息
            if (mAdItemList != null) {
                synchronized (mAdItemList) {
                    // Counted in a first pass because the count must come before the ids. Example:
                    // live ids 5 and 7 give version, check code, MID, appID, verID, advID, 2, 5,
                    // 7, which is nine ints or 36 bytes.
                    int count = 0;
                    for (int i = 0; i < mAdItemList.size(); i++) {
                        if (mAdItemList.get(i).advID != 0
                                && mAdItemList.get(i).weight != 0) {
                            count++;
                        }
                    }
                    dos.writeInt(count);
                    for (int i = 0; i < mAdItemList.size(); i++) {
                        if (mAdItemList.get(i).advID != 0
                                && mAdItemList.get(i).weight != 0) {
                            dos.writeInt(mAdItemList.get(i).advID);
                        }
                    }
                }
            } else {
                dos.writeInt(0);
            }
            dos.flush();
            baos.flush();
            buff = baos.toByteArray();
        } catch (IOException e) {
            // no Output
        } finally {
            try {
                dos.close();
                baos.close();
            } catch (IOException e2) {
                // no Output
            }
        }
        return buff;
    }

    public final void init() {
        // A fresh fetcher replaces the previous reference, because unInit sets it to null and
        // requestAdvData needs it.
        mRequest = new AdFetcher(this);
        ConnectivityReceiver.getInstance().addListener(mRequest);
    }

    /**
     * 将检测到的最新广告项数据添加到当前广告列表中。
     * @param adItem 新广告项
     */
    public final void insertNewAdvItem(AdItem adItem) {
        synchronized (mAdItemList) {
            // An item already at the target index is replaced rather than shifted along.
            if (adItem.index < mAdItemList.size()) {
                mAdItemList.remove(adItem.index);
            }
            // Gaps are filled with blank items whose advID is 0, so the selectors skip them.
            // Example: size 2 and index 5 add blanks at 2, 3 and 4, then the new item lands at 5.
            // A negative byte index makes add throw IndexOutOfBoundsException.
            if (adItem.index > mAdItemList.size()) {
                // 用空广告项补齐到目标序号
                int padCount = adItem.index - mAdItemList.size();
                for (int i = 0; i < padCount; i++) {
                    mAdItemList.add(new AdItem());
                }
            }
            mAdItemList.add(adItem.index, adItem);
        }
    }

    /**
     * 发起广告列表请求。
     */
    public final void requestAdvData() {
        // Works only after init, because unInit sets mRequest to null.
        mRequest.startIfNetworkAvailable();
    }

    public final void unInit() {
        ConnectivityReceiver.getInstance().removeListener(mRequest);
        mRequest = null;
    }
}
