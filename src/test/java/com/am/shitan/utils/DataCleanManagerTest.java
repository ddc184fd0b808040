/*
 * Checks DataCleanManager's size total, the clearing of one work folder and the full clear. The
 * files are written into the record work folder, a nested parts folder and the app cache dir.
 */
package com.am.shitan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The cache: its size, clearing one work folder (after an upload) and clearing it all. */
@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    @Test
    public void sizeCountsBothCachesAndClearingEmptiesThem() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        String record = WilloFileUtils.getCacheDirectory("record");
        write(new File(record, "a.mp4"), 1024);
        write(new File(record + "/parts", "b.mp4"), 512);
        write(new File(context.getCacheDir(), "c.png"), 1024);
        // 1024 + 512 + 1024 = 2560 bytes prints as 2.50KB, so the total counts nested folders and
        // both cache locations.
        assertEquals("2.50KB", DataCleanManager.getTotalCacheSize(context));

        // With false the record folder itself is kept and only its contents are removed, which
        // leaves the 1024 bytes in the app cache.
        DataCleanManager.deleteFolderFile(record, false);
        assertTrue(new File(record).isDirectory());
        assertEquals(0, new File(record).list().length);
        assertEquals("1.00KB", DataCleanManager.getTotalCacheSize(context));

        DataCleanManager.clearAllCache(context);
        assertFalse(new File(context.getCacheDir(), "c.png").exists());
        // Once everything is cleared the size prints as 0B, without a KB unit.
        assertEquals("0B", DataCleanManager.getTotalCacheSize(context));
    }

    /**
     * Creates any missing parent folders, then writes the given number of zero bytes.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }
}
