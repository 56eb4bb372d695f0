/*
 * Three Robolectric tests, one for each store: DataSet keyed by section id, AudioDataSet keyed by
 * url, and OwnDataSet keyed by the id passed last to its constructor. Each test adds a row,
 * changes it, and calls init before reading it back. Each then removes the row and reloads again
 * to show it stays gone.
 */
package com.talrivel.database;

import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.audio.database.AudioDownloadInfo;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.course96k.database.OwnDownloadInfo;
import com.talrivel.entity.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The three download stores keep their rows in SQLite: what is added, updated and removed is
 * what a fresh load (init, as at the next start) reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoresTest {

    @Test
    public void videoStoreKeepsUpdatesAndRemovesAcrossAReload() {
        DataSet.addDownloadInfo(new DownloadInfo(101, 1010, 1013, "会计基础", "/images/course1.png", "第一章",
                "练习讲解", "/images/course1.png", "/video/v1013.mp4", 0, "0M", 200, new Date(), 1, "/sdcard/1013.pcm"));
        DownloadInfo info = DataSet.getDownloadInfo("1013");
        info.setProgress(100);
        info.setStatus(400);
        DataSet.updateDownloadInfo(info, "1013");
        // A second add of the same video changes nothing.
        DataSet.addDownloadInfo(new DownloadInfo(101, 1010, 1013, "x", "", "", "", "", "", 0, "", 0, new Date(), 1, ""));

        // A size of 1 proves the second add stored no extra row, and the kept course name proves
        // it overwrote nothing.
        DataSet.init(RuntimeEnvironment.getApplication());
        assertEquals(1, DataSet.getDownloadInfos().size());
        assertEquals(400, DataSet.getDownloadInfo("1013").getStatus());
        assertEquals(100, DataSet.getDownloadInfo("1013").getProgress());
        assertEquals("会计基础", DataSet.getDownloadInfo("1013").getCourseName());

        // The remove goes by the same section id string the getters use.
        DataSet.removeDownloadInfo("1013");
        DataSet.init(RuntimeEnvironment.getApplication());
        assertFalse(DataSet.hasDownloadInfo("1013"));
    }

    @Test
    public void audioStoreKeepsUpdatesAndRemovesAcrossAReload() {
        AudioDownloadInfo info = new AudioDownloadInfo("/audio/a1011.mp3", "会计概念", 0, 0, "会计基础", "/images/course1.png",
                "第一章", "AUDIO", "", "", "王老师", 35, 1010);
        AudioDataSet.addDownloadInfo(info);
        info.setStatus(1);
        info.setErreo("stop");
        // The audio store finds the row to update by its url.
        AudioDataSet.updateDownloadInfo(info, info.getUrl());

        AudioDataSet.init(RuntimeEnvironment.getApplication());
        AudioDownloadInfo loaded = AudioDataSet.getDownloadInfos().get(0);
        assertEquals(1, loaded.getStatus());
        assertEquals("stop", loaded.getErreo());
        // The parent id, the last constructor argument, also survives the reload.
        assertEquals(1010, loaded.getParentId());

        AudioDataSet.removeDownloadInfo(info.getUrl());
        AudioDataSet.init(RuntimeEnvironment.getApplication());
        assertFalse(AudioDataSet.hasDownloadInfo(info.getUrl()));
    }

    @Test
    public void ownStoreKeepsUpdatesAndRemovesAcrossAReload() {
        // The key "1012" is the last constructor argument, not the url, and it is what update, has
        // and remove take.
        OwnDownloadInfo info = new OwnDownloadInfo("/audio/a1012.mp3.3.10", "会计要素", "0", 0, "会计基础",
                "/images/course1.png", "第一章", "96K", "", "", "王老师", 20, 1010, "1012");
        OwnDataSet.addDownloadInfo(info);
        info.setStatus("2");
        OwnDataSet.updateDownloadInfo(info, "1012");

        OwnDataSet.init(RuntimeEnvironment.getApplication());
        assertTrue(OwnDataSet.hasDownloadInfo("1012"));
        assertEquals("2", OwnDataSet.getDownloadInfos().get(0).getStatus());

        OwnDataSet.removeDownloadInfo("1012");
        OwnDataSet.init(RuntimeEnvironment.getApplication());
        assertFalse(OwnDataSet.hasDownloadInfo("1012"));
    }
}
