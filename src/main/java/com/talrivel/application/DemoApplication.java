/*
 * Starts the app-wide services once per process and keeps a static handle to itself. onCreate
 * stores the instance, sets up the image loader, opens the download database and its DAO session,
 * and initialises three data sets. It also tracks the open activities, which BaseActivity adds in
 * onCreate and removes in onDestroy, so that exit can finish them all.
 */
package com.talrivel.application;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrivel.audio.database.AudioDataSet;
import com.talrivel.course96k.database.OwnDataSet;
import com.talrivel.database.DataSet;
import com.talrivel.download.database.dao.DaoMaster;
import com.talrivel.download.database.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: opens the image loader and the download stores, and keeps the open screens
 * so that exit can close them all.
 */
public class DemoApplication extends Application {

    public static boolean isNetWork;

    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static DemoApplication instance;
    private final List<Activity> activities = new ArrayList<>();
    private DaoSession daoSession;

    public static DemoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, "download-db", null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
        DataSet.init(this);
        AudioDataSet.init(this);
        OwnDataSet.init(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen.
     */
    public void exit() {
        // Loops over a copy so that removals from the tracked list during the loop cannot disturb
        // it. Clearing afterwards empties the list even if each activity's destruction comes
        // later.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
