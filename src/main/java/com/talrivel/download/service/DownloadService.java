/*
 * Runs downloads one at a time through the static DownloadManager and keeps the id of the active
 * one in downloadingId. Start requests come in as intents from start(Context, id, startNow) and
 * are handled in onStartCommand. Status callbacks arrive in onDownloadStatusChanged, which frees
 * the slot on statuses 4, 5 or 7, starts the first waiting entry, writes status 4 to the local
 * table and forwards every callback to listeners registered through the binder. Both entry points
 * lock on DownloadService.class, so changes to downloadingId happen one at a time.
 */
package com.talrivel.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.koo96.sdk.DownloadInfo;
import com.koo96.sdk.DownloadManager;
import com.talrivel.application.DemoApplication;
import com.talrivel.download.RefreshEvent;
import com.talrivel.download.database.dao.DownloadDao;
import com.talrivel.download.database.table.Download;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service implements DownloadManager.OnDownloadStatusChangedListener {
    /**
     * Returned from onBind, so bound clients reach this instance and can register listeners.
     */
    private final IBinder binder = new DownloadBinder();
    /**
     * Id this service treats as the running download; null or empty means the slot is free.
     */
    private String downloadingId;
    /**
     * Created on the first add and null until then, which every method below checks.
     */
    private List<DownloadStatusListener> listeners;

    /**
     * Sends an intent without extras, so onStartCommand only keeps the service sticky and changes
     * nothing.
     */
    public static void start(Context context){
        context.startService(new Intent(context, DownloadService.class));
    }

    /**
     * The "id" and "startNow" keys must match the ones read back in onStartCommand.
     */
    public static void start(Context context, String id, boolean startNow){
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("id", id);
        intent.putExtra("startNow", startNow);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration no callbacks reach the service, so no waiting download is
        // started and listeners hear nothing.
        DownloadManager.setOnDownloadStatusChangedListener(this);
    }

    /**
     * With downloadingId "a", a request for "b" with startNow true starts "b", stops "a" and makes
     * "b" current. With startNow false, "b" is started and then stopped at once, and "a" stays
     * current. With an empty slot, the id is started and taken as current whatever startNow says.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       try {
           synchronized (DownloadService.class){
               if(intent != null){
                   String id = intent.getStringExtra("id");
                   if(!TextUtils.isEmpty(id)){
                       boolean startNow = intent.getBooleanExtra("startNow", false);
                       // The id is started before the slot check, so every branch below begins
                       // from a started download.
                       DownloadManager.start(id);
                       if(TextUtils.isEmpty(downloadingId)){
                           downloadingId = id;
                       }else{
                           if(startNow){
                               // A startNow request for the id already current only repeats the
                               // start above and leaves the slot as it is.
                               if(!TextUtils.equals(downloadingId, id)){
                                   DownloadManager.stop(downloadingId);
                                   downloadingId = id;
                               }
                           }else {
                               DownloadManager.stop(id);
                           }
                       }
                   }
               }
           }
       }catch (Exception e){
           // Any exception is logged and swallowed, so the method still returns START_STICKY.
           Log.i("wtf", e.getMessage());
       }
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which the null check above handles.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The slot is freed only when the reported id is the current one. The next waiting download
     * starts only when the slot is then empty, so a status for another download never displaces
     * the running one.
     */
    @Override
    public void onDownloadStatusChanged(final DownloadInfo info) {
        synchronized (DownloadService.class){
            //状态为 4、5、7 时，检测等待中的文件，开启下个下载任务
            if(info.getStatus() == 4 ||
                    info.getStatus() == 5 ||
                    info.getStatus() == 7 ){
                if(TextUtils.equals(downloadingId, info.getId())){
                    downloadingId = null;
                }
                DownloadInfo findInfo = findWaitingDownLoadInfo();
                if(findInfo != null && TextUtils.isEmpty(downloadingId)){
                    DownloadManager.start(findInfo.getId());
                    downloadingId = findInfo.getId();
                }
            }
            // Status 4 also updates the stored row and posts RefreshEvent(false) on the default
            // EventBus.
            if(info.getStatus() == 4){
                update(info.getId());
                EventBus.getDefault().post(new RefreshEvent(false));
            }
            // Listeners run in registration order while the class lock is held; null entries are
            // skipped.
            if(listeners != null){
                for (DownloadStatusListener listener : listeners) {
                    if(listener != null){
                        listener.onDownloadStatus(info);
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry, in listDownloadInfo order, whose status is 6, 8 or 2, or null when
     * none matches.
     */
    private DownloadInfo findWaitingDownLoadInfo(){
        List<DownloadInfo> infos = DownloadManager.listDownloadInfo();
        for (DownloadInfo info : infos) {
            if(info.getStatus() == 6 ||
                    info.getStatus() == 8 ||
                            info.getStatus() == 2){
                return info;
            }
        }
        return null;
    }

    /**
     * Pauses all downloads before asking the system to stop the service.
     */
    public static void stop(Context context){
        DownloadManager.pauseAll();
        context.stopService(new Intent(context, DownloadService.class));
    }

    /**
     * Looks up the single Download row whose DownloadId equals id; when there is none, unique()
     * gives null and nothing is written.
     */
    private void update(String id){
        DownloadDao dao = DemoApplication.getInstance().getDaoSession().getDownloadDao();
        Download download = dao.queryBuilder().where(DownloadDao.Properties.DownloadId.eq(id)).build().unique();
        if(download != null){
            download.setStatus(4);
            dao.update(download);
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice for each status change.
     */
    public void addOnDownloadStatusListener(DownloadStatusListener listener){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * List.remove drops only the first matching entry.
     */
    public void removeOnDownloadStatusListener(DownloadStatusListener listener){
        if(listeners != null){
            listeners.remove(listener);
        }
    }

    /**
     * Empties the list but keeps it, so later adds reuse it.
     */
    public void clearOnDownloadStatusListener(){
        if(listeners != null){
            listeners.clear();
        }
    }

    /**
     * Lets a bound client get this service instance and call the listener methods on it.
     */
    public class DownloadBinder extends Binder{
        public DownloadService getService(){
            return DownloadService.this;
        }
    }
}
