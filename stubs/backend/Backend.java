package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The answers of the backend replacement (see BackendServer), computed from the seed data it
 * loads (stubs/backend/seed.json) and from what earlier requests wrote. Nobody has bought
 * anything: only a test's own call of recordPurchase makes a course bought.
 */
public class Backend {

    static final int PAGE_SIZE = 6;

    private final JSONObject data;
    private final Set<String> purchases = new HashSet<>();

    Backend(InputStream seed) throws IOException {
        data = JSON.parseObject(seed, JSONObject.class);
    }

    /** Records that the user has bought the course (video, audio or live). */
    public synchronized void recordPurchase(int userId, int courseId) {
        purchases.add(userId + ":" + courseId);
    }

    /**
     * The answer of one endpoint; host is this server's own address, which whole media addresses
     * start with.
     */
    synchronized String answer(String endpoint, Map<String, String> p, String host) {
        JSONObject user = find("users", "id", num(p.get("userId")));
        switch (endpoint) {
            case "login":
                return login(p.get("account"), p.get("password"));
            case "addApplyRecord":
                return ok("记录成功", null);
            case "live":
                return page(filter("liveCourses", "status", num(p.get("status"))), "listCourseWeekLiveSum",
                        p.get("page.currentPage"));
            case "liveInfo":
                return liveInfo(num(p.get("courseId")), num(p.get("userId")));
            case "courseDetails":
                return courseDetails(num(p.get("courseId")), num(p.get("currentCourseId")), num(p.get("userId")));
            case "verificationPlay":
                return verificationPlay(num(p.get("kpointId")), num(p.get("userId")), host);
            case "courseCommentList":
                return page(comments(num(p.get("courseId"))), "assessList", p.get("page.currentPage"));
        }
        if ("myOrderList".equals(endpoint)) {
            user = find("users", "id", num(p.get("queryTrxorder.userId")));
        }
        if (user == null) {
            return fail("请先登录");
        }
        switch (endpoint) {
            case "playHistory":
                List<JSONObject> history = list(user, "studyHistory");
                history.sort(Comparator.comparing((JSONObject h) -> h.getString("updateTime")).reversed());
                return page(history, "studyList", p.get("page.currentPage"));
            case "myMessage":
                JSONObject entity = new JSONObject();
                entity.put("userExpandDto", user);
                return ok("", entity);
            case "myPocket":
                return ok("", scores(user));
            case "bookWindup":
                return bookWindup(user, num(p.get("balanceType")));
            case "scoreRecord":
                return fenXiao(user, "currentScore", "scoreRecords", "scoreRecordList", p.get("page.current"));
            case "windupRecord":
                return fenXiao(user, "windupScore", "settlements", "saleUserBalance", p.get("page.current"));
            case "myOrderList":
                String status = p.get("queryTrxorder.trxStatus");
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject order : list(user, "orders")) {
                    if (status == null || status.equals(order.getString("trxStatus"))) {
                        orders.add(order);
                    }
                }
                return page(orders, "orderList", p.get("page.currentPage"));
            case "audioOrderList":
                return page(list(user, "audioOrders"), "orderList", p.get("page.currentPage"));
            case "userCoupon":
                List<JSONObject> coupons = new ArrayList<>();
                for (JSONObject coupon : list(user, "coupons")) {
                    if (coupon.getIntValue("type") == num(p.get("type"))) {
                        coupons.add(coupon);
                    }
                }
                return page(coupons, "couponList", p.get("page.currentPage"));
            case "liveUser":
                List<JSONObject> mine = new ArrayList<>();
                for (JSONObject live : filter("liveCourses", "status", num(p.get("status")))) {
                    if (list(user, "liveCourseIds").contains(live.getInteger("id"))) {
                        mine.add(myLive(live));
                    }
                }
                return page(mine, "myLive", p.get("page.currentPage"));
            case "addCourseComment":
                return addComment(user, num(p.get("courseAssess.courseId")), num(p.get("courseAssess.kpointId")),
                        p.get("courseAssess.content"));
            default:
                return null;
        }
    }

    private String login(String account, String password) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return fail("请输入账号和密码");
        }
        for (JSONObject user : list(data, "users")) {
            if (account.equals(user.getString("account")) && password.equals(user.getString("password"))) {
                JSONObject entity = new JSONObject();
                entity.put("userId", user.getIntValue("id"));
                return ok("登录成功", entity);
            }
        }
        return fail("账号或密码错误");
    }

    private String liveInfo(int courseId, int userId) {
        JSONObject live = find("liveCourses", "id", courseId);
        if (live == null) {
            return fail("课程不存在");
        }
        JSONObject entity = (JSONObject) live.clone();
        entity.put("isOk", purchases.contains(userId + ":" + courseId));
        return ok("", entity);
    }

    private JSONObject myLive(JSONObject live) {
        JSONObject entry = new JSONObject();
        entry.put("id", live.get("id"));
        entry.put("name", live.get("name"));
        entry.put("mobileLogo", live.get("mobileLogo"));
        entry.put("startTime", live.get("liveBeginTime"));
        entry.put("liveName", live.get("name"));
        List<JSONObject> lessons = list(live, "towList");
        entry.put("oneLiveName", lessons.isEmpty() ? "" : lessons.get(0).getString("towLiveName"));
        List<JSONObject> teachers = list(live, "teacherList");
        entry.put("teacherName", teachers.isEmpty() ? "" : teachers.get(0).getString("name"));
        return entry;
    }

    /**
     * A course with its packages, the course itself first; the kpoints are those of the chosen
     * package (currentCourseId), or of the course itself when none is chosen. A package asked
     * for by its own id is shown as a course of its own.
     */
    private String courseDetails(int courseId, int packageId, int userId) {
        JSONObject course = find("courses", "id", courseId);
        for (JSONObject owner : list(data, "courses")) {
            for (JSONObject pack : list(owner, "packages")) {
                course = course == null && pack.getIntValue("id") == courseId ? pack : course;
            }
        }
        if (course == null) {
            return fail("课程不存在");
        }
        JSONObject shown = course;
        for (JSONObject pack : list(course, "packages")) {
            if (pack.getIntValue("id") == packageId) {
                shown = pack;
            }
        }
        JSONObject brief = new JSONObject();
        brief.put("id", course.get("id"));
        brief.put("name", course.get("name"));
        brief.put("mobileLogo", course.get("mobileLogo"));
        List<JSONObject> packages = new ArrayList<>();
        packages.add(brief);
        for (JSONObject pack : list(course, "packages")) {
            JSONObject item = new JSONObject();
            item.put("id", pack.get("id"));
            item.put("name", pack.get("name"));
            packages.add(item);
        }
        JSONObject entity = new JSONObject();
        entity.put("course", brief);
        entity.put("coursePackageList", packages);
        entity.put("courseKpoints", shown.get("kpoints"));
        entity.put("isok", purchases.contains(userId + ":" + courseId));
        return ok("", entity);
    }

    /**
     * A section's media, for a user who has bought the course that holds it. A video's address
     * is whole (it goes straight to the download managers); an audio's is a path of this server.
     */
    private String verificationPlay(int kpointId, int userId, String host) {
        for (JSONObject course : list(data, "courses")) {
            List<JSONObject> kpoints = new ArrayList<>(list(course, "kpoints"));
            for (JSONObject pack : list(course, "packages")) {
                kpoints.addAll(list(pack, "kpoints"));
            }
            for (int i = 0; i < kpoints.size(); i++) {
                JSONObject kpoint = kpoints.get(i);
                kpoints.addAll(list(kpoint, "childKpoints"));
                if (kpoint.getIntValue("id") != kpointId) {
                    continue;
                }
                if (!purchases.contains(userId + ":" + course.getIntValue("id"))) {
                    return fail("请先购买该课程");
                }
                JSONObject entity = new JSONObject();
                entity.put("fileType", kpoint.get("fileType"));
                entity.put("videoUrl", ("VIDEO".equals(kpoint.getString("fileType")) ? host : "") + kpoint.get("videourl"));
                entity.put("videoType", kpoint.get("videotype"));
                return ok("", entity);
            }
        }
        return fail("章节不存在");
    }

    private List<JSONObject> comments(int courseId) {
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject comment : list(data, "comments")) {
            if (comment.getIntValue("courseId") == courseId) {
                JSONObject shown = (JSONObject) comment.clone();
                JSONObject author = find("users", "id", comment.getIntValue("userId"));
                for (String key : new String[]{"nickname", "email", "mobile", "avatar"}) {
                    shown.put(key, author == null ? null : author.get(key));
                }
                comments.add(0, shown);
            }
        }
        return comments;
    }

    private String addComment(JSONObject user, int courseId, int kpointId, String content) {
        if (content == null || content.trim().isEmpty()) {
            return fail("请输入评论内容");
        }
        JSONObject comment = new JSONObject();
        comment.put("courseId", courseId);
        comment.put("kpointId", kpointId);
        comment.put("userId", user.get("id"));
        comment.put("content", content);
        comment.put("createTime", now());
        data.getJSONArray("comments").add(comment);
        return ok("评论成功", null);
    }

    private JSONObject scores(JSONObject user) {
        JSONObject entity = new JSONObject();
        entity.put("currentScore", user.getString("currentScore"));
        entity.put("windupScore", user.getString("windupScore"));
        return entity;
    }

    /** Settles the user's whole current score: it moves to the settled score as one record. */
    private String bookWindup(JSONObject user, int balanceType) {
        int current = user.getIntValue("currentScore");
        if (current <= 0) {
            return fail("没有可结算的积分");
        }
        JSONObject settlement = new JSONObject();
        settlement.put("createTime", now());
        settlement.put("score", String.valueOf(current));
        settlement.put("balanceType", balanceType);
        if (!user.containsKey("settlements")) {
            user.put("settlements", new JSONArray());
        }
        user.getJSONArray("settlements").add(0, settlement);
        user.put("windupScore", String.valueOf(user.getIntValue("windupScore") + current));
        user.put("currentScore", "0");
        return ok("结算申请已提交", null);
    }

    private String fenXiao(JSONObject user, String scoreKey, String recordsKey, String listKey, String page) {
        JSONObject answer = JSON.parseObject(page(list(user, recordsKey), listKey, page));
        JSONObject dataMap = answer.getJSONObject("entity");
        dataMap.put(scoreKey, user.getString(scoreKey));
        answer.remove("entity");
        answer.put("dataMap", dataMap);
        return answer.toJSONString();
    }

    /** One page of the rows, under listKey, with page.totalPageSize. */
    private String page(List<?> rows, String listKey, String currentPage) {
        int page = Math.max(1, num(currentPage));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        JSONObject pageInfo = new JSONObject();
        pageInfo.put("totalPageSize", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        JSONObject entity = new JSONObject();
        entity.put(listKey, new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE))));
        entity.put("page", pageInfo);
        return ok("", entity);
    }

    private List<JSONObject> filter(String table, String key, int value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : list(data, table)) {
            if (row.getIntValue(key) == value) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject find(String table, String key, int value) {
        List<JSONObject> rows = filter(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(JSONObject object, String key) {
        JSONArray array = object.getJSONArray(key);
        return array == null ? new ArrayList<JSONObject>() : (List<JSONObject>) (List<?>) array;
    }

    private static int num(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String ok(String message, JSONObject entity) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("message", message);
        answer.put("entity", entity);
        return answer.toJSONString();
    }

    private static String fail(String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("message", message);
        return answer.toJSONString();
    }
}
