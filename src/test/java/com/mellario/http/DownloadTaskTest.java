package com.mellario.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import adservice.AdService;

import com.mellario.error.BaseStatusException;
import com.mellario.error.HttpStatusException;
import com.mellario.network.CryptoUtil;
import com.mellario.network.FileUtil;
import com.mellario.network.ProgressState;
import com.t3.ciweiweimaopao.TestHost;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules FsSdkService's downloads rest on: resuming a broken download, and the final name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTaskTest {
    private static final String URL = "http://service.example/files/game.apk";
    /**
     * A fixed Last-Modified time, so the partial file's meta can match or differ from the
     * server's.
     */
    private static final long MODIFIED = 1700000000000L;
    private final byte[] data = new byte[5000];
    private final List<ProgressState> states = new ArrayList<>();
    private AdService service;
    private String partial;

    @Before
    public void setUp() throws Exception {
        service = TestHost.prepare();
        for (int i = 0; i < data.length; i++) {
            // A repeating pattern, so bytes written at the wrong offset change the content
            // checked.
            data[i] = (byte) (i * 7);
        }
        FileUtil.makeDirs(FileUtil.downloadDir);
        // The partial file is named by the URL's hash in the download folder. Its meta file sits
        // beside it with ".fsk" added.
        partial = FileUtil.downloadDir + CryptoUtil.hash(URL);
    }

    private void brokenDownload(long lastModified) throws Exception {
        // The first 1000 of the 5000 bytes are on disk.
        FileUtil.writeFile(partial, data, 1000, false);
        // The HTTP date form: English day and month names, in GMT.
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        byte[] meta = ("{\"Last-Modified\":\"" + http.format(new Date(lastModified)) + "\"}").getBytes();
        FileUtil.writeFile(partial + ".fsk", meta, meta.length, false);
    }

    private DownloadTask task(String url, String name) {
        DownloadTask task = new DownloadTask(url, FileUtil.downloadDir, name);
        task.setListener((state, current, total) -> states.add(state));
        return task;
    }

    @Test
    public void resumesAfterTheBytesOnDiskWhileTheFileIsUnchanged() throws Exception {
        service.putFile("/files/game.apk", data, MODIFIED, null);
        brokenDownload(MODIFIED);
        task(URL, null).downloadContinue();

        AdService.Request request = service.requestsTo("/files/game.apk").get(0);
        // The range asks only for the bytes after the 1000 already on disk.
        assertEquals("bytes=1000-", request.headers.get("range"));
        assertArrayEquals(data, Files.readAllBytes(new File(FileUtil.downloadDir + "game.apk").toPath()));
        // The meta file is removed once the download finishes.
        assertFalse(new File(partial + ".fsk").exists());
        assertEquals(ProgressState.Prog_Finish, states.get(states.size() - 1));
    }

    @Test
    public void startsOverWhenTheServerSendsTheWholeFile() throws Exception {
        service.putFile("/files/game.apk", data, MODIFIED, null);
        // The server then sends all 5000 bytes, and the result must still be the whole file, not
        // 1000 bytes too long.
        service.ignoreRanges = true;
        brokenDownload(MODIFIED);
        task(URL, null).downloadContinue();
        assertArrayEquals(data, Files.readAllBytes(new File(FileUtil.downloadDir + "game.apk").toPath()));
    }

    @Test
    public void resumeFailsWhenTheFileChanged() throws Exception {
        service.putFile("/files/game.apk", data, MODIFIED, null);
        // A Last-Modified a minute older than the server's means the file changed. Resuming fails
        // with 412.
        brokenDownload(MODIFIED - 60000);
        try {
            task(URL, null).downloadContinue();
            throw new AssertionError("no error");
        } catch (HttpStatusException e) {
            assertEquals(ProgressState.Prog_Error, states.get(states.size() - 1));
            // getCode is not public, so it is reached by reflection.
            Method code = BaseStatusException.class.getDeclaredMethod("getCode");
            code.setAccessible(true);
            assertEquals(412, code.invoke(e));
        }
        assertFalse(new File(FileUtil.downloadDir + "game.apk").exists());
        // The failed resume leaves the 1000 partial bytes untouched.
        assertEquals(1000, new File(partial).length());
    }

    @Test
    public void finalNameIsTheServersThenTheCallersThenTheUrls() throws Exception {
        // The server's name wins, quoted or plain; a plain name ends at ';'. Then the caller's
        // name, then the URL's last segment without its query.
        service.putFile("/files/a.apk", data, MODIFIED, "\"served.apk\"");
        service.putFile("/files/c.apk", data, MODIFIED, "plain.apk; size=5000");
        service.putFile("/files/b.apk", data, MODIFIED, null);
        task("http://service.example/files/a.apk", "mine.apk").downloadContinue();
        assertTrue(new File(FileUtil.downloadDir + "served.apk").isFile());
        task("http://service.example/files/c.apk", "mine.apk").downloadContinue();
        assertTrue(new File(FileUtil.downloadDir + "plain.apk").isFile());
        task("http://service.example/files/b.apk", "mine.apk").downloadContinue();
        assertTrue(new File(FileUtil.downloadDir + "mine.apk").isFile());
        task("http://service.example/files/b.apk?v=2", null).downloadContinue();
        assertArrayEquals(data, Files.readAllBytes(new File(FileUtil.downloadDir + "b.apk").toPath()));
    }
}
