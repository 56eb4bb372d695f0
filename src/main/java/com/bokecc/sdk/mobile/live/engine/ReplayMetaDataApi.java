/*
 * Loads the metadata of a recorded replay (QA, chat, broadcast, practice, page, animation and
 * drawing data) from remote hosts or from a folder already on disk, and serves it to callers. A
 * MetaDataRule is fetched or read first, and every acquire method depends on it. Each acquire
 * method then checks shouldSkip, raises the shared pendingCount and hands work to a thread pool;
 * each worker ends with onTaskDone, and RequestCallBack.onMetaLoadSuccess fires when the count
 * drops to zero or below, while onResult reports each kind by a type code. Message files are
 * downloaded or copied to disk, their paths are written back into the rule's entries, and the
 * getStatic getters parse them on first use. Pages, animations and global drawings are parsed
 * straight into memory. Per-page drawing shards need the page list first, are indexed by document
 * and page in cachedDraws, and are read back by getDrawDatas.
 */
package com.bokecc.sdk.mobile.live.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.utils.FileUtil;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.HttpFetcher;
import com.bokecc.sdk.mobile.live.meta.replay.rule.MetaDataRule;
import com.bokecc.sdk.mobile.live.meta.replay.rule.ReplayDataSource;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayCacheDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.util.JsonStream;
import com.bokecc.sdk.mobile.live.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.util.json.JsonReader;
import com.bokecc.sdk.mobile.live.util.report.ReplayReporter;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * One instance serves one replay and holds all loaded state in its fields, so its getters only
 * return what the acquire methods have already produced. The network constructor and the local
 * constructor set up different sources: hosts plus a download folder, or a folder that already
 * holds a "meta" subfolder. Workers run on ThreadPoolManager or IOThreadPoolManager threads and
 * write fields such as pageInfos, globalDraws and cachedDraws that the getters read on the
 * caller's thread.
 */
public class ReplayMetaDataApi {

    /**
     * Static hook handed to every PatchProxy.proxy call in this class and in its anonymous
     * callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG =  ReplayMetaDataApi.class.getSimpleName();

    /**
     * Rule endpoints, tried in list order by fetchRuleText and downloadRuleFile until one answers
     * or cancelRequest is called. The local constructor leaves this null.
     */
    private final List<String>              ruleHosts;
    /**
     * Data endpoints, tried in list order by fetchText and downloadToFile; the request URL is the
     * host, then pathPrefix, then the file name, joined with no separator added, so the host and
     * prefix must carry their own slashes. The local constructor leaves this null.
     */
    private final List<String>              dataHosts;
    /**
     * Path segment taken from the rule in fetchMetaRule and inserted between host and file name
     * for every data request. loadMetaRuleLocal does not set it, because the local readers build
     * paths from metaDir instead.
     */
    private String                          pathPrefix;

    /**
     * Receiver of per-kind onResult codes and of onMetaLoadSuccess. onTaskDone calls it without a
     * null check, so setRequestCallBack must run before any acquire task can finish.
     */
    public ReplayMetaDataApi.RequestCallBack        callBack;

    /**
     * Root folder for everything this instance writes or reads. Downloads go directly under it,
     * local sources come from its "meta" subfolder, and local copies go to its "metacache"
     * subfolder. isInsideDir keeps every file path under this folder.
     */
    private final String metaDir;
    /**
     * Parsed rule. It stays null until fetchMetaRule or loadMetaRuleLocal succeeds on a worker
     * thread, and shouldSkip makes every acquire method a no-op while it is null.
     */
    private MetaDataRule                    dataRule;
    /**
     * Lazily built caches. Each stays null until its getter first runs with a rule present; after
     * that the same list object is returned on every call.
     */
    private ArrayList<ReplayStaticQAMsg>     qaMsgs;
    private ArrayList<ReplayStaticChatMsg>   chatMsgs;
    private ArrayList<ReplayStaticBroadCastMsg>   broadCastMsgs;
    private ArrayList<ReplayStaticPracticeMsg>    practiceMsgs;
    // 回放页面数据
    private ArrayList<ReplayStaticPageInfo> pageInfos;
    /**
     * Animations filled by loadAnimationsToMemory or loadAnimationsLocal. The list is created on
     * the caller's thread before the worker starts, so getAnimationList may return it while it is
     * still being filled.
     */
    private ArrayList<ReplayStaticPageAnimation> pageAnimations;
    /**
     * Document id to page number to drawing list. When this map is non-null, getDrawDatas returns
     * its lists directly instead of parsing shard files. It is filled only by fetchDrawToMemory.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>>> drawLists;
    /**
     * Whole-replay drawings, sorted by time, filled by fetchGlobalDraws or loadGlobalDrawsLocal.
     */
    private ArrayList<ReplayDrawData>                 globalDraws;
    /**
     * Document id to page number to a ReplayCacheDrawData that lists the shard files stored for
     * that page. downloadDraw and copyDrawToCache write it under the instance lock, and
     * getDrawDatas reads it.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Integer,ReplayCacheDrawData>>        cachedDraws;
    /**
     * Scratch list used only inside the synchronized block of fetchDrawToMemory and reset to null
     * before the lock is released.
     */
    private ArrayList<ReplayDrawData> tempDrawList = null;
    /**
     * Every shard file path already written in this session. Adds come from several IO threads,
     * hence the synchronized list. fetchDraws and acquireDrawsLocal skip any target path already
     * in it.
     */
    private final List<String>                              cachedPaths = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Set once by cancelRequest and never reset. Retry loops, per-file loops and shouldSkip all
     * check it, so after cancellation no new work starts and running loops stop at their next
     * check.
     */
    private final AtomicBoolean                             cancelled = new AtomicBoolean(false);
    /**
     * Number of outstanding units of work. Acquire methods add one per task, or one per drawing
     * shard, before scheduling, and onTaskDone subtracts one per finished unit; reaching zero or
     * below triggers onMetaLoadSuccess.
     */
    private final AtomicInteger                           pendingCount = new AtomicInteger(0);
    /**
     * Empty byte array passed to every HttpFetcher.downloadFile call made by downloadToFile.
     */
    private final byte[]                                 emptyBody = new byte[0];
    /**
     * Set to true only by the local constructor.
     */
    private boolean                                         localOnly = false;

    /**
     * Start time of the current draw download round, used by downloadDraw to report the elapsed
     * time once the last shard finishes.
     */
    private long drawStartTime = 0;
    /**
     * Per-shard failure entries for the draw report. fetchDraws replaces the list, downloadDraw
     * appends to it on failure, and the list is cleared after the report is sent. fetchPages keeps
     * its own local list.
     */
    private ArrayList<ReplayReporter.ReplayReportItem> reportItems = new ArrayList<>();

    /**
     * Draw shards still to be finished by downloadDraw. fetchDraws raises it by each page's shard
     * count, and the worker whose decrement brings it to zero or below sends the draw report.
     */
    private final AtomicInteger remainingDraws = new AtomicInteger(0);
    /**
     * Shards saved successfully in the current report round; reset to zero after the draw report
     * is sent.
     */
    private final AtomicInteger savedDraws = new AtomicInteger(0);
    /**
     * Total shards requested across fetchDraws calls since the last draw report, sent as the
     * report's total and then reset to zero.
     */
    private int drawShardTotal = 0;

    /**
     * Network mode: rule and data hosts come from the data source, and files are stored in a
     * per-user folder under the app's internal files directory.
     */
    public ReplayMetaDataApi(ReplayLoginInfo replayLoginInfo, Context context, ReplayDataSource dataSource){

        ruleHosts = dataSource.getRuleUrls();
        dataHosts = dataSource.getDataUrls();
        // Built as the download directory plus "/metadata/" plus the user id; for files dir F and
        // user id u1 it is "F/metadata/u1". getDownloadDirectory is called here, while the
        // constructor is still running.
        metaDir   = getDownloadDirectory(context).getAbsolutePath() + "/metadata/" + replayLoginInfo.getUserId();
    }

    /**
     * Local mode: the caller supplies a folder that already holds the "meta" files. Both host
     * lists stay null, so only the acquireLocal methods and the getters apply to this instance.
     */
    public ReplayMetaDataApi(String metaDir){

        localOnly = true;

        ruleHosts = null;
        dataHosts = null;

        this.metaDir = metaDir;
    }

    /**
     * Returns null until a rule has loaded; the rule's entry objects get their localPath fields
     * filled as files are saved or copied.
     */
    public MetaDataRule getDataRule() {
        return dataRule;
    }

    /**
     * Returns the app's internal files directory unless the PatchProxy check supplies a
     * replacement.
     */
    public File getDownloadDirectory(Context context) {
        // Pattern shared by every method here: PatchProxy.proxy receives the arguments, this,
        // changeQuickRedirect and a per-method number, and when the result has isSupported set,
        // the method returns result.result, or simply returns, without running its own body.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 918, new Class[]{Context.class}, File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        return context.getFilesDir();
    }

