package com.t3.ciweiweimaopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.view.WindowManager;

import adservice.AdService;

import com.mellario.freesky.service.FsSdkService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: MID opens on the menu with the banner over the game and the SDK started. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MIDStartTest {

    @Test
    public void opensOnTheMenuWithTheBannerOverIt() throws Exception {
        // Prepared before the activity is built, so its create finds the SDK statics cleared,
        // storage mounted and a SIM present.
        AdService service = TestHost.prepare();
        MID mid = Robolectric.buildActivity(MID.class).create().start().resume().visible().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mid.getRequestedOrientation());
        assertTrue((mid.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = mid.findViewById(android.R.id.content);
        // Child 0 is the game canvas and child 1 holds the banner, so the banner is drawn above
        // the game.
        assertSame(mid.mc, content.getChildAt(0));
        assertSame(MID.adView, ((ViewGroup) content.getChildAt(1)).getChildAt(0));
        assertTrue(MID.adView.isShown());
        assertEquals(0, mid.mc.canvasIndex);
        Bitmap screen = Bitmap.createBitmap(mid.mc.w, mid.mc.h, Bitmap.Config.ARGB_8888);
        mid.mc.paint(new Canvas(screen));
        mid.mc.paint(new Canvas(screen));
        // The path is relative to the working directory; if no target folder is there, this
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MID is up on the menu, banner over it; its frame is in target/menu.png");

        assertEquals(FsSdkService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        // Each count must be exactly one; a repeated request keeps the condition false, so the
        // wait times out.
        TestHost.await(() -> service.requestsTo("/api/api/midserver").size() == 1
                && service.requestsTo("/adsystem/Ads/NewClientRequest").size() == 1
                && service.requestsTo("/api/jsonapi/index").size() == 1);
    }
}
