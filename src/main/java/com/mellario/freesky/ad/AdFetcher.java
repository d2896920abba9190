/*
 * Fetches ads once in the background. run() PUTs the request bytes from AdData to the ad server,
 * with the device MID in the URL. parseAdData turns the binary reply into AdItems and inserts them
 * into that same AdData. As a NetworkStateListener it starts the fetch when the network becomes
 * CONNECTED, unless the task is already running or finished. The finished flag is set at the end
 * of every run, even a failed one, so later network changes never start another fetch.
 */
package com.mellario.freesky.ad;

import android.content.Context;
import android.net.NetworkInfo;

import com.mellario.error.HttpStatusException;
import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.http.HttpPutTransfer;
import com.mellario.network.BackgroundTask;
import com.mellario.network.ConnectivityReceiver;
import com.mellario.network.NetworkStateListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The task to fetch ad from ad server.
 * 
 */
final class AdFetcher extends BackgroundTask implements NetworkStateListener {
    /**
     * Shared ad store: it supplies the request bytes and receives the check code and every parsed
     * item.
     */
    private AdData adData;

    AdFetcher(AdData data)
    {
        super();
        adData = data;
    }
    
    /**
     * Parse the ad data.
     */
    private void parseAdData(InputStream is) {
        // A null stream, for example when the transfer returned no content, leaves adData
        // unchanged.
        if (is != null) {
            DataInputStream dataIn = new DataInputStream(is);
            try {
                // The reply is big-endian: check code, one ignored int, the item count, then that
                // many item records.
                adData.mCheckCode = dataIn.readInt();

                // skip an unused int
                dataIn.readInt();

                //read the ad item count
                int itemCount = dataIn.readInt();
                // A count of zero or less reads no records.
                for (int i = 0; i < itemCount; ++i) {
                    AdItem adItem = new AdItem();
                    adItem.advID = dataIn.readInt();
                    adItem.appID = dataIn.readInt();
                    adItem.index = dataIn.readByte();
                    adItem.charge = dataIn.readByte();
                    adItem.weight = dataIn.readByte();
                    adItem.priority = dataIn.readByte();
                    // Each variable field is preceded by a short length. Zero means the field is
                    // absent and keeps its default. For example, 0x0003 followed by three bytes
                    // gives a three-byte description.
                    short flagDesc = dataIn.readShort();
                    if (flagDesc != 0) {
                        byte[] descBuffer = AdData.getBytes(dataIn, flagDesc);
                        // Decoded with the platform default charset.
                        adItem.appDesc = new String(descBuffer);
                    }

                    short flagAdvWords = dataIn.readShort();
                    if (flagAdvWords != 0) {
                        byte[] advWordBuffer = AdData.getBytes(dataIn, flagAdvWords);
                        adItem.advWord = new String(advWordBuffer);
                    }

                    short flagData = dataIn.readShort();
                    if (flagData != 0) {
                        byte[] picBuffer = AdData.getBytes(dataIn, flagData);
                        adItem.picData = picBuffer;
                    }

                    short flag = dataIn.readShort();
                    if (flag != 0) {
                        byte[] adUrlBuffer = AdData.getBytes(dataIn, flag);
                        String url = new String(adUrlBuffer);
                        //Add channel Id
                        url += "&cid=" + FsSdkBasic.getInstance().getAppInfo().chnID;
                        adItem.adUrl = url;
                    }
                    // Items go in one by one as they are read. An IOException partway through
                    // keeps the earlier items and drops the rest of the reply.
                    adData.insertNewAdvItem(adItem);
                }
            } catch (IOException e) {
                // Just ignore the error.
            } finally {
                try {
                    // Closing the DataInputStream also closes the transfer's content stream.
                    dataIn.close();
                } catch (IOException ignored) {}
            }
        }
    }

    /* (non-Javadoc)
     * @see com.mellario.network.NetworkStateListener#onStateChanged(android.net.NetworkInfo.State)
     */
    @Override
    public final void onStateChanged(NetworkInfo.State state) {
        // The running and finished checks stop a second fetch while one is in flight or after one
        // has ended.
        if (state == NetworkInfo.State.CONNECTED && !isFinished() && !isRunning()) {
            startIfNetworkAvailable();
        }
    }

    /**
     * Check if network is available, if it is, then start to fetch ad.
     */
    public final void startIfNetworkAvailable()
    {
        Context appContext = FsSdkBasic.getAppContext();
        if (ConnectivityReceiver.isNetworkAvailable(appContext)) {
            // The flag is set before start() so that a network change arriving meanwhile does not
            // start the task again.
            setIsRunning(true);
            start();
        }
    }

    @Override
    public final void run()
    {
        // getMID() may return 0 when storage is unavailable or no MID is known yet; the request is
        // still sent.
        String url = "http://service.example/adsystem/Ads/NewClientRequest?mid=";
        url += FsSdkBasic.getInstance().getMID();
        HttpPutTransfer transfer = new HttpPutTransfer(url);
        byte[] bytes = adData.getPutByteData();
        transfer.setData(bytes);
        try {
            // On an HTTP status error parsing is skipped, and the finally block still runs.
            transfer.execute();
            InputStream is = transfer.getContent();
            parseAdData(is);
        } catch (HttpStatusException e) {
            // Just ignore the error.
        } finally {
            // The task counts as finished whether or not the fetch succeeded.
            setIsRunning(false);
            setIsFinished(true);
            transfer.closeStream();
            transfer.shutdown();
        }
    }
}
