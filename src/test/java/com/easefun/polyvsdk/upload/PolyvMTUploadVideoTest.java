/*
 * Runs one upload against a path that is a folder in a JUnit temporary folder and checks that the
 * listener's fail callback gets FFILE within ten seconds. Failure codes reach the test thread
 * through a blocking queue, and the other callbacks are left empty.
 */
package com.easefun.polyvsdk.upload;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class PolyvMTUploadVideoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aVideoThatCannotBeReadFailsAsAMissingFile() throws Exception {
        // A folder with a video's name is there and not empty, but it cannot be read to be hashed.
        File video = folder.newFolder("lesson.mp4");
        PolyvMTUploadVideo upload = new PolyvMTUploadVideo(video.getPath(), "第一讲", "");
        // Capacity one: exactly one failure code is expected, and a second add would throw.
        final BlockingQueue<Integer> failures = new ArrayBlockingQueue<>(1);
        upload.setUploadListener(new PolyvMTUploadVideo.UploadListener() {
            public void start(boolean isfirstStart) {
            }

            public void pause(boolean ispause) {
            }

            public void upCount(long bytesWritten, long totalSize) {
            }

            public void success(long fileSize, String vid) {
            }

            public void fail(int code) {
                failures.add(code);
            }
        });
        upload.start();
        // poll waits up to ten seconds and returns null if fail was never called, which fails the
        // assertion.
        assertEquals(Integer.valueOf(PolyvMTUploadVideo.FFILE), failures.poll(10, TimeUnit.SECONDS));
    }
}