    // 取消请求
    public void cancelRequest() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 858, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only raises the flag; it does not interrupt work already running. Loops notice it at
        // their next check, and a worker that returns because of it skips onResult and onTaskDone.
        cancelled.set(true);
    }

    // 获取问答静态消息
    public ArrayList<ReplayStaticQAMsg> getStaticQaMsgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 905, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        // With no rule yet, a fresh empty list is returned and nothing is cached, so a later call
        // after the rule loads still parses the files.
        if(dataRule == null){
            return  new ArrayList<>();
        }

        // The files are parsed only on the first call that finds qaMsgs null. If a QA entry's
        // localPath was never set because its save or copy failed, or parsing throws, the loop
        // stops at that entry, the error is logged, and the partly filled list stays cached for
        // all later calls.
        if(qaMsgs == null){
            qaMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFileEntry> metaFileEntryList = dataRule.getQaEntries();
            // JsonStream calls onNext once per parsed array element, so the messages end up in
            // file order and, within each file, in array order.
            JsonStream.CallBack<ReplayStaticQAMsg> callBack = new JsonStream.CallBack<ReplayStaticQAMsg>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(ReplayStaticQAMsg replayStaticQAMsg) {
                    if (PatchProxy.proxy(new Object[]{replayStaticQAMsg}, this, changeQuickRedirect, false, 944, new Class[]{ReplayStaticQAMsg.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    qaMsgs.add(replayStaticQAMsg);
                }
            };

            try {
                for (MetaDataRule.MetaFileEntry entry : metaFileEntryList) {
                    // Reads the local copy written by saveQasToStorage or copyQasToCache, not the
                    // remote file, so acquireReplayQas or acquireLocalReplayQas must have finished
                    // first.
                    JsonStream.analysisArray(JsonStream.getFileReader(entry.localPath), ReplayStaticQAMsg.class, callBack);
                }
            } catch (Exception e){
                ELog.e(TAG, "getStaticQaMsgs:" + e.toString());
            }
        }

        return qaMsgs;
    }

    // 获取聊天静态消息
    public ArrayList<ReplayStaticChatMsg> getStaticChatMsgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 904, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        if(dataRule == null){
            return  new ArrayList<>();
        }

        // Same lazy, parse-once scheme as the QA getter, over the chat entries' local paths; an
        // exception in any file stops the loop and leaves the partial list cached.
        if(chatMsgs == null){
            chatMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFileEntry> metaFileEntryList = dataRule.getChatEntries();
            JsonStream.CallBack<ReplayStaticChatMsg> callBack = new JsonStream.CallBack<ReplayStaticChatMsg>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(ReplayStaticChatMsg replayStaticChatMsg) {
                    if (PatchProxy.proxy(new Object[]{replayStaticChatMsg}, this, changeQuickRedirect, false, 943, new Class[]{ReplayStaticChatMsg.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    chatMsgs.add(replayStaticChatMsg);
                }
            };

            try {
                for (MetaDataRule.MetaFileEntry entry : metaFileEntryList) {
                    JsonStream.analysisArray(JsonStream.getFileReader(entry.localPath), ReplayStaticChatMsg.class, callBack);
                }
            } catch (Exception e){
                ELog.e(TAG, "getStaticChatMsgs:" + e.toString());
            }
        }

        return chatMsgs;
    }

    // 获取广播静态消息
    public ArrayList<ReplayStaticBroadCastMsg> getStaticBroadCastMsgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 903, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        if(dataRule == null){
            return  new ArrayList<>();
        }

        // Same lazy, parse-once scheme over the broadcast entries' local paths; a failure stops at
        // that file and the partial list is kept.
        if(broadCastMsgs == null){
            broadCastMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFileEntry> metaFileEntryList = dataRule.getBroadCastEntries();
            JsonStream.CallBack<ReplayStaticBroadCastMsg> callBack = new JsonStream.CallBack<ReplayStaticBroadCastMsg>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(ReplayStaticBroadCastMsg replayStaticBroadCastMsg) {
                    if (PatchProxy.proxy(new Object[]{replayStaticBroadCastMsg}, this, changeQuickRedirect, false, 942, new Class[]{ReplayStaticBroadCastMsg.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    broadCastMsgs.add(replayStaticBroadCastMsg);
                }
            };

            try {
                for (MetaDataRule.MetaFileEntry entry : metaFileEntryList) {
                    JsonStream.analysisArray(JsonStream.getFileReader(entry.localPath), ReplayStaticBroadCastMsg.class, callBack);
                }
            } catch (Exception e){
                ELog.e(TAG, "getStaticBroadCastMsgs:" + e.toString());
            }
        }

        return broadCastMsgs;
    }

    // 获取练习静态消息
    public ArrayList<ReplayStaticPracticeMsg> getStaticPracticeMsgs(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        if(dataRule == null){
            return  new ArrayList<>();
        }
        // Same lazy, parse-once scheme over the practice entries' local paths; a failure stops at
        // that file and the partial list is kept.
        if(practiceMsgs == null){
            practiceMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getPracticeEntries();
            JsonStream.CallBack<ReplayStaticPracticeMsg> callBack = new JsonStream.CallBack<ReplayStaticPracticeMsg>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onNext(ReplayStaticPracticeMsg replayStaticPracticeMsg) {
                    if (PatchProxy.proxy(new Object[]{replayStaticPracticeMsg}, this, changeQuickRedirect, false, 946, new Class[]{ReplayStaticPracticeMsg.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    practiceMsgs.add(replayStaticPracticeMsg);
                }
            };

            try {
                for (MetaDataRule.MetaFileEntry entry : metaFileEntryList) {
                    JsonStream.analysisArray(JsonStream.getFileReader(entry.localPath), ReplayStaticPracticeMsg.class, callBack);
                }
            } catch (Exception e){
                ELog.e(TAG, "getStaticQaMsgs:" + e.toString());
            }
        }
        return practiceMsgs;
    }

    // 获取文档页面请求
    public ArrayList<ReplayStaticPageInfo> getPagesList(){

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 907, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        // pageInfos is created at the start of a page request and filled on a worker thread, so
        // before the pages callback fires this may return an empty or partly filled list.
        if(pageInfos == null){
            return new ArrayList<>();
        }

        return pageInfos;
    }

    // 页面动画获取
    public ArrayList<ReplayStaticPageAnimation> getAnimationList(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 910, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        // Returns a fresh empty list until an animation request has started; after that it returns
        // the shared list being filled by the worker.
        if(pageAnimations == null){
            return new ArrayList<>();
        }

        return pageAnimations;
    }

    // 获取画笔静态数据
    public ArrayList<ReplayDrawData> getGlobalList(){

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 908, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }

        // Returns a fresh empty list until a global draw request has started; after that it
        // returns the shared list, which stays empty until the worker appends the sorted drawings.
        if(globalDraws == null){
            return new ArrayList<>();
        }

        return globalDraws;
    }

    /**
     * Returns the drawings for one page of one document, ordered by time, or an empty list when
     * nothing is known for that document or page.
     */
    public List<ReplayDrawData> getDrawDatas(String docId, int pageNum) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{docId, new Integer(pageNum)}, this, changeQuickRedirect, false, 909, new Class[]{String.class, Integer.TYPE}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }

        // cachedDraws is created by fetchDraws or acquireDrawsLocal, so before acquireReplayDraw
        // or acquireLocalReplayDraw this returns empty.
        if(cachedDraws == null){
            return new ArrayList<>();
        }

        // Shard-file path. No list is kept: every call re-reads and re-sorts all shard files
        // listed for the page, so repeated calls cost file I/O each time.
        if(drawLists == null){
            ConcurrentHashMap<Integer, ReplayCacheDrawData> hashMap = cachedDraws.get(docId);
            if (hashMap == null) {
                return new ArrayList<>();
            }
            ReplayCacheDrawData drawData = hashMap.get(pageNum);
            if (drawData == null) {
                return new ArrayList<>();
            }
            final ArrayList<ReplayDrawData> drawList = new ArrayList<>();
            List<String> filePaths = drawData.filePaths;
            // A shard that fails to parse is logged and skipped, so the result may hold drawings
            // from only some of the page's shards. Shards are appended in the order their
            // downloads or copies finished.
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                try {
                    JsonStream.analysisArray(JsonStream.getFileReader(filePath), ReplayDrawData.class, new JsonStream.CallBack<ReplayDrawData>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onNext(ReplayDrawData data) {
                            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 947, new Class[]{ReplayDrawData.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            drawList.add(data);
                        }
                    });
                } catch (Exception e){
                    ELog.e(TAG, "getDrawDatas:" + e.toString());
                }
            }

            // Sorting after all shards are merged puts the page's drawings into one time order,
            // because the shards are appended one file after another.
            Collections.sort(drawList, new Comparator<ReplayDrawData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 948, new Class[]{ReplayDrawData.class, ReplayDrawData.class}, Integer.TYPE);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    // Orders by ascending getTime; for example, times 300 and 120 give a positive
                    // value, so the 120 entry comes first.
                    return (int) (o1.getTime() - o2.getTime());
                }
            });

            return drawList;
        }

        // In-memory path used when drawLists exists: the stored list is returned as it is, without
        // a copy or a sort.
        final ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>> pageHashMap = drawLists.get(docId);
        if(pageHashMap == null){
            return new ArrayList<>();
        }

        final ArrayList<ReplayDrawData> drawList = pageHashMap.get(pageNum);
        if(drawList == null){
            return new ArrayList<>();
        }

        return drawList;
    }

    /**
     * Reads the rule from metaDir/meta/rule.json on a pool thread; the callback receives a
     * response with code 5 and the success flag.
     */
    public void acquireLocalReplayMetaRule(DataEngine.Callback<DataEngine.Response> callback){

        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 860, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        ELog.d(TAG, "acquireLocalReplayMetaRule");
        loadMetaRuleLocal(callback);
    }

    /**
     * Fetches the rule from the rule hosts on a pool thread; the callback receives a response with
     * code 5 and the success flag. The metadata folder is emptied before the result is reported.
     */
    public void acquireReplayMetaRule(DataEngine.Callback<DataEngine.Response> callback){

        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 859, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        ELog.d(TAG, "acquireReplayMetaRule");
        fetchMetaRule(callback);
    }

    // 下载回放问答数据
    public void acquireReplayQas(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Nothing happens when cancelled or before a rule exists; no callback is made and
        // pendingCount is left unchanged.
        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getQaEntries();
        // An empty entry list returns before pendingCount is raised, so no onTaskDone is owed and
        // no onResult with code 63 is sent.
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayQAs");
        // Incremented before scheduling so that the worker's onTaskDone balances it. If it were
        // raised inside the worker, another task could bring the count to zero first and trigger
        // onMetaLoadSuccess too early.
        pendingCount.incrementAndGet();
        saveQasToStorage(metaFileEntryList);
    }

    /**
     * Local counterpart of acquireReplayQas: copies the QA files from metaDir/meta into
     * metaDir/metacache and records the copies as the entries' local paths.
     */
    public void acquireLocalReplayQas(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 866, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getQaEntries();
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayQAs");
        pendingCount.incrementAndGet();
        copyQasToCache(metaFileEntryList);
    }

    /**
     * Downloads all chat files to disk; the worker reports onResult code 62 and then calls
     * onTaskDone. Skipped when cancelled, when no rule exists, or when there are no chat entries.
     */
    public void acquireReplayChats() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getChatEntries();
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayChats");
        pendingCount.incrementAndGet();
        saveChatsToStorage(metaFileEntryList);
    }

    /**
     * Local counterpart of acquireReplayChats: copies from the "meta" subfolder to the "metacache"
     * subfolder and reports code 62.
     */
    public void acquireLocalReplayChats() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getChatEntries();
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayChats");
        pendingCount.incrementAndGet();
        copyChatsToCache(metaFileEntryList);
    }

    /**
     * Downloads all broadcast files to disk and reports onResult code 61; it follows the same skip
     * and counting rules as the QA request.
     */
    public void acquireReplayBroadCasts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 861, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getBroadCastEntries();
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayBroadCasts");
        pendingCount.incrementAndGet();
        saveBroadCastsToStorage(metaFileEntryList);

    }

    /**
     * Local counterpart of acquireReplayBroadCasts: copies from the "meta" subfolder to the
     * "metacache" subfolder and reports code 61.
     */
    public void acquireLocalReplayBroadCasts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 862, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getBroadCastEntries();
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayBroadCasts");
        pendingCount.incrementAndGet();
        copyBroadCastsToCache(metaFileEntryList);

    }

    /**
     * Downloads all practice files to disk and reports onResult code 64; it follows the same skip
     * and counting rules as the QA request.
     */
    public void acquireReplayPractices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 867, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getPracticeEntries();
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayPractices");
        pendingCount.incrementAndGet();
        savePracticesToStorage(metaFileEntryList);
    }

    /**
     * Local counterpart of acquireReplayPractices: copies from the "meta" subfolder to the
     * "metacache" subfolder and reports code 64.
     */
    public void acquireLocalReplayPractices() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 868, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getPracticeEntries();
        if(metaFileEntryList.size() == 0){
            return;
        }

        ELog.d(TAG, "acquireReplayPractices");
        pendingCount.incrementAndGet();
        copyPracticesToCache(metaFileEntryList);
    }

    /**
     * Fetches and parses all page files into pageInfos. The callback receives a response with code
     * 65 whose flag is true when at least one page was parsed.
     */
    public void acquireReplayPages(DataEngine.Callback<DataEngine.Response> callback){

        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 869, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        // Unlike the other acquire methods, a skip here is reported as a failed code 65 response,
        // so a caller waiting for the page list is not left without an answer.
        if(shouldSkip()){

            ELog.e(TAG, "acquireReplayPages error:cannotFetchMeta");
            if(callback != null){
                DataEngine.Response response = new DataEngine.Response(65, false);
                response.msg = "metaData fetch Failed!";
                callback.onResult(response);
            }
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getPageEntries();
        // A null or empty page entry list leaves pageInfos untouched, raises no count and invokes
        // neither callback, so the caller gets no response in that case.
        if(metaFileEntryList != null && metaFileEntryList.size() > 0) {
            ELog.d(TAG, "acquireReplayPages");
            pendingCount.incrementAndGet();
            fetchPages(callback, metaFileEntryList);
        }
    }

    /**
     * Local counterpart of acquireReplayPages: reads page files from metaDir/meta instead of the
     * data hosts, with the same responses.
     */
    public void acquireLocalReplayPages(DataEngine.Callback<DataEngine.Response> callback){

        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 870, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){

            ELog.e(TAG, "acquireReplayPages error:cannotFetchMeta");
            if(callback != null){
                DataEngine.Response response = new DataEngine.Response(65, false);
                response.msg = "metaData fetch Failed!";
                callback.onResult(response);
            }
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getPageEntries();
        if(metaFileEntryList != null && metaFileEntryList.size() > 0) {
            ELog.d(TAG, "acquireReplayPages");
            pendingCount.incrementAndGet();
            loadPagesLocal(callback, metaFileEntryList);
        }
    }

    // 下载动画
    public void acquireReplayAnimation(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 871, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Skips silently, with no onResult code 66, when cancelled or before the rule has loaded.
        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getAnimationEntries();
        // A null or empty list starts nothing, so pageAnimations keeps its earlier value and
        // getAnimationList may still return a fresh empty list.
        if(metaFileEntryList != null && metaFileEntryList.size() > 0) {
            ELog.d(TAG, "acquireReplayAnimation");
            pendingCount.incrementAndGet();
            loadAnimationsToMemory(metaFileEntryList);
        }
    }

    /**
     * Local counterpart of acquireReplayAnimation: parses the animation files from metaDir/meta
     * into pageAnimations and reports code 66.
     */
    public void acquireLocalReplayAnimation(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 872, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        List<MetaDataRule.MetaFileEntry> metaFileEntryList =  dataRule.getAnimationEntries();
        if(metaFileEntryList != null && metaFileEntryList.size() > 0) {
            ELog.d(TAG, "acquireReplayAnimation");
            pendingCount.incrementAndGet();
            loadAnimationsLocal(metaFileEntryList);
        }
    }

    // 获取所有画笔的信息
    public void acquireReplayDraw(){

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 873, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        // Shards are listed per page, so the page request must have completed first. pageInfos is
        // non-null as soon as acquireReplayPages starts, but only the pages already parsed at this
        // moment have their shards fetched.
        if(pageInfos == null){
            ELog.e(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        ELog.d(TAG, "acquireReplayDraw");
        // The draw rule carries the shard path template and, optionally, a whole-replay file name.
        final MetaDataRule.DrawRuleEntry drawRuleEntry = dataRule.getDrawRule();
        // 开始加载页面画笔内容的分片信息
        if(!TextUtils.isEmpty(drawRuleEntry.globalFileName)){
            fetchGlobalDraws(drawRuleEntry);
        }

        // Runs after the global request has been scheduled; both add to pendingCount, so
        // onMetaLoadSuccess waits for the global file and every page shard.
        fetchDraws(drawRuleEntry);
    }

    // 从本地读取所有画笔的信息
    public void acquireLocalReplayDraw(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 874, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(shouldSkip()){
            return;
        }

        // Same precondition as the network version: the local page request must have filled
        // pageInfos before this call.
        if(pageInfos == null){
            ELog.e(TAG, "acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        ELog.d(TAG, "acquireReplayDraw");
        final MetaDataRule.DrawRuleEntry drawRuleEntry = dataRule.getDrawRule();
        // 开始加载页面画笔内容的分片信息
        if(!TextUtils.isEmpty(drawRuleEntry.globalFileName)){
            loadGlobalDrawsLocal(drawRuleEntry);
        }

        // Copies each page's shard files from metaDir/meta into metaDir/metacache and indexes them
        // in cachedDraws.
        acquireDrawsLocal(drawRuleEntry);
    }

    /**
     * Must be set before any acquire task finishes, because onTaskDone calls onMetaLoadSuccess on
     * it without a null check.
     */
    public void setRequestCallBack(ReplayMetaDataApi.RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * True after cancelRequest or while no rule has been loaded; every acquire method returns
     * early when it is true.
     */
    private boolean shouldSkip(){

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 915, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return cancelled.get() || dataRule == null;
    }

    /**
     * Runs on ThreadPoolManager, so the listener is called on a pool thread, not on the caller's
     * thread.
     */
    private void fetchMetaRule(final DataEngine.Callback<DataEngine.Response> listener){

        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 879, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 945, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Tries each rule host in order and stops at the first non-null text or when
                // cancelled; null means every host failed or the request was cancelled before one
                // answered.
                String retrieve = fetchRuleText();

                // Deletes the per-user folder before the new rule is applied, even when the fetch
                // failed, so files saved by an earlier session are gone and must be downloaded
                // again.
                FileUtil.deleteFile(metaDir);

                DataEngine.Response response;
                if(retrieve != null) {
                    try {
                        // A JSONException from parsing leaves dataRule at its previous value,
                        // which is null on a first load, so the acquire methods keep skipping
                        // until a rule parses.
                        dataRule   = new MetaDataRule(retrieve);
                        // Taken from the new rule before the success response is sent, so any data
                        // request started from the listener already has the prefix.
                        pathPrefix = dataRule.getPathPrefix();
                        response = new DataEngine.Response(5, true);
                    }  catch (JSONException e){
                        ELog.e(TAG, "acquireReplayMetaRule:" + e.toString());
                        response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayMetaRule: retrieve == null");
                    response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), "retrieve metadata rule failed");
                }

                if(listener != null){
                    listener.onResult(response);
                }
            }
        });
    }

    /**
     * Runs on ThreadPoolManager. Any exception from reading or parsing, including a missing file
     * that leaves readLocalText returning null, becomes a failed code 5 response.
     */
    private void loadMetaRuleLocal(final DataEngine.Callback<DataEngine.Response> listener){

        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 880, new Class[]{DataEngine.Callback.class}, Void.TYPE).isSupported) {
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                DataEngine.Response response;
                try {
                    // Relative to metaDir, so the rule is expected at metaDir/meta/rule.json.
                    String retrieve= readLocalText("meta" + File.separator + "rule.json");
                    // pathPrefix is not set here; the local loaders build paths from metaDir and
                    // never call the data hosts.
                    dataRule       = new MetaDataRule(retrieve);
                    response = new DataEngine.Response(5, true);
                } catch (Exception e) {
                    ELog.e(TAG, "acquireReplayMetaRule:" + e.toString());
                    response = new DataEngine.Response(5, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                }

                if(listener != null){
                    listener.onResult(response);
                }
            }
        });
    }

    /**
     * Downloads the rule text to a file in metaDir on a pool thread, trying the rule hosts in
     * order until one download succeeds or the request is cancelled. It reports nothing and does
     * not touch pendingCount.
     */
    private void downloadRuleFile() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                boolean success = false;
                // The saved file is named "rule.json1" in metaDir.
                String ruleFile = new File(metaDir, "rule.json1").getAbsolutePath();
                // Because of the success flag in the condition, the loop stops after the first
                // host that downloads successfully.
                for (int i = 0; i < ruleHosts.size() && !success && !cancelled.get(); ++i) {
                    success |= HttpFetcher.downloadFile(ruleHosts.get(i), ruleFile, null);
                }
            }
        });
    }

    /**
     * Fetches each QA file's text and parses it straight into qaMsgs on a pool thread, instead of
     * saving it to disk first, then reports code 63 and calls onTaskDone.
     */
    private void loadQasToMemory(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 888, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 923, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                boolean success      = true;
                // Replaces the cached list before the first fetch, so getStaticQaMsgs returns the
                // new, growing list from this point on.
                qaMsgs               = new ArrayList<>();

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    String path = metaFileEntryList.get(i).fileName;
                    String retrieve = fetchText(path);

                    // A missing file stops the loop, so later files are not fetched; a file that
                    // fails to parse is logged and the loop moves on to the next one.
                    if(retrieve == null) {
                        ELog.e(TAG, "requestQa retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticQAMsg> subList =  ReplayStaticQAMsg.toReplayQAMsg(retrieve);
                        qaMsgs.addAll(subList);
                    }catch (JSONException e){
                        ELog.e(TAG, "requestQa error:" + e.toString());
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(63, success);
                }
                onTaskDone("acquireReplayPractices");
            }
        });
    }

    /**
     * Downloads each QA file into metaDir on an IO thread and stores the saved path in the rule's
     * matching QA entry. It then reports code 63, sends a QA report and calls onTaskDone.
     */
    private void saveQasToStorage(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 889, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 924, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long startTime = System.currentTimeMillis();

                boolean success = true;
                String msg = "";
                for(int i = 0; i < metaFileEntryList.size(); i++){

                    String path = metaFileEntryList.get(i).fileName;
                    // The saved name is the remote name plus the entry index, so "qa.json" at
                    // index 0 becomes "qa.json0"; the index keeps two entries with the same name
                    // from overwriting each other.
                    String out  = path + i;
                    String saveFile = new File(metaDir, out).getAbsolutePath();
                    if(downloadToFile(path, saveFile)){
                        // Uses the same index in dataRule.getQaEntries(), which is valid because
                        // the caller passed that same list; getStaticQaMsgs later reads from this
                        // path.
                        dataRule.getQaEntries().get(i).localPath = saveFile;
                    } else {
                        ELog.e(TAG, "saveQAToStorage error:" + path);
                        // A failed file does not stop the loop; the remaining files are still
                        // tried, and msg keeps only the last failing path.
                        success = false;
                        msg = "" + path;
                    }
                }

                // Copied to a local variable so that a concurrent setRequestCallBack cannot
                // replace the callback between the null check and the call.
                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(63, success);
                }

                // Reports 200 when all files were saved and 402 otherwise, together with the
                // elapsed milliseconds and the number of files.
                ReplayReporter.reportQa(success ? 200 : 402,
                        success ? "success " : "failed " + msg,
                        System.currentTimeMillis() - startTime,
                        metaFileEntryList.size());

                onTaskDone("acquireReplayQAs");
            }
        });
    }

    /**
     * Copies each QA file from metaDir/meta to metaDir/metacache on an IO thread, renaming it with
     * the entry index, and records the copy as the entry's local path.
     */
    private void copyQasToCache(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 890, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 925, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                for(int i = 0; i < metaFileEntryList.size(); i++){

                    String sourceText = metaFileEntryList.get(i).fileName;
                    String out  = sourceText + i;

                    // Target name is the source name plus the index; for example, "qa.json" at
                    // index 1 is copied to metacache/"qa.json1".
                    File toFile = new File(metaDir + File.separator + "metacache", out);
                    File fromFile = new File(metaDir + File.separator + "meta", sourceText);
                    // Both paths are checked because the file name comes from the rule; a name
                    // containing ".." that resolves outside metaDir fails the entry and skips the
                    // copy.
                    if(!isInsideDir(metaDir, toFile) || !isInsideDir(metaDir, fromFile)){
                        success = false;
                        ELog.e(TAG, "saveQAToStorage error:" + sourceText);
                        continue;
                    }
                    // Creates the metacache folder on first use, since the copy does not create
                    // missing parent folders.
                    if(toFile.getParentFile() != null && !toFile.getParentFile().exists()){

                        toFile.getParentFile().mkdirs();
                    }

                    FileUtil.copyFile(fromFile, toFile);

                    // Success is judged by the target existing after the copy; the result of
                    // copyFile is not used.
                    if(!toFile.exists()){
                        success = false;
                        ELog.e(TAG, "saveQAToStorage error:" + sourceText);
                    } else {
                        dataRule.getQaEntries().get(i).localPath = toFile.getAbsolutePath();
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(63, success);
                }
                onTaskDone("acquireReplayQAs");
            }
        });
    }

    /**
     * Fetches chat files from the data hosts and parses them straight into chatMsgs, then reports
     * code 62. A cancellation inside the loop returns without a report and without onTaskDone.
     */
    private void loadChatsToMemory(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 885, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;
                chatMsgs        = new ArrayList<>();

                for (int i = 0; i < metaFileEntryList.size(); i++) {

                    // Returning here leaves this task's unit in pendingCount, so onMetaLoadSuccess
                    // is not triggered after a cancel.
                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;
                    String retrieve = fetchText(path);

                    if(retrieve == null) {
                        ELog.e(TAG, "acquireReplayChats retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticChatMsg> subList =  ReplayStaticChatMsg.toReplayChatMsgTreeSet(retrieve);
                        chatMsgs.addAll(subList);
                    }catch (JSONException e){
                        ELog.e(TAG, "acquireReplayChats error:" + e.toString());
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(62, success);
                }
                onTaskDone("acquireReplayQAs");
            }
        });
    }

    /**
     * Downloads each chat file to metaDir/(name + index) and stores the path in the matching chat
     * entry, then reports code 62 and a chat report with the elapsed time and file count.
     */
    private void saveChatsToStorage(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 886, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 921, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long beginTime = System.currentTimeMillis();

                boolean success = true;
                String message = "";
                for(int i = 0; i < metaFileEntryList.size(); i++){

                    // Checked before each file; on cancellation the method returns without
                    // onResult, without the report and without onTaskDone.
                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;
                    String out  = path + i;

                    String saveFile = new File(metaDir, out).getAbsolutePath();

                    if(downloadToFile(path, saveFile)){
                        dataRule.getChatEntries().get(i).localPath = saveFile;
                    } else {
                        ELog.e(TAG, "saveChatToStorage error:" + path);
                        message = "" + path;
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(62, success);
                }

                ReplayReporter.reportChat(success ? 200 : 402,
                        success ? "success " : "failed " + message,
                        System.currentTimeMillis() - beginTime,
                        metaFileEntryList.size());

                onTaskDone("acquireReplayChats");
            }
        });

    }

    /**
     * Copies chat files from the "meta" subfolder to the "metacache" subfolder, checking that both
     * paths stay inside metaDir, then reports code 62 and calls onTaskDone unless cancelled
     * mid-loop.
     */
    private void copyChatsToCache(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 887, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 922, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String sourceText = metaFileEntryList.get(i).fileName;
                    String out  = sourceText + i;

                    File toFile   = new File(metaDir + File.separator + "metacache", out);
                    File fromFile = new File(metaDir + File.separator + "meta", sourceText);
                    if(!isInsideDir(metaDir, toFile) || !isInsideDir(metaDir, fromFile)){
                        success = false;
                        ELog.e(TAG, "saveChatToStorage error:" + sourceText);
                        continue;
                    }
                    if(toFile.getParentFile() != null && !toFile.getParentFile().exists()){

                        toFile.getParentFile().mkdirs();
                    }

                    FileUtil.copyFile(fromFile, toFile);

                    if(!toFile.exists()){

                        success = false;
                        ELog.e(TAG, "saveChatToStorage error:" + sourceText);
                    } else {
                        dataRule.getChatEntries().get(i).localPath = toFile.getAbsolutePath();
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(62, success);
                }
                onTaskDone("acquireReplayChats");
            }
        });
    }

    /**
     * Fetches broadcast files and parses them straight into broadcastMsgs, stopping at the first
     * missing file, then reports code 61.
     */
    private void loadBroadCastsToMemory(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 882, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 951, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success        = true;
                broadCastMsgs          = new ArrayList<>();

                for (int i = 0; i < metaFileEntryList.size(); i++) {

                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;
                    String retrieve = fetchText(path);
                    if(retrieve == null) {
                        ELog.e(TAG, "acquireReplayBroadCasts retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticBroadCastMsg> subList =  ReplayStaticBroadCastMsg.toReplayBroadCastMsg(retrieve);
                        broadCastMsgs.addAll(subList);
                    } catch (JSONException e){
                        ELog.e(TAG, "acquireReplayBroadCasts error:" + e.toString());
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(61, success);
                }
                onTaskDone("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * Downloads each broadcast file to metaDir/(name + index), stores the path in the matching
     * broadcast entry, and reports code 61 together with a broadcast report of 200 or 402.
     */
    private void saveBroadCastsToStorage(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 884, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 953, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long beginTime = System.currentTimeMillis();

                boolean success = true;
                String message = "";
                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String path     = metaFileEntryList.get(i).fileName;
                    String out      = path + i;
                    String saveFile = new File(metaDir, out).getAbsolutePath();

                    if(downloadToFile(path, saveFile)){
                        dataRule.getBroadCastEntries().get(i).localPath = saveFile;
                    } else {

                        ELog.e(TAG, "saveBroadCastToStorage error:" + path);
                        success = false;
                        message = "" + path;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(61, success);
                }

                ReplayReporter.reportBroadCast(success ? 200 : 402,
                        success ? "success " : "failed " + message,
                        System.currentTimeMillis() - beginTime,
                        metaFileEntryList.size());

                onTaskDone("acquireReplayBroadCasts");

            }
        });
    }

    /**
     * Copies broadcast files from the "meta" subfolder into the "metacache" subfolder, checks each
     * target exists, and records the copy in the matching broadcast entry before reporting code
     * 61.
     */
    private void copyBroadCastsToCache(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 883, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 952, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String sourceText = metaFileEntryList.get(i).fileName;
                    String out  = sourceText + i;

                    File toFile   = new File(metaDir + File.separator + "metacache", out);
                    File fromFile = new File(metaDir + File.separator  + "meta", sourceText);
                    if(!isInsideDir(metaDir, toFile) || !isInsideDir(metaDir, fromFile)){
                        success = false;
                        ELog.e(TAG, "saveBroadCastToStorage error:" + sourceText);
                        continue;
                    }

                    if(toFile.getParentFile() != null && !toFile.getParentFile().exists()){

                        toFile.getParentFile().mkdirs();
                    }

                    FileUtil.copyFile(fromFile, toFile);

                    if(!toFile.exists()){

                        success = false;
                        ELog.e(TAG, "saveBroadCastToStorage error:" + sourceText);
                    } else {
                        dataRule.getBroadCastEntries().get(i).localPath = toFile.getAbsolutePath();
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(61, success);
                }

                onTaskDone("acquireReplayBroadCasts");

            }
        });
    }

    /**
     * Fetches practice files and parses them straight into practiceMsgs on an IO thread, stopping
     * at the first missing file, then reports code 64.
     */
    private void loadPracticesToMemory(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 891, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 926, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                boolean success          = true;
                practiceMsgs             = new ArrayList<>();

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    String path = metaFileEntryList.get(i).fileName;
                    String retrieve = fetchText(path);

                    if(retrieve == null) {
                        ELog.e(TAG, "acquireReplayPractices retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticPracticeMsg> subList =  ReplayStaticPracticeMsg.toReplayPracticeList(retrieve);
                        practiceMsgs.addAll(subList);
                    }catch (JSONException e){
                        ELog.e(TAG, "requestQa error:" + e.toString());
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(64, success);
                }
                onTaskDone("acquireReplayPractices");
            }
        });
    }

    /**
     * Downloads each practice file to metaDir/(name + index) and stores the path in the matching
     * practice entry. There is no cancel check in the loop, but downloadToFile returns false once
     * cancelled.
     */
    private void savePracticesToStorage(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 892, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 927, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long startTime = System.currentTimeMillis();

                boolean success = true;

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    String path = metaFileEntryList.get(i).fileName;
                    String out  = path + i;
                    String saveFile = new File(metaDir, out).getAbsolutePath();
                    if(downloadToFile(path, saveFile)){
                        dataRule.getPracticeEntries().get(i).localPath = saveFile;
                    } else {
                        ELog.e(TAG, "saveQAToStorage error:" + path);
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){

                    requestCallBack.onResult(64, success);
                }

                // The failure text carries no path, unlike the QA, chat and broadcast reports.
                ReplayReporter.reportPractice(
                        success ? 200 : 402,
                        success ? "success " : "failed " + "",
                        System.currentTimeMillis() - startTime,
                        metaFileEntryList.size());

                onTaskDone("acquireReplayPractices");
            }
        });
    }

    /**
     * Copies practice files from the "meta" subfolder into the "metacache" subfolder with the
     * entry index appended, records successful copies, reports code 64 and calls onTaskDone.
     */
    private void copyPracticesToCache(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 893, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    String sourceText = metaFileEntryList.get(i).fileName;
                    String out  = sourceText + i;

                    File toFile   = new File(metaDir + File.separator + "metacache", out);
                    File fromFile = new File(metaDir + File.separator + "meta", sourceText);
                    if(!isInsideDir(metaDir, toFile) || !isInsideDir(metaDir, fromFile)){
                        success = false;
                        ELog.e(TAG, "saveQAToStorage error:" + sourceText);
                        continue;
                    }
                    if(toFile.getParentFile() != null && !toFile.getParentFile().exists()){

                        toFile.getParentFile().mkdirs();
                    }

                    FileUtil.copyFile(fromFile, toFile);

                    if(!toFile.exists()){
                        success = false;
                        ELog.e(TAG, "saveQAToStorage error:" + sourceText);
                    } else {
                        dataRule.getPracticeEntries().get(i).localPath = toFile.getAbsolutePath();
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(64, success);
                }
                onTaskDone("acquireReplayPractices");
            }
        });
    }

    /**
     * Downloads each page file to metaDir/(name + index) on an IO thread and logs each success. It
     * sends no onResult and no report, and does not call onTaskDone.
     */
    private void savePagesToStorage(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 896, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 935, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;
                    String out  = path + i;
                    String saveFile = new File(metaDir, out).getAbsolutePath();

                    if(downloadToFile(path, saveFile)){
                        dataRule.getPracticeEntries().get(i).localPath = saveFile;
                        ELog.d(TAG, "savePagesToStorage success");
                    }
                }
            }
        });
    }

    /**
     * Fetches every page file, parses it into pageInfos, sorts the pages and answers both
     * callbacks with code 65 before reporting and calling onTaskDone.
     */
    private void fetchPages(final DataEngine.Callback<DataEngine.Response> callback, final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{callback, metaFileEntryList}, this, changeQuickRedirect, false, 894, new Class[]{DataEngine.Callback.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        // Assigned on the caller's thread so that getPagesList and acquireReplayDraw see a
        // non-null list as soon as this returns, even though the pages are still loading.
        pageInfos = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 929, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long startTime = System.currentTimeMillis();

                // Local to this request, so page failures are not mixed with the draw failures
                // kept in the field of the same name.
                ArrayList<ReplayReporter.ReplayReportItem> reportItems = new ArrayList<>();
                boolean clear = true;
                int successSize = 0;

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;
                    String retrieve = fetchText(path);
                    // A file no host could serve stops the loop, so later page files are not
                    // fetched; clear turns false and the pages callback may still succeed on the
                    // pages parsed so far.
                    if(retrieve == null) {
                        ELog.e(TAG, "acquireReplayPages retrieve is null");
                        clear = false;

                        try {
                            // The report URL uses the last data host and inserts "/" before the
                            // prefix; the try block covers an empty host list, where the index is
                            // -1 and get throws.
                            String pathUrl = dataHosts.get(dataHosts.size() - 1) + "/" + pathPrefix + path;
                            reportItems.add(new ReplayReporter.ReplayReportItem(pathUrl, "acquireReplayPages retrieve is null", 402));
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        break;
                    }

                    // A parse error is recorded with code 401 and the loop continues with the next
                    // file, so one bad file does not block the rest.
                    try {
                        List<ReplayStaticPageInfo> subList =  ReplayStaticPageInfo.toList(retrieve);
                        pageInfos.addAll(subList);
                        successSize++;
                    }catch (JSONException e){
                        ELog.e(TAG, "acquireReplayPages error:" + e.toString());
                        clear = false;

                        try {
                            String pathUrl = dataHosts.get(dataHosts.size() - 1) + "/" + pathPrefix + path;
                            reportItems.add(new ReplayReporter.ReplayReportItem(pathUrl, "JSONException:" + e.getMessage(), 401));
                        } catch (Exception e2){
                            e2.printStackTrace();
                        }
                    }
                }
                // 页面按照日期进行时间排序
                Collections.sort(pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(ReplayStaticPageInfo t1, ReplayStaticPageInfo t2) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{t1, t2}, this, changeQuickRedirect, false, 930, new Class[]{ReplayStaticPageInfo.class, ReplayStaticPageInfo.class}, Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }

                        // Pages are ordered by getTime, and pages with equal times by server time;
                        // for times 10 and 10 with server times 7 and 3, the second page sorts
                        // first.
                        if((t1.getTime() - t2.getTime()) == 0){
                            return (int)(t1.getServerTime() - t2.getServerTime());
                        }

                        return t1.getTime() - t2.getTime();
                    }
                });

                if(callback != null){

                    // Success here means at least one page was parsed, while RequestCallBack
                    // receives clear, which is false if any file failed; the two flags can differ.
                    DataEngine.Response response = new DataEngine.Response(65, pageInfos.size() > 0);
                    callback.onResult(response);
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(65, clear);
                }

                // Reports 200 or 401 with the number of files requested, the number parsed
                // successfully and the per-file failure items.
                ReplayReporter.reportPages(clear ? 200 : 401,
                        clear ? "success" : "failed",
                        System.currentTimeMillis() - startTime,
                        metaFileEntryList.size(),
                        successSize, reportItems);
                onTaskDone("acquireReplayPages");
            }
        });
    }

    /**
     * Reads page files from metaDir/meta instead of the hosts, then sorts and answers both
     * callbacks exactly as fetchPages does, but sends no report.
     */
    private void loadPagesLocal(final DataEngine.Callback<DataEngine.Response> callback, final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{callback, metaFileEntryList}, this, changeQuickRedirect, false, 895, new Class[]{DataEngine.Callback.class, List.class}, Void.TYPE).isSupported) {
            return;
        }

        pageInfos = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 931, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean clear = true;

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;
                    // readLocalText returns null for a missing, unreadable or empty file, which
                    // stops the loop like a failed fetch.
                    String retrieve = readLocalText("meta" + File.separator + path);
                    if(retrieve == null) {
                        ELog.e(TAG, "acquireReplayPages retrieve is null");
                        clear = false;
                        break;
                    }

                    try {
                        List<ReplayStaticPageInfo> subList =  ReplayStaticPageInfo.toList(retrieve);
                        pageInfos.addAll(subList);
                    }catch (JSONException e){
                        ELog.e(TAG, "acquireReplayPages error:" + e.toString());
                        clear = false;
                    }
                }

                // 页面按照日期进行时间排序
                Collections.sort(pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public int compare(ReplayStaticPageInfo t1, ReplayStaticPageInfo t2) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{t1, t2}, this, changeQuickRedirect, false, 932, new Class[]{ReplayStaticPageInfo.class, ReplayStaticPageInfo.class}, Integer.TYPE);
                        if (result.isSupported) {
                            return (Integer) result.result;
                        }

                        if((t1.getTime() - t2.getTime()) == 0){
                            return (int)(t1.getServerTime() - t2.getServerTime());
                        }

                        return t1.getTime() - t2.getTime();
                    }
                });

                if(callback != null){

                    DataEngine.Response response = new DataEngine.Response(65, pageInfos.size() > 0);
                    callback.onResult(response);
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(65, clear);
                }

                onTaskDone("acquireReplayPages");
            }
        });
    }

    /**
     * Parses animation files from metaDir/meta into pageAnimations, stopping at the first missing
     * file, then reports code 66 and calls onTaskDone.
     */
    private void loadAnimationsLocal(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 898, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is replaced before the worker starts, so animations from an earlier request are
        // dropped at once.
        pageAnimations = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 937, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                boolean success = true;

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;

                    String retrieve = readLocalText("meta" + File.separator + path);
                    if(retrieve == null) {
                        ELog.e(TAG, "saveAnimationToMemory retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticPageAnimation> subList =  ReplayStaticPageAnimation.toList(retrieve);
                        pageAnimations.addAll(subList);
                    } catch (Exception e){
                        ELog.e(TAG, "saveAnimationToMemory error:" + e.toString());
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(66, success);
                }

                onTaskDone("acquireReplayAnimation");
            }
        });
    }

    /**
     * Fetches animation files from the data hosts and parses them into pageAnimations; it reports
     * code 66, sends an animation report with 200 or 402 and calls onTaskDone.
     */
    private void loadAnimationsToMemory(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 897, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created on the caller's thread so that getAnimationList returns this list, not a
        // throwaway empty one, while loading runs.
        pageAnimations = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 936, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                boolean success = true;

                long beginTime = System.currentTimeMillis();

                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;

                    String retrieve = fetchText(path);
                    if(retrieve == null) {
                        ELog.e(TAG, "saveAnimationToMemory retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticPageAnimation> subList =  ReplayStaticPageAnimation.toList(retrieve);
                        pageAnimations.addAll(subList);
                    } catch (Exception e){
                        ELog.e(TAG, "saveAnimationToMemory error:" + e.toString());
                        success = false;
                    }
                }

                RequestCallBack requestCallBack = callBack;
                if(requestCallBack != null){
                    requestCallBack.onResult(66, success);
                }

                ReplayReporter.reportAnimation(success ? 200 : 402,
                        success ? "success " : "failed " + "",
                        System.currentTimeMillis() - beginTime,
                        metaFileEntryList.size());

                onTaskDone("acquireReplayAnimation");
            }
        });
    }

    /**
     * Downloads each animation file to metaDir/(name + index) and stores the path in the matching
     * animation entry. It reports nothing and does not call onTaskDone.
     */
    private void saveAnimationsToStorage(final List<MetaDataRule.MetaFileEntry> metaFileEntryList){

        if (PatchProxy.proxy(new Object[]{metaFileEntryList}, this, changeQuickRedirect, false, 899, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 938, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                for(int i = 0; i < metaFileEntryList.size(); i++){

                    if(cancelled.get()) return;

                    String path = metaFileEntryList.get(i).fileName;
                    String out  = path + i;
                    String saveFile = new File(metaDir, out).getAbsolutePath();

                    if(downloadToFile(path, saveFile)){
                        dataRule.getAnimationEntries().get(i).localPath = saveFile;
                        ELog.d(TAG, "saveAnimationToStorage success");
                    }
                }
            }
        });

    }

    /**
     * For each page with shards, copies each shard from metaDir/meta into metaDir/metacache and
     * indexes it in cachedDraws by document and page.
     */
    private void acquireDrawsLocal(MetaDataRule.DrawRuleEntry drawRuleEntry){

        if (PatchProxy.proxy(new Object[]{drawRuleEntry}, this, changeQuickRedirect, false, 878, new Class[]{MetaDataRule.DrawRuleEntry.class}, Void.TYPE).isSupported) {
            return;
        }

        ELog.d(TAG, "acquireReplyDrawReal");

        if(pageInfos == null){
            ELog.e(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }

        // Replaces the index, so shards indexed by an earlier draw request are no longer returned
        // by getDrawDatas.
        cachedDraws             = new ConcurrentHashMap<>();

        int count = pageInfos.size();
        ELog.e(TAG, "acquireReplyDrawReal,pagesList size = " + count);

        for(int i = 0; i < count; i++){

            ReplayStaticPageInfo info = pageInfos.get(i);
            int drawShardCount        = info.getDrawShardCount();

            if(drawShardCount == 0){
                continue;
            }

            // One pending unit per shard, added before any copy is scheduled, so onMetaLoadSuccess
            // waits for every shard of this page.
            pendingCount.addAndGet(drawShardCount);

            String  docID     = info.getDocId();
            int     pageNum   = info.getPageNum();

            for(int j = 0; j < drawShardCount; j++){

                // Builds the shard's relative path from the rule template, the page's document id
                // and page number, and the shard index j.
                String fileName  = resolveDrawPath(info, drawRuleEntry.pathRule, j);
                // Prefixed with the document id and suffixed with the page number; for document
                // "d1", shard path "x/0.json" and page 3, the cache name is "d1x/0.json3".
                String cacheName = docID + fileName + pageNum;
                String targetPath = new File(metaDir + File.separator + "metacache", cacheName).getAbsolutePath();

                // A shard copied earlier in this session is not copied again; its pending unit is
                // released at once so the count stays balanced.
                if(cachedPaths.contains(targetPath)){
                    onTaskDone("acquireReplyDrawReal");
                    continue;
                }

                // 从缓存文件夹拷贝到指定文件夹
                String sourcePath = metaDir + File.separator + "meta" + File.separator + fileName;
                // The source is the shard's path under metaDir/meta, the same relative path the
                // rule template produced.
                copyDrawToCache(docID, pageNum, fileName, sourcePath, targetPath);
            }
        }
    }

    /**
     * Schedules one downloadDraw per shard of every page in pageInfos and sets up the counters
     * that decide when the draw report is sent.
     */
    private void fetchDraws(MetaDataRule.DrawRuleEntry drawRuleEntry){

        if (PatchProxy.proxy(new Object[]{drawRuleEntry}, this, changeQuickRedirect, false, 877, new Class[]{MetaDataRule.DrawRuleEntry.class}, Void.TYPE).isSupported) {
            return;
        }

        ELog.d(TAG, "acquireReplyDrawReal");

        if(pageInfos == null){
            ELog.e(TAG, "acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }

        cachedDraws             = new ConcurrentHashMap<>();

        int count = pageInfos.size();
        ELog.e(TAG, "acquireReplyDrawReal,pagesList size = " + count);

        // The draw report's elapsed time runs from here until the last shard finishes.
        drawStartTime = System.currentTimeMillis();
        reportItems = new ArrayList<>();

        for(int i = 0; i < count; i++){

            ReplayStaticPageInfo info = pageInfos.get(i);
            int drawShardCount        = info.getDrawShardCount();

            if(drawShardCount == 0){
                continue;
            }

            // The same shard count is added to the pending count, to the remaining count that ends
            // the draw report round, and to the report's total.
            pendingCount.addAndGet(drawShardCount);
            remainingDraws.addAndGet(drawShardCount);
            drawShardTotal += drawShardCount;

            String  docID     = info.getDocId();
            int     pageNum   = info.getPageNum();

            for(int j = 0; j < drawShardCount; j++){

                String fileName  = resolveDrawPath(info, drawRuleEntry.pathRule, j);
                String cacheName = docID + fileName + pageNum;
                // Network copies go directly under metaDir, not into metacache as in the local
                // path.
                String targetPath = new File(metaDir, cacheName).getAbsolutePath();

                // Shards already saved in this session are not downloaded again and only release
                // their pending unit.
                if(cachedPaths.contains(targetPath)){
                    onTaskDone("acquireReplyDrawReal");
                    continue;
                }

                // Each shard is downloaded on its own IO task, so shards of one page can finish in
                // any order; getDrawDatas sorts them afterwards.
                downloadDraw(docID, pageNum, fileName, targetPath);
            }
        }
    }

    /**
     * Fetches the single whole-replay drawing file, sorts its entries by time and appends them to
     * globalDraws on a pool thread; one pending unit covers it.
     */
    private void fetchGlobalDraws(final MetaDataRule.DrawRuleEntry drawRuleEntry){

        if (PatchProxy.proxy(new Object[]{drawRuleEntry}, this, changeQuickRedirect, false, 875, new Class[]{MetaDataRule.DrawRuleEntry.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(TAG, "acquireReplayDrawGlobal");
        // Replaced on the caller's thread, so getGlobalList returns an empty list until the worker
        // appends the sorted drawings.
        globalDraws = new ArrayList<>();
        pendingCount.incrementAndGet();

        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 919, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                long startTime = System.currentTimeMillis();
                String fileName = drawRuleEntry.globalFileName;
                // Null when every data host failed or the request was cancelled; either case is
                // reported with code 402.
                String retrieve = fetchText(fileName);
                if(retrieve != null) {
                    try {
                        List<ReplayDrawData> subList =  ReplayDrawData.toGlobalList(retrieve);
                        // Sorted before it is added, so globalDraws only ever holds the complete,
                        // time-ordered list and never a partial one.
                        Collections.sort(subList, new Comparator<ReplayDrawData>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 920, new Class[]{ReplayDrawData.class, ReplayDrawData.class}, Integer.TYPE);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                }
                                return (int) (o1.getTime() - o2.getTime());
                            }
                        });
                        globalDraws.addAll(subList);
                        // The count argument is 1 because this request covers a single file.
                        ReplayReporter.reportGlobalDraw(200, "success", System.currentTimeMillis() - startTime, 1);
                    }catch (JSONException e){
                        ELog.e(TAG, "acquireReplayDraw global error:" + e.toString());
                        ReplayReporter.reportGlobalDraw(401, "json error:" + e.getMessage(), System.currentTimeMillis() - startTime, 1);
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw global retrieve is null");
                    ReplayReporter.reportGlobalDraw(402, "down file failed", System.currentTimeMillis() - startTime, 1);
                }

                // Reached on success and on both failure paths, so the pending unit is always
                // released.
                onTaskDone("acquireReplayDrawGlobal");
            }
        });
    }

    /**
     * Local counterpart of fetchGlobalDraws: reads the global file from metaDir/meta, sorts it by
     * time, appends it to globalDraws and sends no report.
     */
    private void loadGlobalDrawsLocal(final MetaDataRule.DrawRuleEntry drawRuleEntry){

        if (PatchProxy.proxy(new Object[]{drawRuleEntry}, this, changeQuickRedirect, false, 876, new Class[]{MetaDataRule.DrawRuleEntry.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.d(TAG, "acquireReplayDrawGlobal");
        globalDraws = new ArrayList<>();
        pendingCount.incrementAndGet();

        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 933, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String fileName = drawRuleEntry.globalFileName;
                String retrieve = readLocalText("meta" + File.separator + fileName);
                if(retrieve != null) {
                    try {
                        List<ReplayDrawData> subList =  ReplayDrawData.toGlobalList(retrieve);
                        Collections.sort(subList, new Comparator<ReplayDrawData>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public int compare(ReplayDrawData o1, ReplayDrawData o2) {
                                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 934, new Class[]{ReplayDrawData.class, ReplayDrawData.class}, Integer.TYPE);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                }
                                return (int) (o1.getTime() - o2.getTime());
                            }
                        });
                        globalDraws.addAll(subList);
                    }catch (JSONException e){
                        ELog.e(TAG, "acquireReplayDraw global error:" + e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw global retrieve is null");
                }

                onTaskDone("acquireReplayDrawGlobal");
            }
        });
    }

    /**
     * Fetches one shard's text and merges its drawings into drawLists under the document and page,
     * instead of saving the shard to disk.
     */
    private void fetchDrawToMemory(final String docID, final int pageNum, final String fileName){

        if (PatchProxy.proxy(new Object[]{docID, new Integer(pageNum), fileName}, this, changeQuickRedirect, false, 900, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 939, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                String retrieve = fetchText(fileName);
                if(retrieve != null) {
                    try {
                        List<ReplayDrawData> subList = ReplayDrawData.toDrawList(retrieve);
                        // Shards of one document arrive on several threads: the page map, its
                        // lists and the shared tempDrawList are changed one thread at a time.
                        synchronized (ReplayMetaDataApi.this) {
                            ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>> pageMap = drawLists.get(docID);
                            if(pageMap == null){
                                pageMap = new ConcurrentHashMap<>();
                                tempDrawList = new ArrayList<>();
                            } else {
                                tempDrawList = pageMap.get(pageNum);
                                if(tempDrawList == null){
                                    tempDrawList = new ArrayList<>();
                                }
                            }
                            tempDrawList.addAll(subList);
                            pageMap.put(pageNum, tempDrawList);
                            drawLists.put(docID, pageMap);
                            // Cleared while the lock is still held, so no other thread sees this
                            // page's list through the shared field.
                            tempDrawList = null;
                        }
                    } catch (JSONException e){
                        ELog.e(TAG, "acquireReplayDraw error:" + e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw retrieve is null");
                }

                onTaskDone("acquireReplyDrawReal");
            }
        });
    }

    /**
     * Downloads one shard to saveFile and, on success, adds the file to cachedPaths and to the
     * page's entry in cachedDraws; it then advances the draw report round and releases one pending
     * unit.
     */
    private void downloadDraw(final String docID, final int pageNum, final String fileName, final String saveFile){

        if (PatchProxy.proxy(new Object[]{docID, new Integer(pageNum), fileName, saveFile}, this, changeQuickRedirect, false, 901, new Class[]{String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 940, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Returns false at once when saveFile resolves outside metaDir, or when cancelled,
                // without trying any host.
                boolean success      = downloadToFile(fileName, saveFile);

                if(!success) {
                    ELog.e(TAG, "saveDrawToStorage error:" + fileName);

                    try {
                        // Records the failed shard for the draw report using the last data host;
                        // the try block covers an empty host list.
                        String pathUrl = dataHosts.get(dataHosts.size() - 1) + "/" + pathPrefix + fileName;
                        reportItems.add(new ReplayReporter.ReplayReportItem(pathUrl, "down failed", 402));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    // Recorded before indexing, so a later fetchDraws for the same target path
                    // skips the download.
                    cachedPaths.add(saveFile);

                    // Shards of one document finish on several IO threads: the read, change and
                    // put back of its page map and path list happen one thread at a time.
                    synchronized (ReplayMetaDataApi.this) {
                        ConcurrentHashMap<Integer, ReplayCacheDrawData> pageCache = cachedDraws.get(docID);
                        ReplayCacheDrawData drawCache  = null;
                        if(pageCache == null){
                            pageCache = new ConcurrentHashMap<>();
                        } else {
                            drawCache = pageCache.get(pageNum);
                        }

                        // A page's first shard creates the entry; later shards are appended unless
                        // the same path is already listed, so a repeated download does not list a
                        // file twice.
                        if(drawCache == null) {
                            drawCache = new ReplayCacheDrawData();
                            drawCache.filePaths.add(saveFile);
                        } else if (!drawCache.filePaths.contains(saveFile)){
                            drawCache.filePaths.add(saveFile);
                        }

                        drawCache.docId = docID;
                        drawCache.pageNum = pageNum;
                        pageCache.put(drawCache.pageNum, drawCache);
                        cachedDraws.put(drawCache.docId, pageCache);
                    }

                    // Only successful saves are counted; the report sends this count next to the
                    // requested total.
                    savedDraws.incrementAndGet();
                }

                try {
                    // The worker whose decrement brings the remaining count to zero or below sends
                    // the report, so each round is reported from one thread. The report's code is
                    // 200 even when some shards failed; the failures travel in the items.
                    if (remainingDraws.decrementAndGet() <= 0) {
                        ReplayReporter.reportDraw(200, "success",
                                System.currentTimeMillis() - drawStartTime,
                                drawShardTotal, savedDraws.get(), reportItems);
                        // Resets the totals so the next fetchDraws round starts its report from
                        // zero.
                        drawShardTotal = 0;
                        reportItems.clear();
                        savedDraws.set(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs on success and failure alike, so every scheduled shard releases the unit
                // fetchDraws added for it.
                onTaskDone("acquireReplyDrawReal");
            }
        });

    }

    /**
     * Copies one shard from the "meta" subfolder to its "metacache" target and indexes the target
     * in cachedDraws, then releases one pending unit.
     */
    private void copyDrawToCache(final String docID, final int pageNum, final String fileName, final String sourcePath, final String targetPath){

        if (PatchProxy.proxy(new Object[]{docID, new Integer(pageNum), fileName, sourcePath, targetPath}, this, changeQuickRedirect, false, 902, new Class[]{String.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 941, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                File file = new File(sourcePath);
                // A missing source, or either path resolving outside metaDir, skips the copy and
                // the indexing; the shard then simply contributes no drawings to its page.
                if(!file.exists() || !isInsideDir(metaDir, file) || !isInsideDir(metaDir, new File(targetPath))){
                    ELog.e(TAG, "saveDrawToStorage error:" + fileName);
                } else {

                    File toFile   = new File(targetPath);
                    if(toFile.getParentFile() != null && !toFile.getParentFile().exists()){

                        toFile.getParentFile().mkdirs();
                    }

                    // The copy's outcome is not checked, so the target is indexed even if the copy
                    // failed; getDrawDatas then logs the read error and skips that shard.
                    FileUtil.copyFile(file, toFile);

                    // Added only after a copy attempt, so a later acquireDrawsLocal call does not
                    // copy this shard again.
                    cachedPaths.add(targetPath);

                    // As in downloadDraw: one thread at a time changes the document's entries.
                    synchronized (ReplayMetaDataApi.this) {
                        ConcurrentHashMap<Integer, ReplayCacheDrawData> pageCache = cachedDraws.get(docID);
                        ReplayCacheDrawData drawCache  = null;
                        if(pageCache == null){
                            pageCache = new ConcurrentHashMap<>();
                        } else {
                            drawCache = pageCache.get(pageNum);
                        }

                        if(drawCache == null) {
                            drawCache = new ReplayCacheDrawData();
                            drawCache.filePaths.add(targetPath);
                        } else if (!drawCache.filePaths.contains(targetPath)){
                            drawCache.filePaths.add(targetPath);
                        }

                        drawCache.docId = docID;
                        drawCache.pageNum = pageNum;
                        pageCache.put(drawCache.pageNum, drawCache);
                        cachedDraws.put(drawCache.docId, pageCache);
                    }
                }

                onTaskDone("acquireReplyDrawReal");
            }
        });

    }

    // 依次尝试各数据地址，直到下载成功或请求被取消
    private boolean downloadToFile(String fileName, String saveFile){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName, saveFile}, this, changeQuickRedirect, false, 914, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        int i = 0;
        boolean success = false;
        // Refuses any target outside metaDir before contacting a host, so a rule-supplied name
        // cannot write elsewhere on disk.
        if (!isInsideDir(metaDir, new File(saveFile))) {
            return false;
        }
        // Stops at the first host that reports success; with hosts A and B, B is tried only when A
        // fails, and neither is tried once cancelled.
        while (i < dataHosts.size() && !success && !cancelled.get()) {
            success |= HttpFetcher.downloadFile(dataHosts.get(i) + pathPrefix + fileName, saveFile, emptyBody);
            i += 1;
        }

        return success;
    }

    /**
     * Returns the first non-null rule text from the rule hosts in order, passing 8000 as the
     * second argument to fetchString, or null when all fail or the request is cancelled first.
     */
    private String fetchRuleText(){

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 911, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int i = 0;
        String retrieve = null;
        // The loop ends at the first non-null response, so later hosts act only as fallbacks.
        while (i < ruleHosts.size() && retrieve == null && !cancelled.get()) {
            retrieve = HttpFetcher.fetchString(ruleHosts.get(i), 8000);
            i += 1;
        }
        return retrieve;
    }

    /**
     * Returns the first non-null text for host plus pathPrefix plus fileName across the data hosts
     * in order, or null when every host fails or the request has been cancelled.
     */
    private String fetchText(String fileName){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 912, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        int i = 0;
        String retrieve = null;
        // No separator is added, so with prefix "p/" and name "qa.json" each host is asked for its
        // own address followed by "p/qa.json".
        while (i < dataHosts.size() && retrieve == null && !cancelled.get()) {
            retrieve = HttpFetcher.fetchString(dataHosts.get(i) + pathPrefix + fileName, 8000);
            i += 1;
        }
        return retrieve;
    }

    /**
     * Reads the text of metaDir/fileName through JsonReader.readString; any exception or an empty
     * result gives null, which callers treat as a missing file.
     */
    private String readLocalText(String fileName){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 913, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try{

            // fileName is joined to metaDir with a separator, so callers pass paths such as "meta"
            // + separator + name, relative to the metadata folder.
            Reader reader = JsonStream.getFileReader(metaDir + File.separator + fileName);
            JsonReader jsonReader = new JsonReader(reader);

            String text = jsonReader.readString();
            // Empty text is turned into null so that callers need only a single null check.
            if(!TextUtils.isEmpty(text)){
                return text;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True only when the file's canonical path lies strictly below baseDir. Canonical paths
     * resolve ".." and symbolic links, and an IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, File file){
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The appended separator makes sibling folders fail: with base "/m/u1", "/m/u1/x"
            // passes but "/m/u10/x" does not, and the base folder itself does not pass.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Expands the draw rule template for one shard of one page.
     */
    private String resolveDrawPath(ReplayStaticPageInfo info, String rule, int chunkId){

        PatchProxyResult result = PatchProxy.proxy(new Object[]{info, rule, new Integer(chunkId)}, this, changeQuickRedirect, false, 916, new Class[]{ReplayStaticPageInfo.class, String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each placeholder is replaced wherever it appears; with docId "abc", page 2 and index 1,
        // the template "${docId}/${pageNum}/${index}.json" becomes "abc/2/1.json".
        return rule.replace("${docId}", info.getDocId())
                .replace("${pageNum}", Integer.toString(info.getPageNum()))
                .replace("${index}", Integer.toString(chunkId));
    }

    /**
     * Releases one pending unit; the argument is only a label and does not affect the result.
     */
    private void onTaskDone(String context){

        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 917, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Uses zero or below rather than equality; every worker that brings the count to zero or
        // below calls onMetaLoadSuccess, so the callback can fire more than once across requests.
        if(pendingCount.decrementAndGet() <= 0){
            callBack.onMetaLoadSuccess();
        }
    }

    /**
     * Implemented by the caller to learn when all pending work has finished and how each kind of
     * data fared.
     */
    public interface RequestCallBack {
        void onMetaLoadSuccess();

        /**
         * type is one of the codes used above: 61 broadcasts, 62 chats, 63 QA, 64 practices, 65
         * pages, 66 animations. Calls arrive on pool threads.
         */
        void onResult(int type, boolean success);
    }
}
