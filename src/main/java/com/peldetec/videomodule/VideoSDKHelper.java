/*
 * Sets up one shared video SDK environment for the whole process. init stores the account id and
 * API key and builds a download folder path under the app's external files directory. It then
 * starts a local decryption server, initializes the player and installs a SharedPreferences-backed
 * key/value store for the SDK. Finally it creates the folder and initializes ObjectBox and the
 * download manager with the same credentials and path. Until init runs, the getters return empty
 * strings and a port of 0. terminate stops the decryption server only if one was created.
 */
package com.peldetec.videomodule;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.play.InitializeManager;
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.peldetec.videomodule.download.db.ObjectBox;

import java.io.File;

public class VideoSDKHelper {

    private String downloadPath = "";
    private String accountId = "";
    private String apikey = "";

    private static final VideoSDKHelper INSTANCE = new VideoSDKHelper();

    public static VideoSDKHelper getInstance() {
        return INSTANCE;
    }

    private VideoSDKHelper() {
    }

    // 解密服务对象，用于播放加密视频
    private DRMServer drmServer;
    private int drmServerPort;

    public void init(final Application app, String accountId, String apikey) {
        this.accountId = accountId;
        this.apikey = apikey;
        // The same path string is used both by createDownloadPath and by the download manager
        // below, so both see one location.
        this.downloadPath = app.getExternalFilesDir(null) + "/download/";

        // 启动解密服务，播放加密下载视频必需
        startDRMServer();
        // 播放器初始化
        InitializeManager.getInstance(app).initialize();
        // 持久化数据接口设置
        DWStorageUtil.setDWSdkStorage(new DWSdkStorage() {

            private final SharedPreferences sp = app.getSharedPreferences("mystorage", Context.MODE_PRIVATE);

            @Override
            public void put(String key, String value) {
                SharedPreferences.Editor ed = sp.edit();
                ed.putString(key, value);
                // commit writes synchronously before returning, so a value put by the SDK is on
                // disk when put returns.
                ed.commit();
            }

            @Override
            public String get(String key) {
                // Keys never stored read back as an empty string, not null.
                return sp.getString(key, "");
            }
        });
        // 创建保存下载文件的文件夹
        createDownloadPath();
        // ObjectBox初始化
        ObjectBox.init(app);
        // 下载SDK初始化
        VodDownloadManager.getInstance().init(app, this.accountId, this.apikey, this.downloadPath);
    }

    public String getAccountId() {
        return accountId;
    }

    public String getApikey() {
        return apikey;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public DRMServer getDRMServer() {
        return drmServer;
    }

    public int getDRMServerPort() {
        return drmServerPort;
    }

    public void terminate() {
        if (drmServer != null) drmServer.stop();
    }

    private void startDRMServer() {
        // The server object is created only once, so a second init restarts the existing instance
        // instead of making a new one.
        if (drmServer == null) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);// 设置重试数量
        }
        try {
            drmServer.start();
            // 获取解密服务当前使用的端口号，播放加密视频时使用
            drmServerPort = drmServer.getPort();
        } catch (Exception e) {
            // On failure the port keeps its previous value (0 if it never started), and init still
            // goes on with the rest of setup.
            Log.e("VideoSDKHelper", "启动解密服务失败，请检查网络限制情况:" + e.getMessage());
        }
    }

    /**
     * 创建保存下载文件的文件夹
     */
    private void createDownloadPath() {
        // The folder is created only when external storage reports mounted; otherwise nothing is
        // logged and the download manager still receives the path.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(downloadPath);
            if (!file.exists()) {
                // mkdir creates only the final directory, not missing parents, and a failure is
                // only logged.
                if (!file.mkdir()) Log.e("VideoSDKHelper", "下载地址创建失败");
            }
        }
    }
}
