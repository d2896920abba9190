package com.mellario.freesky;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import adservice.AdService;

import com.mellario.freesky.ad.AdView;
import com.mellario.freesky.ad.FreeSkyAdData;
import com.mellario.freesky.aidl.DownParce;
import com.mellario.freesky.basic.AppInfo;
import com.mellario.freesky.basic.FsSdkBasic;
import com.mellario.freesky.basic.SdkConfig;
import com.mellario.freesky.service.AppMappingDatabase;
import com.mellario.freesky.service.FsSdkService;
import com.mellario.freesky.webview.AdwebActivity;
import com.mellario.network.FileUtil;
import com.t3.ciweiweimaopao.TestHost;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The SDK's jobs, from FreeSkySdk, AdView and FsSdkService, against the ad service stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkTest {
    /**
     * Path of the ad list requests that the ad tests count.
     */
    private static final String ADS = "/adsystem/Ads/NewClientRequest";
    private AdService service;
    private Application app;
    private FreeSkySdk sdk;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        service = TestHost.prepare();
        app = RuntimeEnvironment.getApplication();
        sdk = FreeSkySdk.getInstance();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Waits until a non-zero MID is known; 0 means none yet.
     */
    private int knownMid() throws Exception {
        sdk.init(app);
        TestHost.await(() -> FsSdkBasic.getInstance().getMID() != 0);
        return FsSdkBasic.getInstance().getMID();
    }

    /**
     * A width-by-10 PNG. The width lets a test tell which ad image is shown, as shownWidth reads
     * it back.
     */
    private static byte[] picture(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private void network(boolean on) {
        // A null active network is how the test puts the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private static Intent download(String url, String name) {
        DownParce parce = new DownParce();
        parce.downURL = url;
        parce.downName = name;
        // SERVICE_DOWNLOAD is the extra that the service, the notifications and the checks below
        // all read.
        return new Intent().putExtra("SERVICE_DOWNLOAD", parce);
    }

    /** The notification showing text, or null. */
    private Notification notified(String text) {
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            // String.valueOf keeps a notification without text from throwing here.
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        return null;
    }

    /** Waits a moment for what should not come. */
    private static void settle() throws Exception {
        // A fixed wait, long enough for a stray background request to reach the checks that
        // follow.
        Thread.sleep(300);
        TestHost.await(() -> true);
    }

    @Test
    public void initStartsTheServiceFetchesAndKeepsTheMidThenReportsActivation() throws Exception {
        // A MAC and a BSSID are both set, so the request can be checked to carry the MAC and not
        // the BSSID.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf(wifi).setBSSID("f0:e1:d2:c3:b4:a5");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        int mid = knownMid();
        assertEquals(FsSdkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        AdService.Request request = service.requestsTo("/api/api/midserver").get(0);
        String sent = new String(request.body, "UTF-8");
        assertTrue(sent.contains("460001234567890"));
        assertTrue(sent.contains("0a:1b:2c:3d:4e:5f"));
        assertFalse(sent.contains("f0:e1:d2:c3:b4:a5"));
        // The fetched MID is kept in mid.dat. The first init reports no activation.
        assertTrue(new File(FileUtil.storageRoot + "freesky/mid.dat").isFile());
        assertTrue(service.requestsTo("/api/api/appactivation").isEmpty());

        // The second init reports activation with the kept MID, and makes no second MID fetch.
        sdk.init(app);
        TestHost.await(() -> service.requestsTo("/api/api/appactivation").size() == 1);
        assertEquals(String.valueOf(mid), service.requestsTo("/api/api/appactivation").get(0).param("mid"));
        assertEquals(1, service.requestsTo("/api/api/midserver").size());
    }

    @Test
    public void anOverlongMidAnswerIsDroppedAndTheNextCallFetchesAgain() throws Exception {
        // With this padding the MID answer is too long. It is dropped, nothing is saved and the
        // MID stays 0.
        service.midPadding = 2000;
        FsSdkBasic.setAppContext(app);
        assertEquals(0, FsSdkBasic.getInstance().getMID());
        File lock = new File(FileUtil.storageRoot + "freesky/mid.lck");
        // The fetch has ended once its request is in and mid.lck is gone.
        TestHost.await(() -> service.requestsTo("/api/api/midserver").size() == 1 && !lock.exists());
        assertFalse(new File(FileUtil.storageRoot + "freesky/mid.dat").exists());

        service.midPadding = 0;
        knownMid();
        // A second fetch shows the dropped answer was not kept.
        assertEquals(2, service.requestsTo("/api/api/midserver").size());
    }

    @Test
    public void userActivationReportWaitsForAMid() throws Exception {
        // With the storage removed no MID is known, and the report sends no request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        FsSdkBasic.setAppContext(app);
        sdk.doActiveReoprt();
        settle();
        assertTrue(service.requests.isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        int mid = knownMid();
        sdk.doActiveReoprt();
        TestHost.await(() -> service.requestsTo("/api/api/appact").size() == 1);
        AdService.Request report = service.requestsTo("/api/api/appact").get(0);
        assertEquals(String.valueOf(mid), report.param("mid"));
        // The report body opens with a 4-byte int, 1000 here.
        assertEquals(1000, new DataInputStream(new ByteArrayInputStream(report.body)).readInt());
    }

    @Test
    public void updateCheckNotifiesAndTheNotificationDownloads() throws Exception {
        // Any bytes serve as the apk; only the saved length is checked.
        byte[] apk = picture(30);
        service.putFile("/files/update.apk", apk, System.currentTimeMillis(), null);
        service.publishVersion(2, "http://service.example/files/update.apk");
        sdk.init(app);
        sdk.doCheckUpdate();
        TestHost.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("检测到新版本,请查看通知栏信息", ShadowToast.getTextOfLatestToast());
        // The update check sends afid as "0".
        assertEquals("0", service.requestsTo("/api/jsonapi/index").get(0).param("afid"));

        // The update notification has id 2001.
        Notification update = shadowOf(notifications).getNotification(2001);
        update.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedService();
        // Skips services started earlier, such as by init, until the one carrying a download.
        while (tapped.getParcelableExtra("SERVICE_DOWNLOAD") == null) {
            tapped = shadowOf(app).getNextStartedService();
        }
        // Robolectric only records started services, so the tapped intent is fed to a built
        // service by hand.
        Robolectric.buildService(FsSdkService.class, tapped).create().startCommand(0, 1);
        File saved = new File(FileUtil.downloadDir + "update.apk");
        TestHost.await(() -> saved.length() == apk.length);
    }

    @Test
    public void adListIsFetchedWhenTheNetworkComesBackUnlessStopped() throws Exception {
        service.addAd(new AdService.Ad(11, 0, "http://ads.example/page?ad=11", "desc", "words", picture(40)));
        FsSdkBasic.setAppContext(app);
        network(false);
        // Ad fetching is stopped before the network returns, so the broadcast below must bring no
        // request.
        sdk.initFreeSkyAd();
        sdk.unInitFreeSkyAd();
        network(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertTrue(service.requestsTo(ADS).isEmpty());

        network(false);
        // Started while offline, the fetch waits. It runs once the connectivity broadcast arrives
        // with a network.
        sdk.initFreeSkyAd();
        settle();
        assertTrue(service.requestsTo(ADS).isEmpty());
        network(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.await(() -> service.requestsTo(ADS).size() == 1);
        DataInputStream body = new DataInputStream(new ByteArrayInputStream(service.requestsTo(ADS).get(0).body));
        assertEquals(1000, body.readInt());
        TestHost.await(() -> sdk.getAdData() != null);
    }

    @Test
    public void bannerShowsTheAdsInTurnAndATapOpensThePage() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = host.get();
        AdView banner = new AdView(activity, 0, 50, 200);
        activity.setContentView(banner);
        TestHost.await(() -> true);
        // The banner stays empty while there are no ads.
        assertEquals(0, banner.getChildCount());

        service.addAd(new AdService.Ad(21, 0, "http://ads.example/page?ad=21", "d", "w", picture(40)));
        service.addAd(new AdService.Ad(22, 0, "http://ads.example/page?ad=22", "d", "w", picture(60)));
        sdk.init(app);
        sdk.initFreeSkyAd();
        // The two ads, 40 and 60 pixels wide, are shown in turn.
        TestHost.await(() -> shownWidth(banner) == 40);
        TestHost.await(() -> shownWidth(banner) == 60);

        banner.getChildAt(banner.getChildCount() - 1).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AdwebActivity.class.getName(), page.getComponent().getClassName());
        // The click opens AdwebActivity with cid=0 added to the ad's URL.
        assertEquals("http://ads.example/page?ad=22&cid=0", page.getStringExtra("START_URL"));
        Thread.sleep(600);
        TestHost.await(() -> shownWidth(banner) == 40);
        Thread.sleep(600);
        TestHost.await(() -> shownWidth(banner) == 40);
        // The activity is torn down before settle, so no banner work is left running after the
        // test.
        host.pause().stop().destroy();
        settle();
    }

    /**
     * The shown ad is the banner's last child. Its first child is the ImageView; 0 means nothing
     * is shown.
     */
    private static int shownWidth(AdView banner) {
        if (banner.getChildCount() == 0) {
            return 0;
        }
        ImageView image = (ImageView) ((ViewGroup) banner.getChildAt(banner.getChildCount() - 1)).getChildAt(0);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void adDataGivesTheNextImageAndItsClickDownloadsTheApp() throws Exception {
        byte[] image = picture(50);
        // The 7 comes back as the download's app id when the ad is clicked.
        service.addAd(new AdService.Ad(31, 7, "http://service.example/files/app.apk?x=1", "d", "w", image));
        sdk.init(app);
        sdk.initFreeSkyAd();
        TestHost.await(() -> sdk.getAdData() != null);
        FreeSkyAdData data = sdk.getAdData();
        assertArrayEquals(image, data.getAdImageBytes());
        assertNotNull(data.getAdImageDrawable());

        data.onAdClicked();
        Intent started = shadowOf(app).getNextStartedService();
        while (started.getParcelableExtra("SERVICE_DOWNLOAD") == null) {
            started = shadowOf(app).getNextStartedService();
        }
        DownParce parce = started.getParcelableExtra("SERVICE_DOWNLOAD");
        assertEquals(7, parce.downAppID);
        assertEquals("http://service.example/files/app.apk?x=1&cid=0", parce.downURL);
        // A clicked ad is used up: getAdData gives null afterwards.
        assertNull(sdk.getAdData());
    }

    @Test
    public void adWallOpensWithTheIdsAndReturnsThePageStatus() throws Exception {
        int mid = knownMid();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.startWebAdv(game, 7);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // The wall URL carries app, parent app and channel ids, all 0 here, and the fetched MID.
        String url = "http://ads.example/wap/adwall?appid=0&pappid=0&chnid=0&mid=" + mid;
        assertEquals(url, started.intent.getStringExtra("START_URL"));

        AdwebActivity wall = Robolectric.buildActivity(AdwebActivity.class, started.intent).setup().get();
        // The views are found by the ids 23 and 22 that AdwebActivity gives them.
        WebView web = wall.findViewById(23);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A finished page, then Back, ends with the success result.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        wall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(AdwebActivity.FREESKY_AD_RESULT_SUCCESS, shadowOf(wall).getResultCode());

        AdwebActivity again = Robolectric.buildActivity(AdwebActivity.class, started.intent).setup().get();
        // With page status 0, a touch on view 22 finishes the wall with the cancel result.
        AdwebActivity.setPageStatus(0);
        again.findViewById(22).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(again.isFinishing());
        assertEquals(AdwebActivity.FREESKY_AD_RESULT_CANEL, shadowOf(again).getResultCode());
    }

    @Test
    public void userFieldIsNullWithoutAReadableConfig() {
        sdk.init(app);
        // decrypt gives null, so there is no config: the field is null and appID stays 0.
        assertNull(sdk.getUserFiled("appId"));
        assertEquals(0, FsSdkBasic.getInstance().getAppInfo().appID);
    }

    @Test
    public void parentIdsAreLookedUpByTheAppsOwnIds() {
        // Mappings are keyed "appID/chnID" and hold "parentAppID/parentChnID".
        new AppMappingDatabase(app).insertMapping("7/3", "5/2");
        AppInfo info = new AppInfo();
        info.appID = 7;
        info.chnID = 3;
        SdkConfig.getInstance().fillParentInfo(app, info);
        assertEquals(5, info.parentAppID);
        assertEquals(2, info.parentChnID);
    }

    @Test
    public void serviceQueuesDownloadsAndNotifiesEachState() throws Exception {
        byte[] first = picture(80);
        byte[] second = picture(90);
        long now = System.currentTimeMillis();
        service.putFile("/files/first.apk", first, now, null);
        service.putFile("/files/second.apk", second, now, null);
        ServiceController<FsSdkService> controller = Robolectric.buildService(FsSdkService.class).create();
        synchronized (service) {
            // The third start repeats the second file. It gets the already-downloading toast and
            // no second notification.
            controller.withIntent(download("http://service.example/files/first.apk", null)).startCommand(0, 1);
            controller.withIntent(download("http://service.example/files/second.apk", null)).startCommand(0, 2);
            controller.withIntent(download("http://service.example/files/second.apk", null)).startCommand(0, 3);
            assertEquals("文件正在下载", ShadowToast.getTextOfLatestToast());
            TestHost.await(() -> notified("准备下载: 0%") != null);
            assertEquals(2, shadowOf(notifications).getAllNotifications().size());
            assertTrue(FsSdkService.getIsCurrentDownloading());
        }
        File done = new File(FileUtil.downloadDir + "second.apk");
        TestHost.await(() -> done.length() == second.length && !FsSdkService.getIsCurrentDownloading()
                && notified("下载完成: 100%") != null);
        assertArrayEquals(first, Files.readAllBytes(new File(FileUtil.downloadDir + "first.apk").toPath()));
        // Two requests in all show the repeated file was fetched once.
        assertEquals(2, service.requestsTo("/files/second.apk").size() + service.requestsTo("/files/first.apk").size());
        Notification complete = notified("下载完成: 100%");
        // The finished notification opens the apk with ACTION_VIEW and the package-archive type.
        Intent open = shadowOf(complete.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());

        // A missing file gives a failure toast. Its notification carries a DownParce to start the
        // download again.
        controller.withIntent(download("http://service.example/files/missing.apk", null)).startCommand(0, 4);
        TestHost.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("下载失败"));
        Notification failed = notified("missing.apk");
        DownParce retry = shadowOf(failed.contentIntent).getSavedIntent().getParcelableExtra("SERVICE_DOWNLOAD");
        assertEquals("missing.apk", retry.downName);
    }

    @Test
    public void serviceRefusesOutsideNamesExistingFilesAndLowSpace() throws Exception {
        ServiceController<FsSdkService> controller = Robolectric.buildService(FsSdkService.class).create();
        // A name that leaves the download folder is refused without a toast and without a
        // download.
        controller.withIntent(download("http://service.example/files/x.apk", "../x.apk")).startCommand(0, 1);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(FsSdkService.getIsCurrentDownloading());

        FileUtil.makeDirs(FileUtil.downloadDir);
        // An existing file in the download folder gives the exists toast.
        new File(FileUtil.downloadDir + "there.apk").createNewFile();
        controller.withIntent(download("http://service.example/files/there.apk", null)).startCommand(0, 2);
        assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());

        // 1000 available blocks are too few. The low-space toast shows, and there are no requests
        // or notifications.
        ShadowStatFs.registerStats(FileUtil.storageRoot, 1000, 1000, 1000);
        controller.withIntent(download("http://service.example/files/y.apk", null)).startCommand(0, 3);
        assertEquals("SD卡被移除或空间不足, 请检查!", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(service.requests.isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void unInitStopsTheServiceUnlessADownloadRuns() throws Exception {
        service.putFile("/files/slow.apk", picture(20), System.currentTimeMillis(), null);
        sdk.init(app);
        synchronized (service) {
            Robolectric.buildService(FsSdkService.class, download("http://service.example/files/slow.apk", null))
                    .create().startCommand(0, 1);
            // unInit during a running download leaves the service running. Once the download ends,
            // unInit stops it.
            sdk.unInit();
            assertNull(shadowOf(app).getNextStoppedService());
        }
        TestHost.await(() -> !FsSdkService.getIsCurrentDownloading());
        sdk.init(app);
        sdk.unInit();
        assertEquals(FsSdkService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
