package com.t3.ciweiweimaopao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import adservice.AdService;

import com.mellario.network.FileUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * What a test needs of the host: the ad service stand-in, a device with a SIM, mounted storage
 * with room, media info for the game's sounds, and the SDK as a new process finds it.
 */
public final class TestHost {
    /**
     * Static so every test shares one server; a second one could not bind port 80 again.
     */
    public static AdService service;

    public static AdService prepare() throws Exception {
        if (service == null) {
            service = new AdService();
        }
        // Request counts and held data start empty in each test.
        service.reset();
        if (MID.adView != null && MID.adView.getParent() != null) {
            // The last test's banner stops its timer when it leaves its window, which a running
            // animation would put off.
            MID.adView.clearAnimation();
            ((ViewGroup) MID.adView.getParent()).removeView(MID.adView);
        }
        // Each sound reports a length of 600000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setSubscriberId("460001234567890");
        // Ends in a slash because paths are appended to it directly, as on the next line.
        FileUtil.storageRoot = Environment.getExternalStorageDirectory().getPath() + "/";
        FileUtil.downloadDir = FileUtil.storageRoot + "freesky/download/";
        ShadowStatFs.registerStats(FileUtil.storageRoot, 100000, 100000, 100000);
        // The SDK statics are nulled so it starts as in a fresh process.
        clear("com.mellario.freesky.basic.FsSdkBasic", "sFsSdkBasic");
        clear("com.mellario.freesky.ad.AdData", "sAdData");
        clear("com.mellario.network.ConnectivityReceiver", "instance");
        return service;
    }

    private static void clear(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
