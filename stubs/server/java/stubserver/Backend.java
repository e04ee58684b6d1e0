// Stands in for the app's backend, https://app.example:8180/washing/api/* (the same API is reached as
// api.example, app.courses.example and app.course-app.example), and for its web pages on
// wx.course-app.example: users, children, tags, courses, albums, questions, comments and orders live
// in memory, seeded from seed.json. An order turns paid only when the pay service calls pay/notify.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import stubserver.Json.Obj;

final class Backend {
    /** A refused request: answered with this code (never 0) and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) { super(message); this.code = code; }
    }

    static final class User {
        int id;
        String openId = "", unionid = "", nick = "微信用户", avatar, token;
        final List<Obj> children = new ArrayList<>();
        final List<Integer> tags = new ArrayList<>(), bought = new ArrayList<>(), asked = new ArrayList<>(),
                listened = new ArrayList<>();
        final Set<Integer> liked = new HashSet<>();
        final Map<Integer, Integer> progress = new HashMap<>();
        long vipUntil;
    }

    static final class Order {
        int id, target;
        User user;
        String kind, text, prepayid;
        boolean paid;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Obj seed, vip;
    private final int size;
    private final String base;
    private final Map<Integer, Obj> tags = new LinkedHashMap<>(), teachers = new LinkedHashMap<>(),
            courses = new LinkedHashMap<>(), albums = new LinkedHashMap<>(), questions = new LinkedHashMap<>();
    private final List<Obj> comments = new ArrayList<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> media = new HashMap<>(); // media name -> seconds
    private int nextUser = 10001, nextChild = 1, nextOrder = 5001, nextQuestion = 1, nextComment = 1;

    Backend(Obj seed) {
        this.seed = seed;
        vip = seed.o("vip");
        size = seed.i("page_size");
        base = seed.s("media_base");
        for (Obj o : seed.<Obj>l("tags")) tags.put(o.i("tag_id"), o);
        for (Obj o : seed.<Obj>l("teachers")) teachers.put(o.i("id"), o);
        for (Obj o : seed.<Obj>l("albums")) albums.put(o.i("id"), o);
        for (Obj o : seed.<Obj>l("courses")) {
            courses.put(o.i("id"), o);
            media.put(o.s(o.s("video").isEmpty() ? "media" : "video"), o.i("duration"));
        }
        for (Obj o : seed.<Obj>l("questions")) {
            questions.put(o.i("id"), o);
            media.put(o.s("answer"), o.i("duration"));
            nextQuestion = Math.max(nextQuestion, o.i("id") + 1);
        }
        for (Obj o : seed.<Obj>l("comments")) comment(o.i("course_id"), 0, o.s("nick_name"), pic("commenter", nextComment), o.i("score"), o.s("content"), o.s("time"));
    }

    synchronized Obj call(String name, Map<String, String> p) {
        return switch (name) {
            case "system/update" -> update(p);
            case "user/login" -> login(p);
            case "user/taglist" -> Obj.of("list", new ArrayList<>(tags.values()));
            case "user/modifytags" -> modifyTags(p);
            case "user/addchild" -> addChild(p);
            case "user/updatechild" -> updateChild(p);
            case "user/delchild" -> delChild(p);
            case "user/mine" -> mine(p);
            case "user/course" -> page(size, p, items(user(p, "uid").bought), "coursesList");
            case "user/question" -> page(size, p, questionItems(user(p, "uid").asked), "questions");
            case "user/listen" -> page(size, p, questionItems(user(p, "uid").listened), "questions");
            case "user/buy-vip" -> order(user(p, "user_id"), "vip", 0, vip.s("price"), vip.s("level"));
            case "user/check-pay" -> checkVip(p);
            case "course/list" -> courseList(p);
            case "course/album" -> album(p);
            case "course/listfilter" -> listFilter(p);
            case "course/detail" -> detail(p);
            case "course/playcount" -> playCount(p);
            case "course/mediatime" -> mediaTime(p);
            case "course/commentpage" -> commentPage(p);
            case "course/comment" -> addComment(p);
            case "course/historycourses" -> page(size, p, coursesOf(teacher(p).i("id"), 0), "coursesList");
            case "course/historyquestions" -> page(size, p, questionsOf(teacher(p).i("id"), 0), "questions");
            case "group/createorder" -> createOrder(p);
            case "group/check-pay" -> checkCourse(p);
            case "question/list" -> page(size, p, questionsOf(0, 0), "questions");
            case "question/teacherlist" -> teacherList(p);
            case "question/askpage" -> askPage(p);
            case "question/detail" -> questionDetail(p);
            case "question/approve" -> approve(p);
            case "question/ask" -> ask(p);
            case "question/askpay" -> askPay(p);
            case "question/listen" -> listen(p);
            case "question/checkListening" -> checkListening(p);
            case "pay/notify" -> payNotify(p);
            default -> throw new Fail(404, "接口不存在: " + name);
        };
    }

    // ---- params and paging

    static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.trim().isEmpty()) throw new Fail(1, "缺少参数: " + k);
        return v.trim();
    }

    static int num(Map<String, String> p, String k) { return parse(str(p, k), k); }

    static int parse(String s, String k) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(1, "参数错误: " + k);
        }
    }

    /** One page of a list; nextpage is the next page number, "" after the last page. */
    static Obj page(int size, Map<String, String> p, List<?> all, String key) {
        String np = p.getOrDefault("nextpage", "").trim();
        int n = np.isEmpty() ? 1 : parse(np, "nextpage");
        if (n < 1) throw new Fail(1, "参数错误: nextpage");
        int from = Math.min((n - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return Obj.of(key, new ArrayList<>(all.subList(from, to)), "nextpage", to < all.size() ? String.valueOf(n + 1) : "");
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

    private User user(Map<String, String> p, String k) {
        User u = users.get(num(p, k));
        if (u == null) throw new Fail(2, "用户不存在，请重新登录");
        return u;
    }

    private static Obj find(Map<Integer, Obj> m, int id, String what) {
        Obj o = m.get(id);
        if (o == null) throw new Fail(3, what + "不存在");
        return o;
    }

    private Obj teacher(Map<String, String> p) { return find(teachers, num(p, "teacher_id"), "教师"); }

    // ---- urls of what the server serves

    String pic(String kind, int id) { return base + "/media/" + kind + "-" + id + ".png"; }

    private String audio(String name) { return base + "/media/" + name + ".wav"; }

    private String hls(String name) { return base + "/media/" + name + ".m3u8"; }

    private String share(String kind, int id) { return "https://wx.course-app.example/share.html?" + kind + "=" + id; }

    synchronized Integer mediaSeconds(String name) { return media.get(name); }

    // ---- access

    private boolean vip(User u) { return u.vipUntil > System.currentTimeMillis(); }

    private boolean plays(User u, Obj c) {
        int id = c.i("id");
        if (c.b("free") || vip(u) || u.bought.contains(id)) return true;
        for (int a : u.bought) if (albums.containsKey(a) && albums.get(a).ints("courses").contains(id)) return true;
        return false;
    }

    private static boolean answered(Obj q) { return !q.s("answer").isEmpty(); }

    private boolean hears(User u, Obj q) {
        return answered(q) && (q.i("listen_price") == 0 || q.i("asker_id") == u.id || u.listened.contains(q.i("id")));
    }

    // ---- item shapes

    private Obj courseItem(Obj c) {
        Obj t = teachers.get(c.i("teacher_id"));
        return Obj.of("id", c.i("id"), "title", c.s("name"), "pic_url", pic("course", c.i("id")), "duration", c.i("duration"),
                "play_counts", c.i("play_counts"), "is_album", 0, "declare", pic("teacher", t.i("id")), "teacher_id", t.i("id"),
                "teacher_name", t.s("name"), "honor", t.s("honor"), "comment_score", score(c.i("id")), "tags", tagList(c));
    }

    private Obj albumItem(Obj a) {
        Obj t = teachers.get(a.i("teacher_id"));
        int duration = 0, plays = 0;
        for (int id : a.ints("courses")) {
            duration += courses.get(id).i("duration");
            plays += courses.get(id).i("play_counts");
        }
        return Obj.of("id", a.i("id"), "title", a.s("title"), "pic_url", pic("album", a.i("id")), "duration", duration,
                "play_counts", plays, "is_album", 1, "declare", pic("teacher", t.i("id")), "teacher_id", t.i("id"),
                "teacher_name", t.s("name"), "honor", t.s("honor"), "comment_score", 0, "tags", tagList(a));
    }

    private List<Obj> items(List<Integer> ids) {
        List<Obj> r = new ArrayList<>();
        for (int id : ids) r.add(albums.containsKey(id) ? albumItem(albums.get(id)) : courseItem(courses.get(id)));
        return r;
    }

    private List<Obj> tagList(Obj o) {
        List<Obj> r = new ArrayList<>();
        for (int id : o.ints("tags")) r.add(tags.get(id));
        return r;
    }

    private List<Obj> coursesOf(int teacherId, int except) {
        List<Obj> r = new ArrayList<>();
        for (Obj c : courses.values()) if (c.i("teacher_id") == teacherId && c.i("id") != except) r.add(courseItem(c));
        return r;
    }

    private double score(int courseId) {
        int n = 0, sum = 0;
        for (Obj c : comments) if (c.i("course_id") == courseId) { n++; sum += c.i("score"); }
        return n == 0 ? 0 : Math.round(sum * 10.0 / n) / 10.0;
    }

    private Obj questionItem(Obj q) {
        Obj t = teachers.get(q.i("teacher_id"));
        String avatar = pic("teacher", t.i("id"));
        return Obj.of("id", q.i("id"), "question", q.s("question"), "title", q.s("question"), "teacher_name", t.s("name"),
                "name", t.s("name"), "honor", t.s("honor"), "brief", t.s("brief"), "avatar", avatar, "pic_url", avatar,
                "listen_price", q.i("listen_price"), "duration", q.i("duration"), "play_counts", q.i("listener_count"),
                "listener_count", q.i("listener_count"), "answer_count", answerCount(t.i("id")), "comment_score", 0);
    }

    private List<Obj> questionItems(List<Integer> ids) {
        List<Obj> r = new ArrayList<>();
        for (int id : ids) r.add(questionItem(questions.get(id)));
        return r;
    }

    /** Answered questions, newest first; of one teacher when teacherId != 0. */
    private List<Obj> questionsOf(int teacherId, int except) {
        List<Obj> r = new ArrayList<>();
        for (Obj q : questions.values()) {
            if (answered(q) && (teacherId == 0 || q.i("teacher_id") == teacherId) && q.i("id") != except) r.add(questionItem(q));
        }
        r.sort((a, b) -> b.i("id") - a.i("id"));
        return r;
    }

    private int answerCount(int teacherId) {
        int n = 0;
        for (Obj q : questions.values()) if (answered(q) && q.i("teacher_id") == teacherId) n++;
        return n;
    }

    private int listenCount(int teacherId) {
        int n = 0;
        for (Obj q : questions.values()) if (q.i("teacher_id") == teacherId) n += q.i("listener_count");
        return n;
    }

    // ---- system and user

    private Obj update(Map<String, String> p) {
        int version = num(p, "version"), code = seed.o("update").i("version_code");
        // state 2: a forced update (seed "force": true)
        return Obj.of("state", version >= code ? 0 : seed.o("update").b("force") ? 2 : 1, "update_url", base + "/update/app-" + code + ".apk",
                "version_name", seed.o("update").s("version_name"), "version_size", (long) StubServer.apk(code).length,
                "version_code", code, "content", seed.o("update").s("content"));
    }

    private Obj login(Map<String, String> p) {
        String open = p.getOrDefault("open_id", "").trim(), union = p.getOrDefault("unionid", "").trim();
        if (open.isEmpty() && union.isEmpty()) throw new Fail(1, "缺少参数: open_id");
        User u = null;
        for (User x : users.values()) if (!union.isEmpty() && union.equals(x.unionid)) u = x;
        for (User x : users.values()) if (u == null && !open.isEmpty() && open.equals(x.openId)) u = x;
        boolean known = u != null;
        if (u == null) {
            u = new User();
            u.id = nextUser++;
            u.avatar = pic("user", u.id);
            u.token = hex(16);
            users.put(u.id, u);
        }
        if (!open.isEmpty()) u.openId = open;
        if (!union.isEmpty()) u.unionid = union;
        if (!p.getOrDefault("nickname", "").isEmpty()) u.nick = p.get("nickname");
        if (!p.getOrDefault("headimgurl", "").isEmpty()) u.avatar = p.get("headimgurl");
        return Obj.of("info", Obj.of("user_id", String.valueOf(u.id), "open_id", u.openId, "unionid", u.unionid,
                "union_id", u.unionid, "nick_name", u.nick, "headimgurl", u.avatar, "token", u.token,
                "isregister", known ? 1 : 0, "access_token", "", "add_child", u.children.isEmpty() ? "0" : "1"));
    }

    private Obj modifyTags(Map<String, String> p) {
        User u = user(p, "user_id");
        List<Integer> ids = new ArrayList<>();
        for (String s : str(p, "tag").split(",")) {
            int id = parse(s, "tag");
            if (!tags.containsKey(id)) throw new Fail(3, "标签不存在: " + id);
            if (!ids.contains(id)) ids.add(id);
        }
        u.tags.clear();
        u.tags.addAll(ids);
        return Obj.of("count", ids.size());
    }

    private static int sex(Map<String, String> p) {
        int s = num(p, "sex");
        if (s != 1 && s != 2) throw new Fail(1, "参数错误: sex");
        return s;
    }

    private static String birthday(Map<String, String> p) {
        String b = str(p, "birthday");
        if (!b.matches("\\d{4}-(0[1-9]|1[0-2])(-\\d{2})?")) throw new Fail(1, "参数错误: birthday");
        return b;
    }

    private Obj addChild(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj c = Obj.of("childID", nextChild++, "gender", sex(p), "birthday", birthday(p));
        u.children.add(c);
        return Obj.of("child_id", c.i("childID"));
    }

    /** Child ids are unique over all users; updatechild and delchild send no user id. */
    private Object[] child(Map<String, String> p, String k) {
        int id = num(p, k);
        for (User u : users.values()) for (Obj c : u.children) if (c.i("childID") == id) return new Object[] {u, c};
        throw new Fail(3, "孩子信息不存在");
    }

    private Obj updateChild(Map<String, String> p) {
        Obj c = (Obj) child(p, "id")[1];
        c.put("gender", sex(p));
        c.put("birthday", birthday(p));
        return Obj.of("id", c.i("childID"));
    }

    private Obj delChild(Map<String, String> p) {
        Object[] uc = child(p, "childID");
        ((User) uc[0]).children.remove(uc[1]);
        return Obj.of("delete_count", "1");
    }

    private Obj mine(Map<String, String> p) {
        User u = user(p, "uid");
        List<Obj> tl = new ArrayList<>();
        for (int id : u.tags) tl.add(tags.get(id));
        return Obj.of("info", Obj.of("id", u.id, "avatar", u.avatar, "nick_name", u.nick,
                "vip_state", vip(u) ? "1" : u.vipUntil > 0 ? "2" : "0", "vip_level", u.vipUntil > 0 ? vip.s("level") : "",
                "expiry_date", String.valueOf(u.vipUntil), "url", seed.s("member_page"), "childInfo", u.children, "list", tl));
    }

    // ---- courses

    private Obj courseList(Map<String, String> p) {
        List<Obj> all = new ArrayList<>();
        for (Obj a : albums.values()) all.add(albumItem(a));
        for (Obj c : courses.values()) all.add(courseItem(c));
        Obj d = page(size, p, all, "coursesList");
        List<Obj> banner = new ArrayList<>();
        for (Obj b : seed.<Obj>l("banner")) {
            banner.add(Obj.of("id", b.i("id"), "title", b.s("title"), "pic_url", pic("banner", banner.size() + 1), "is_album", b.i("is_album")));
        }
        d.put("generalizeList", banner);
        return d;
    }

    private Obj album(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj a = find(albums, num(p, "album_id"), "专辑");
        Obj d = page(size, p, items(a.ints("courses")), "coursesList");
        d.putAll(Obj.of("vip_id", vip.s("id"), "vip_price", vip.s("price"), "album_price", a.s("price"),
                "status", vip(u) || u.bought.contains(a.i("id")) ? "1" : "0"));
        return d;
    }

    private Obj listFilter(Map<String, String> p) {
        int tag = num(p, "tag_id");
        find(tags, tag, "标签");
        List<Obj> l = new ArrayList<>();
        for (Obj c : courses.values()) if (c.ints("tags").contains(tag)) l.add(courseItem(c));
        Obj d = page(size, p, l, "coursesList");
        d.putAll(Obj.of("vip_id", vip.s("id"), "vip_price", vip.s("price"), "album_price", "", "status", "1"));
        return d;
    }

    /** What a paid check reports: type 1/2 audio (media_url), 3 video (live_hls). */
    private Obj playInfo(Obj c, String audioType) {
        boolean video = !c.s("video").isEmpty();
        return Obj.of("type", video ? "3" : audioType, "media_url", video ? "" : audio(c.s("media")),
                "live_hls", video ? hls(c.s("video")) : "", "live_rtmp", "");
    }

    private Obj detail(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj c = find(courses, num(p, "course_id"), "课程");
        int id = c.i("id");
        Obj t = teachers.get(c.i("teacher_id"));
        boolean ok = plays(u, c), video = !c.s("video").isEmpty();
        int count = 0;
        for (Obj o : comments) if (o.i("course_id") == id) count++;
        Obj course = Obj.of("name", c.s("name"), "summary", c.s("summary"), "description", c.s("description"),
                "media_url", ok && !video ? audio(c.s("media")) : "", "pic_url", pic("course", id), "small_pic_url", pic("course-small", id),
                "type", video ? "3" : "1", "live_hls", ok && video ? hls(c.s("video")) : "", "live_rtmp", "", "live_time", c.s("live_time"),
                "level", c.s("level"), "duration", String.valueOf(c.i("duration")), "prefix", c.s("prefix"), "comment_average", score(id),
                "comment_total_number", String.valueOf(count), "single_price", c.s("price"), "vip_price", vip.s("price"));
        Obj teacher = Obj.of("id", t.i("id"), "name", t.s("name"), "avatar", pic("teacher", t.i("id")), "honor", t.s("honor"),
                "brief", t.s("brief"), "total", coursesOf(t.i("id"), 0).size(), "answer_count", answerCount(t.i("id")),
                "listen_count", listenCount(t.i("id")), "user_id", 0, "base_price", t.i("ask_price"), "valid", t.i("state"));
        return Obj.of("courseinfo", Obj.of("status", ok ? 7 : 1, "timespan", u.progress.getOrDefault(id, 0), "share_url", share("course", id),
                "vip_show", vip(u) ? 0 : 1, "way", c.b("free") ? 0 : 1, "teacher", teacher, "course", course,
                "morecourses", coursesOf(t.i("id"), id), "morequestions", questionsOf(t.i("id"), 0), "tags", tagList(c)));
    }

    private Obj playCount(Map<String, String> p) {
        Obj c = find(courses, num(p, "id"), "课程");
        c.put("play_counts", c.i("play_counts") + 1);
        return Obj.of("play_count", c.i("play_counts"));
    }

    private Obj mediaTime(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj c = find(courses, num(p, "course_id"), "课程");
        int at = num(p, "timespan");
        if (at < 0) throw new Fail(1, "参数错误: timespan");
        if (!plays(u, c)) throw new Fail(6, "未购买该课程");
        u.progress.put(c.i("id"), at >= c.i("duration") ? 0 : at); // played to the end: nothing to resume
        return Obj.of("id", c.i("id"), "timespan", u.progress.get(c.i("id")));
    }

    private Obj comment(int courseId, int userId, String nick, String avatar, int score, String content, String time) {
        Obj o = Obj.of("id", nextComment++, "course_id", courseId, "score", score, "user_id", userId, "nick_name", nick,
                "time", time, "avatar", avatar, "content", content);
        comments.add(o);
        return o;
    }

    private Obj commentPage(Map<String, String> p) {
        int id = find(courses, num(p, "course_id"), "课程").i("id");
        List<Obj> l = new ArrayList<>();
        for (Obj o : comments) if (o.i("course_id") == id) l.add(0, o);
        return page(size, p, l, "list");
    }

    private Obj addComment(Map<String, String> p) {
        Obj c = find(courses, num(p, "course_id"), "课程");
        User u = user(p, "user_id");
        String content = str(p, "content");
        if (content.codePointCount(0, content.length()) > 60) throw new Fail(1, "评论不能超过60字");
        int score = p.getOrDefault("score", "").isEmpty() ? 5 : num(p, "score");
        if (score < 1 || score > 5) throw new Fail(1, "参数错误: score");
        return Obj.of("comment_id", comment(c.i("id"), u.id, u.nick, u.avatar, score, content, now()).i("id"));
    }

    // ---- orders and pay

    private Obj order(User u, String kind, int target, String amount, String text) {
        Order o = new Order();
        o.id = nextOrder++;
        o.user = u;
        o.kind = kind;
        o.target = target;
        o.text = text;
        o.prepayid = "wx" + hex(14);
        orders.put(o.id, o);
        Obj pay = seed.o("pay");
        Obj info = Obj.of("appid", pay.s("appid"), "partnerid", pay.s("partnerid"), "prepayid", o.prepayid, "noncestr", hex(16),
                "package", "Sign=WXPay", "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("sign", sign(info, pay.s("key")));
        return Obj.of("order_id", o.id, "amount", amount, "wechatPayInfo", info);
    }

    /** MD5 over the fields sorted by name and the merchant key, as pay requests are signed. */
    private static String sign(Obj fields, String key) {
        StringBuilder b = new StringBuilder();
        for (String k : new TreeSet<>(fields.keySet())) b.append(k).append('=').append(fields.s(k)).append('&');
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(b.append("key=").append(key).toString().getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().withUpperCase().formatHex(d);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Order order(Map<String, String> p, String... kinds) {
        Order o = orders.get(num(p, "order_id"));
        if (o == null) throw new Fail(3, "订单不存在");
        if (!List.of(kinds).contains(o.kind)) throw new Fail(3, "订单类型不符");
        return o;
    }

    private Obj payNotify(Map<String, String> p) {
        String id = str(p, "prepayid");
        for (Order o : orders.values()) {
            if (!o.prepayid.equals(id)) continue;
            if (!o.paid) {
                o.paid = true;
                apply(o);
            }
            return Obj.of("order_id", o.id, "paid", 1);
        }
        throw new Fail(3, "订单不存在");
    }

    /** The effects of a paid order. */
    private void apply(Order o) {
        User u = o.user;
        switch (o.kind) {
            case "course", "album" -> {
                if (!u.bought.contains(o.target)) u.bought.add(0, o.target);
            }
            case "vip" -> u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + vip.i("days") * 86_400_000L;
            case "listen" -> {
                if (u.listened.contains(o.target)) return;
                u.listened.add(0, o.target);
                Obj q = questions.get(o.target);
                q.put("listener_count", q.i("listener_count") + 1);
            }
            case "ask" -> {
                Obj t = teachers.get(o.target);
                Obj q = Obj.of("id", nextQuestion++, "teacher_id", o.target, "asker_id", u.id, "asker", u.nick, "question", o.text,
                        "answer", "", "duration", 0, "listen_price", t.i("listen_price"), "listener_count", 0, "approve_count", 0,
                        "price", t.i("ask_price"), "time", now());
                questions.put(q.i("id"), q);
                u.asked.add(0, q.i("id"));
                o.target = q.i("id"); // from now on the order points at the question
            }
            default -> throw new IllegalStateException(o.kind);
        }
    }

    private Obj createOrder(Map<String, String> p) {
        User u = user(p, "user_id");
        num(p, "opt");
        int id = num(p, "course_id");
        if (albums.containsKey(id)) {
            Obj a = albums.get(id);
            if (vip(u)) throw new Fail(4, "会员可收听全部课程");
            if (u.bought.contains(id)) throw new Fail(4, "已购买该专辑");
            return order(u, "album", id, a.s("price"), a.s("title"));
        }
        Obj c = find(courses, id, "课程");
        if (plays(u, c)) throw new Fail(4, c.b("free") ? "免费课程无需购买" : "已可收听该课程");
        return order(u, "course", id, c.s("price"), c.s("name"));
    }

    private Obj checkCourse(Map<String, String> p) {
        Order o = order(p, "course", "album");
        Obj d = Obj.of("is_success", o.paid ? "1" : "0", "order_id", o.id);
        if (o.paid && o.kind.equals("course")) d.putAll(playInfo(courses.get(o.target), "1"));
        return d;
    }

    private Obj checkVip(Map<String, String> p) {
        Order o = order(p, "vip");
        Obj d = Obj.of("is_success", o.paid ? "1" : "0", "order_id", o.id);
        if (!o.paid) return d;
        d.putAll(Obj.of("vip_level", vip.s("level"), "expiry_date", String.valueOf(o.user.vipUntil), "type", "1"));
        // course_id names the course the member bought from; other callers send 0 or their user id
        String c = p.getOrDefault("course_id", "").trim();
        if (c.matches("\\d+") && courses.containsKey(Integer.parseInt(c))) d.putAll(playInfo(courses.get(Integer.parseInt(c)), "2"));
        return d;
    }

    // ---- questions

    private Obj teacherList(Map<String, String> p) {
        List<Obj> l = new ArrayList<>();
        for (Obj t : teachers.values()) {
            String avatar = pic("teacher", t.i("id"));
            l.add(Obj.of("id", t.i("id"), "name", t.s("name"), "teacher_name", t.s("name"), "avatar", avatar, "pic_url", avatar,
                    "honor", t.s("honor"), "brief", t.s("brief"), "answer_count", answerCount(t.i("id")), "listen_price", t.i("listen_price")));
        }
        return page(size, p, l, "questions");
    }

    private Obj askPage(Map<String, String> p) {
        user(p, "user_id");
        Obj t = teacher(p);
        int id = t.i("id");
        return Obj.of("question", Obj.of("price", String.valueOf(t.i("ask_price")), "name", t.s("name"), "honor", t.s("honor"),
                "avatar", pic("teacher", id), "brief", t.s("brief"), "state", t.i("state"),
                "morecourses", coursesOf(id, 0), "morequestions", questionsOf(id, 0)));
    }

    private Obj questionDetail(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj q = find(questions, num(p, "id"), "问题");
        int id = q.i("id"), tid = q.i("teacher_id");
        Obj t = teachers.get(tid);
        boolean hear = hears(u, q);
        User asker = users.get(q.i("asker_id"));
        return Obj.of("question", Obj.of("id", id, "question", q.s("question"), "user_name", q.s("asker"),
                "user_avatar", asker != null ? asker.avatar : pic("asker", id), "teacher_id", tid, "teacher_name", t.s("name"),
                "teacher_avatar", pic("teacher", tid), "teacher_brief", t.s("brief"), "teacher_honor", t.s("honor"),
                "url", hear ? audio(q.s("answer")) : "", "status", !answered(q) ? 2 : hear ? 1 : 0, // 2: not answered yet
                "is_approve", u.liked.contains(id) ? 1 : 0, "approve_count", q.i("approve_count"), "listener_count", q.i("listener_count"),
                "t_listen_count", listenCount(tid), "t_answer_count", answerCount(tid), "listen_price", q.i("listen_price"),
                "price", q.i("price"), "duration", q.i("duration"), "time", q.s("time"), "share_url", share("question", id),
                "morequestions", questionsOf(tid, id), "morecourses", coursesOf(tid, 0)));
    }

    /** Toggles the like; is_approve 1 tells the app the toggle took (it flips its own state). */
    private Obj approve(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj q = find(questions, num(p, "question_id"), "问题");
        boolean on = u.liked.add(q.i("id"));
        if (!on) u.liked.remove(q.i("id"));
        q.put("approve_count", q.i("approve_count") + (on ? 1 : -1));
        return Obj.of("is_approve", 1, "approve_count", q.i("approve_count"), "approved", on ? 1 : 0);
    }

    private Obj ask(Map<String, String> p) {
        User u = user(p, "user_id");
        String text = str(p, "question");
        Obj t = teacher(p);
        if (t.i("state") != 1) throw new Fail(5, "该教师尚未开通提问");
        return order(u, "ask", t.i("id"), String.valueOf(t.i("ask_price")), text);
    }

    private Obj askPay(Map<String, String> p) {
        Order o = order(p, "ask");
        return o.paid ? Obj.of("is_success", "1", "order_id", o.id, "question_id", o.target) : Obj.of("is_success", "0", "order_id", o.id);
    }

    private Obj listen(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj q = find(questions, num(p, "question_id"), "问题");
        if (!answered(q)) throw new Fail(5, "该问题尚未回答");
        if (hears(u, q)) throw new Fail(4, "已可收听该回答");
        return order(u, "listen", q.i("id"), String.valueOf(q.i("listen_price")), q.s("question"));
    }

    private Obj checkListening(Map<String, String> p) {
        User u = user(p, "user_id");
        Obj q = find(questions, num(p, "question_id"), "问题");
        return hears(u, q) ? Obj.of("is_success", "1", "url", audio(q.s("answer"))) : Obj.of("is_success", "0", "url", "");
    }

    // ---- web pages on wx.course-app.example

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    synchronized String memberPage() {
        return html("会员权益", "<h1>" + esc(vip.s("level")) + "</h1><p>¥" + esc(vip.s("price")) + " / " + vip.i("days")
                + "天</p><ul><li>全部付费课程免费收听</li><li>全部专辑免费收听</li></ul>");
    }

    /** The page a share points at, or null when it names nothing. */
    synchronized String sharePage(Map<String, String> p) {
        String c = p.getOrDefault("course", ""), q = p.getOrDefault("question", "");
        Obj o = c.matches("\\d+") ? courses.get(Integer.parseInt(c)) : q.matches("\\d+") ? questions.get(Integer.parseInt(q)) : null;
        if (o == null) return null;
        String title = o.containsKey("name") ? o.s("name") : o.s("question");
        return html(title, "<h1>" + esc(title) + "</h1><p>" + esc(o.s(o.containsKey("summary") ? "summary" : "asker")) + "</p>");
    }
}
