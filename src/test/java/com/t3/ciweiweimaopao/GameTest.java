package com.t3.ciweiweimaopao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensorManager;

/** The game's jobs, played through MID and the MC it builds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {
    private ActivityController<MID> controller;
    private MID mid;
    private MC mc;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare();
        controller = Robolectric.buildActivity(MID.class).setup();
        mid = controller.get();
        mc = mid.mc;
    }

    /** A touch at a point of the 533x320 game area, below the top 15% of the screen. */
    private void touch(int action, float x, float y) {
        // Maps 533x320 game coordinates onto the view. For example, with h 480, y 320 lands at 72
        // + 408 = 480.
        mc.onTouchEvent(MotionEvent.obtain(0, 0, action, x * mc.w / 533, (float) (mc.h * 0.15 + y * mc.h * 0.85 / 320), 0));
    }

    /** A tap on the game's icons, which scale over the whole screen height. */
    private void tapIcon(float x, float y) {
        // Icons scale over the full height, with no 15% offset.
        mc.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * mc.w / 533, y * mc.h / 320, 0));
    }

    private void paint() {
        mc.paint(new Canvas(Bitmap.createBitmap(mc.w, mc.h, Bitmap.Config.ARGB_8888)));
    }

    private void key(int code) {
        mid.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Only the no-argument nextInt is fixed at 0. Calls such as nextInt(bound) stay random.
     */
    private static Random fixed() {
        return new Random() {
            @Override
            public int nextInt() {
                return 0;
            }
        };
    }

    /** One frame of the NPC falling past the ground at x, clear of the trampoline. */
    private void fall(NPC_1 npc, int x) {
        npc.random = fixed();
        npc.x = x;
        // At y 279 with speed 5 the NPC passes the ground in this one frame.
        npc.y = 279;
        npc.state = 1;
        npc.velocityY = 5;
        npc.upDate(mc);
    }

    @Test
    public void menuBouncesAndOpensItsScreens() {
        Ciwei ciwei = mc.menu.ciweis[0];
        ciwei.x = 450;
        ciwei.vx = 10;
        // Starting at 450 and moving 10, two updates end where they began, so it turned back at
        // the edge.
        mc.menu.upDate();
        mc.menu.upDate();
        assertEquals(450, ciwei.x);

        // Menu rows at y 190, 230, 270 and 150 open screens 3 and 4, the exit dialog and play (1).
        touch(MotionEvent.ACTION_UP, 260, 190);
        assertEquals(3, mc.canvasIndex);
        mc.canvasIndex = 0;
        touch(MotionEvent.ACTION_UP, 260, 230);
        assertEquals(4, mc.canvasIndex);
        mc.canvasIndex = 0;
        touch(MotionEvent.ACTION_UP, 260, 270);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's dismissal take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertEquals(0, mc.canvasIndex);
        touch(MotionEvent.ACTION_UP, 260, 150);
        assertEquals(1, mc.canvasIndex);
    }

    @Test
    public void playBouncesScoresAndLosesLives() {
        touch(MotionEvent.ACTION_UP, 260, 150);
        mc.npc1.upDate(mc);
        // The NPC enters from x -75.
        assertTrue(mc.npc1.x > -75);

        for (int i = 0; i < 20; i++) {
            touch(MotionEvent.ACTION_MOVE, 530, 200);
        }
        // The player's x is held between 176 and 358. From 180, a move to 150 leaves it in place.
        assertEquals(358, mc.player.x);
        for (int i = 0; i < 20; i++) {
            touch(MotionEvent.ACTION_MOVE, 0, 200);
        }
        assertEquals(176, mc.player.x);
        mc.player.x = 180;
        touch(MotionEvent.ACTION_MOVE, 150, 200);
        assertEquals(180, mc.player.x);
        touch(MotionEvent.ACTION_MOVE, 0, 200);

        NPC_1 npc = mc.npc1;
        npc.random = fixed();
        npc.x = mc.player.x - 20;
        npc.y = mc.player.y;
        npc.state = 1;
        npc.velocityY = 3;
        npc.upDate(mc);
        // Landing on the player sets the NPC's state to 0.
        assertEquals(0, npc.state);

        // Reaching x 475 scores 100, adds a score popup and sends the NPC back to -75.
        npc.x = 475;
        npc.upDate(mc);
        assertEquals(100, mc.ui.score);
        assertNotNull(mc.scoreManager.scores[0]);
        assertEquals(-75, npc.x);

        // A fall clear of the trampoline costs a life, 4 to 3. Its effect clears after 6 updates.
        fall(npc, 130);
        assertEquals(3, mc.ui.life);
        assertNotNull(mc.txManager.tx[0]);
        for (int i = 0; i < 6; i++) {
            mc.txManager.upDate();
        }
        assertNull(mc.txManager.tx[0]);
    }

    @Test
    public void pauseResumesAndSoundSwitches() {
        touch(MotionEvent.ACTION_UP, 260, 150);
        paint();
        assertTrue(mc.mediaPlayers[0].isPlaying());

        // The icon at (460, 280) switches the sound off and on. The one at (70, 280) pauses,
        // giving screen 2.
        tapIcon(460, 280);
        paint();
        assertFalse(mc.mediaPlayers[0].isPlaying());
        tapIcon(460, 280);
        paint();
        assertTrue(mc.mediaPlayers[0].isPlaying());

        tapIcon(70, 280);
        paint();
        assertEquals(2, mc.canvasIndex);
        paint();
        assertFalse(mc.mediaPlayers[0].isPlaying());
        // A touch at (60, 300) on the pause screen resumes play.
        touch(MotionEvent.ACTION_MOVE, 60, 300);
        assertEquals(1, mc.canvasIndex);
        paint();
        assertEquals(1, mc.canvasIndex);
    }

    @Test
    public void aboutAndHelpReturnToTheMenu() {
        for (int screen : new int[] {3, 4}) {
            mc.canvasIndex = screen;
            paint();
            // A touch at (200, 300) does nothing; (60, 300) goes back to the menu.
            touch(MotionEvent.ACTION_MOVE, 200, 300);
            assertEquals(screen, mc.canvasIndex);
            touch(MotionEvent.ACTION_MOVE, 60, 300);
            assertEquals(0, mc.canvasIndex);
        }
    }

    @Test
    public void gameOverShowsTheScoreAndStartsANewRound() {
        touch(MotionEvent.ACTION_UP, 260, 150);
        // With one life left, a fall ends the round on screen 5.
        mc.ui.life = 1;
        mc.npc2.x = 200;
        mc.npc2.y = 279;
        mc.npc2.state = 1;
        mc.npc2.velocityY = 5;
        mc.npc2.upDate(mc);
        assertEquals(5, mc.canvasIndex);

        mc.ui.score = 4321;
        final List<Integer> digits = new ArrayList<>();
        // Records each digit drawn. The source left edge over 20 gives the digit, so digits are 20
        // pixels wide.
        mc.pen = new Canvas(mc.huan_chong) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                digits.add(src.left / 20);
            }
        };
        paint();
        // 4321 is drawn as six digits padded with zeros.
        assertEquals(List.of(0, 0, 4, 3, 2, 1), digits);

        // (460, 300) starts a new round with score 0 and 4 lives. (60, 300) goes to the menu and
        // clears the score.
        touch(MotionEvent.ACTION_MOVE, 460, 300);
        assertEquals(1, mc.canvasIndex);
        assertEquals(0, mc.ui.score);
        assertEquals(4, mc.ui.life);

        mc.canvasIndex = 5;
        mc.ui.score = 700;
        touch(MotionEvent.ACTION_MOVE, 60, 300);
        assertEquals(0, mc.canvasIndex);
        assertEquals(0, mc.ui.score);
    }

    @Test
    public void keysAndLifecycle() {
        key(KeyEvent.KEYCODE_MENU);
        paint();
        assertFalse(mc.mediaPlayers[2].isPlaying());
        controller.pause();
        // Pausing on the menu marks its music paused, and resuming plays it again.
        assertEquals(1, mc.menuMusicPaused);
        controller.resume();
        paint();
        assertTrue(mc.mediaPlayers[2].isPlaying());

        // Back on the menu opens the exit dialog and stays on screen 0.
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(0, mc.canvasIndex);

        // During play, Menu, Back and pausing all lead to the pause screen, where Back returns to
        // the menu.
        mc.canvasIndex = 1;
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(2, mc.canvasIndex);
        mc.canvasIndex = 1;
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(2, mc.canvasIndex);
        mc.canvasIndex = 1;
        controller.pause();
        assertEquals(2, mc.canvasIndex);
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(0, mc.canvasIndex);

        ShadowSensorManager sensors = shadowOf((SensorManager) mid.getSystemService(Context.SENSOR_SERVICE));
        assertTrue(sensors.hasListener(mc.lsn));
        mc.surfaceDestroyed(mc.getHolder());
        assertFalse(sensors.hasListener(mc.lsn));
        mc.surfaceCreated(mc.getHolder());
        boolean back = sensors.hasListener(mc.lsn);
        // The last destroy leaves no listener registered after the test.
        mc.surfaceDestroyed(mc.getHolder());
        assertTrue(back);
    }

    @Test
    public void musicFollowsTheScreen() {
        paint();
        assertTrue(mc.mediaPlayers[2].isPlaying());
        touch(MotionEvent.ACTION_UP, 260, 150);
        paint();
        assertFalse(mc.mediaPlayers[2].isPlaying());
        assertTrue(mc.mediaPlayers[0].isPlaying());

        mc.canvasIndex = 5;
        paint();
        assertFalse(mc.mediaPlayers[0].isPlaying());
        assertTrue(mc.mediaPlayers[3].isPlaying());
        // Music paused on the game-over screen isn't restarted by painting.
        mc.mediaPlayers[3].pause();
        paint();
        assertFalse(mc.mediaPlayers[3].isPlaying());

        touch(MotionEvent.ACTION_MOVE, 60, 300);
        // Once the screen is left, painting stops that music. It plays again on a return to screen
        // 5.
        mc.mediaPlayers[3].start();
        paint();
        assertFalse(mc.mediaPlayers[3].isPlaying());
        mc.canvasIndex = 5;
        paint();
        assertTrue(mc.mediaPlayers[3].isPlaying());
    }

    @Test
    public void scoringEdgesAndLives() {
        mc.canvasIndex = 1;
        NPC_1 npc1 = mc.npc1;
        npc1.random = fixed();
        // NPC_1 scores from x 475 and NPC_2 from 451, so 474 scores nothing.
        npc1.x = 474;
        npc1.upDate(mc);
        assertEquals(0, mc.ui.score);
        NPC_2 npc2 = mc.npc2;
        npc2.random = fixed();
        npc2.x = 451;
        npc2.upDate(mc);
        assertEquals(100, mc.ui.score);

        // Going from 400 to 500 adds a life. From 900 and from 1000 the lives stay at 4.
        mc.ui.score = 400;
        mc.ui.life = 3;
        npc1.x = 475;
        npc1.upDate(mc);
        assertEquals(4, mc.ui.life);
        assertNotNull(mc.scoreManager.scores[1]);
        npc1.random = fixed();
        mc.ui.score = 900;
        npc1.x = 475;
        npc1.upDate(mc);
        assertEquals(4, mc.ui.life);
        mc.ui.score = 1000;
        npc1.random = fixed();
        npc1.x = 475;
        npc1.upDate(mc);
        assertEquals(4, mc.ui.life);

        // A fall clear of the trampoline with lives left costs one and play goes on.
        fall(npc1, 300);
        assertEquals(1, mc.canvasIndex);
        assertEquals(3, mc.ui.life);
    }
}
