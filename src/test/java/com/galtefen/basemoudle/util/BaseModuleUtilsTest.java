/*
 * Robolectric tests that check the module's utility classes against values worked out inside each
 * test: week and month ranges and date format changes, reading files back as text and bytes,
 * downloads from a local HTTP server with their progress, success and failure callbacks, the
 * choice of an image path and its Base64 form, density conversions at xhdpi, and the range of
 * RandomUtil. The tests share only the app files directory, where each writes its own files.
 * Download tests hand DownloadUtil a Listener whose latch lets the test thread wait up to 10
 * seconds for either outcome.
 */
package com.galtefen.basemoudle.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.galtefen.basemoudle.adutil.manager.RandomUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/**
 * The Robolectric runner supplies the Android classes used here (application files dir, Bitmap,
 * Base64, density qualifiers) on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseModuleUtilsTest {

    /**
     * JUnit makes a new instance for each test, so this is read afresh every time.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    @Test
    public void dateRangesAndFormats() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar numbers Sunday 1 to Saturday 7, so on a Wednesday (4) the step below moves back
        // (4 + 5) % 7 = 2 days to Monday.
        Calendar monday = Calendar.getInstance();
        // Days since Monday: 0 on a Monday, 6 on a Sunday.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        // The clones keep the Monday unchanged while last week's Monday (7 days back) and Sunday
        // (1 day back) are derived from it.
        Calendar lastMonday = (Calendar) monday.clone();
        lastMonday.add(Calendar.DAY_OF_MONTH, -7);
        Calendar lastSunday = (Calendar) monday.clone();
        lastSunday.add(Calendar.DAY_OF_MONTH, -1);
        String today = day.format(Calendar.getInstance().getTime());

        // This week runs from Monday to today, not to Sunday, while last week is a full Monday to
        // Sunday range.
        assertEquals(day.format(monday.getTime()) + " - " + today, DateUtils.getThisWeek());
        assertEquals(day.format(lastMonday.getTime()) + " - " + day.format(lastSunday.getTime()), DateUtils.getLastWeek());
        // The first 8 characters are "yyyy-MM-", so on 2021-03-17 the expected range is
        // "2021-03-01 - 2021-03-17".
        assertEquals(today.substring(0, 8) + "01 - " + today, DateUtils.getThisMonth());
        // Setting day 1 and stepping back one day lands on the last day of the previous month even
        // across a year, e.g. 2021-01-05 gives 2020-12-31 and the range "2020-12-01 - 2020-12-31".
        Calendar lastMonthEnd = Calendar.getInstance();
        lastMonthEnd.set(Calendar.DAY_OF_MONTH, 1);
        lastMonthEnd.add(Calendar.DAY_OF_MONTH, -1);
        String end = day.format(lastMonthEnd.getTime());
        assertEquals(end.substring(0, 8) + "01 - " + end, DateUtils.getLastMonth());

        // The month here counts from 1, and 2024 is a leap year, so February has 29 days.
        assertEquals(29, DateUtils.getLastDayOfMonth(2024, 2));
        // A single-digit month and day are padded to two digits; text that is not a date gives an
        // empty string, as does formatDate6 below, while an empty string gives 0 millis.
        assertEquals("2021/03/05", DateUtils.getyMdDateString("2021/3/5"));
        assertEquals("", DateUtils.getyMdDateString("not a date"));
        assertEquals(0, DateUtils.getDateMills(""));
        // Each format keeps a different part of its input: year and month only, month and day with
        // the 月 and 日 markers plus the time, a date with 年月日, hours and minutes, and a date
        // without leading zeros.
        assertEquals("2021-03", DateUtils.formatDate("2021-03-05 08:09:10"));
        assertEquals("03月05日 08:09:10", DateUtils.formatDate1("2021-03-05 08:09:10"));
        assertEquals("2021年03月05日", DateUtils.formatDate2("2021-03-05"));
        assertEquals("08:09", DateUtils.formatDate3("08:09:10"));
        assertEquals("2021-3-5", DateUtils.formatDate8("2021-03-05 08:09:10"));
        assertEquals("", DateUtils.formatDate6("bad"));
    }

    /**
     * Text with three-byte UTF-8 Chinese characters is written and read back both as a String and
     * as raw bytes.
     */
    @Test
    public void fileReads() throws Exception {
        File file = new File(dir, "text.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("照片修复 ok".getBytes("UTF-8"));
        }
        assertEquals("照片修复 ok", FileUtil.readFileAsString(file.getPath()));
        assertArrayEquals("照片修复 ok".getBytes("UTF-8"), FileUtil.readFileByBytes(file.getPath()));
        // Longer than one 10 KB read, with characters split between reads.
        String longText = String.join("", java.util.Collections.nCopies(2000, "照片修复 ok"));
        // Opening the stream again truncates the file; each copy is 15 bytes (four three-byte
        // characters, a space and "ok"), so the file holds 30000 bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(longText.getBytes("UTF-8"));
        }
        assertTrue("a long UTF-8 text reads back equal", longText.equals(FileUtil.readFileAsString(file.getPath())));
        // Only FileNotFoundException is caught, so a read that returns normally ends in the
        // AssertionError and fails the test.
        try {
            FileUtil.readFileByBytes(new File(dir, "missing").getPath());
            throw new AssertionError("a missing file must throw");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void downloadFromServerReportsProgressAndFailure() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl gives the address the requests below
        // use.
        HttpServer server = StandInServer.start(0);
        try {
            String base = StandInServer.baseUrl(server);
            // One-element arrays let the anonymous listeners store results, since captured locals
            // must be effectively final; -1 marks that no progress has arrived yet.
            File[] saved = new File[1];
            int[] lastProgress = {-1};
            CountDownLatch done = new CountDownLatch(1);
            // This override records the saved file and counts the latch down itself instead of
            // calling the Listener default.
            DownloadUtil.get().download(base + "/Oldimages/2", new File(dir, "dl").getPath(), "price.json", new Listener(done) {
                @Override
                public void onDownloadSuccess(File file) {
                    saved[0] = file;
                    done.countDown();
                }

                @Override
                public void onDownloading(int progress) {
                    lastProgress[0] = progress;
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // The last progress value reported must be 100.
            assertEquals(100, lastProgress[0]);
            assertTrue(FileUtil.readFileAsString(saved[0].getPath()).contains("\"heibaishangse\""));

            // The file is fetched once.
            AtomicInteger hits = new AtomicInteger();
            // This handler counts each request and answers with the 2-byte body "ok", matching the
            // declared length.
            server.createContext("/counted", exchange -> {
                hits.incrementAndGet();
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
                exchange.close();
            });
            CountDownLatch counted = new CountDownLatch(1);
            // An empty subclass keeps the Listener defaults, so the latch opens on success or
            // failure alike; only the hit count is checked.
            DownloadUtil.get().download(base + "/counted", new File(dir, "dl").getPath(), "counted.txt", new Listener(counted) {
            });
            assertTrue(counted.await(10, TimeUnit.SECONDS));
            assertEquals(1, hits.get());

            Exception[] failure = new Exception[1];
            CountDownLatch failed = new CountDownLatch(1);
            // A path the server does not serve must end in onDownloadFailed with an exception.
            DownloadUtil.get().download(base + "/Oldimages/99", new File(dir, "dl").getPath(), "none.json", new Listener(failed) {
                @Override
                public void onDownloadFailed(Exception e) {
                    failure[0] = e;
                    failed.countDown();
                }
            });
            assertTrue(failed.await(10, TimeUnit.SECONDS));
            assertNotNull(failure[0]);
        } finally {
            // Placed in finally so the server stops even when an assertion fails; 0 means no wait
            // for open exchanges.
            server.stop(0);
        }
    }

    /**
     * NATIVE graphics mode makes Bitmap.compress write real PNG bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagePathChoiceAndBase64() throws Exception {
        File png = new File(dir, "pic.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The compress path names a file that was never written and the cut path is a content URI,
        // so expecting the plain path shows that neither of them is chosen here.
        LocalMedia media = new LocalMedia();
        media.setCompressPath(new File(dir, "gone.jpg").getPath());
        media.setCutPath(content("cut"));
        media.setPath(png.getPath());
        assertEquals(png.getPath(), ImageUtil.getImagePath(media));
        // A null media gives an empty string.
        assertEquals("", ImageUtil.getImagePath(null));
        assertFalse(ImageUtil.isImageFile(png.getPath() + "0"));

        // Decoding the NO_WRAP Base64 must give back exactly the file's bytes; a file that does
        // not exist gives null.
        assertArrayEquals(FileUtil.readFileByBytes(png.getPath()),
                Base64.decode(ImageUtil.imageToBase64(png), Base64.NO_WRAP));
        assertNull(ImageUtil.imageToBase64(new File(dir, "missing.png")));
    }

    /**
     * The xhdpi qualifier sets density 2.0, so 10 dp is 20 px and 10 px is 5 dp; with the default
     * font scale, 15 sp is 30 px. The overloads without a Context are expected to give the same
     * values.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void densityConversions() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals(20, DensityUtil.dp2px(context, 10));
        assertEquals(20, DensityUtil.dp2px(10));
        assertEquals(5, DensityUtil.px2dp(context, 10));
        assertEquals(5, DensityUtil.px2dp(10));
        assertEquals(30, DensityUtil.sp2px(15, context));
        assertEquals(15, DensityUtil.px2sp(30, context));
        // A null Context gives -1 rather than a size.
        assertEquals(-1, DensityUtil.dp2px(null, 10));
    }

    @Test
    public void randomStaysInOneToCount() {
        // 500 draws with count 3 must each fall in 1 to 3 and must show all three values; the
        // chance that one value never appears is about 3 × (2/3)^500, under 10^-87.
        Set<Integer> seen = new HashSet<>();
        for (int n = 0; n < 500; n++) {
            int value = RandomUtil.getRandom(3);
            assertTrue(value >= 1 && value <= 3);
            seen.add(value);
        }
        assertEquals(3, seen.size());
        // With count 1, the only value allowed is 1.
        assertEquals(1, RandomUtil.getRandom(1));
    }

    private static String content(String name) {
        return "content://media/" + name;
    }

    /**
     * Success and failure both count down the latch, so a test waits for whichever comes first,
     * and progress is ignored; subclasses override only what they check.
     */
    private abstract static class Listener implements DownloadUtil.OnDownloadListener {
        private final CountDownLatch latch;

        Listener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onDownloadSuccess(File file) {
            latch.countDown();
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFailed(Exception e) {
            latch.countDown();
        }
    }
}
