// Stands in for the app's forum: the bbshub plugin API at
// https://{wx,wx.courses,forum}.example/forum/plugin.php?id=bbshub:api (forumthread, accesstoken3,
// newthread, uploadimage) and the thread pages the thread screen shows. Threads, forum users and
// uploaded pictures live in memory, seeded from seed.json.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import stubserver.Backend.Fail;
import stubserver.Json.Obj;

final class Forum {
    private final int size, fid;
    private final String fname, base, mediaBase;
    private final List<Obj> threads = new ArrayList<>(); // newest first
    private final Map<Integer, StubServer.Upload> pictures = new HashMap<>();
    private final Map<String, Obj> users = new HashMap<>(); // "u:"+unionid / "o:"+openid -> forum user
    private int nextTid = 1, nextAid = 1, nextUid = 1001;

    Forum(Obj seed) {
        size = seed.i("page_size");
        fid = seed.o("forum").i("fid");
        fname = seed.o("forum").s("name");
        base = seed.s("forum_base");
        mediaBase = seed.s("media_base");
        for (Obj t : seed.<Obj>l("threads")) {
            threads.add(t);
            nextTid = Math.max(nextTid, t.i("tid") + 1);
        }
        threads.sort((a, b) -> b.i("tid") - a.i("tid"));
    }

    synchronized Obj call(Map<String, String> p, Map<String, StubServer.Upload> files) {
        return switch (Backend.str(p, "module")) {
            case "forumthread" -> list(p);
            case "accesstoken3" -> token(p);
            case "newthread" -> post(p);
            case "uploadimage" -> upload(p, files);
            default -> throw new Fail(1, "未知模块: " + p.get("module"));
        };
    }

    private void checkForum(Map<String, String> p) {
        if (Backend.num(p, "fid") != fid) throw new Fail(3, "版块不存在");
    }

    private String picture(int aid) { return base + "/forum/attachment/" + aid; }

    private Obj item(Obj t) {
        List<Integer> pics = t.ints("attachids");
        String msg = t.s("message");
        int author = t.i("authorid");
        return Obj.of("tid", t.i("tid"), "fid", fid, "fname", fname, "displayorder", t.i("displayorder"), "authorid", author,
                "author", t.s("author"), "avatar", author > 0 ? mediaBase + "/media/member-" + author + ".png" : "",
                "ugroup", author == 1 ? "管理员" : "会员", "subject", t.s("subject"),
                "summary", msg.length() > 60 ? msg.substring(0, 60) : msg, "dateline", t.s("dateline"), "views", t.i("views"),
                "likes", t.i("likes"), "replies", t.i("replies"), "special", 0, "status", 0, "digest", 0,
                "hot", t.i("replies") >= 20 ? 1 : 0, "official", author == 1 ? 1 : 0,
                "imageurl", pics.isEmpty() ? "" : picture(pics.get(0)), "typeid", t.i("typeid"),
                "url", base + "/forum/thread.html?tid=" + t.i("tid"));
    }

    /** Pinned threads (displayorder > 0) come as topthreads; the rest page in list, newest first. */
    private Obj list(Map<String, String> p) {
        checkForum(p);
        List<Obj> top = new ArrayList<>(), rest = new ArrayList<>();
        for (Obj t : threads) (t.i("displayorder") > 0 ? top : rest).add(item(t));
        Obj d = Backend.page(size, p, rest, "list");
        d.put("topthreads", top);
        return d;
    }

    private Obj token(Map<String, String> p) {
        String union = p.getOrDefault("unionid", "").trim(), open = p.getOrDefault("openid", "").trim();
        if (union.isEmpty() && open.isEmpty()) throw new Fail(1, "缺少参数: unionid");
        Obj u = union.isEmpty() ? null : users.get("u:" + union);
        if (u == null && !open.isEmpty()) u = users.get("o:" + open);
        boolean known = u != null;
        if (u == null) u = Obj.of("uid", nextUid++, "nickname", "", "token", Backend.hex(16));
        if (!union.isEmpty()) users.put("u:" + union, u);
        if (!open.isEmpty()) users.put("o:" + open, u);
        if (!p.getOrDefault("nickname", "").trim().isEmpty()) u.put("nickname", p.get("nickname").trim());
        return Obj.of("isregister", known ? 1 : 0, "access_token", u.s("token"), "uid", u.i("uid"));
    }

    /** The poster, when the request names one (access_token, unionid or openid); else null. */
    private Obj poster(Map<String, String> p) {
        String token = p.getOrDefault("access_token", "");
        for (Obj u : users.values()) if (!token.isEmpty() && token.equals(u.s("token"))) return u;
        Obj u = users.get("u:" + p.getOrDefault("unionid", ""));
        return u != null ? u : users.get("o:" + p.getOrDefault("openid", ""));
    }

    private Obj post(Map<String, String> p) {
        checkForum(p);
        String subject = Backend.str(p, "subject"), message = Backend.str(p, "message");
        if (subject.length() > 80) throw new Fail(1, "标题不能超过80字");
        int typeid = p.getOrDefault("typeid", "").trim().isEmpty() ? 0 : Backend.num(p, "typeid");
        List<Integer> aids = new ArrayList<>();
        for (String s : p.getOrDefault("attachids", "").split("\\|")) {
            if (s.trim().isEmpty()) continue;
            int aid = Backend.parse(s, "attachids");
            if (!pictures.containsKey(aid)) throw new Fail(3, "图片不存在: " + aid);
            aids.add(aid);
        }
        Obj who = poster(p);
        Obj t = Obj.of("tid", nextTid++, "subject", subject, "message", message, "author", who == null ? "" : who.s("nickname"),
                "authorid", who == null ? 0 : who.i("uid"), "dateline", Backend.now(), "views", 0, "likes", 0, "replies", 0,
                "displayorder", 0, "typeid", typeid, "attachids", aids);
        threads.add(0, t);
        return Obj.of("tid", t.i("tid"), "url", base + "/forum/thread.html?tid=" + t.i("tid"));
    }

    private Obj upload(Map<String, String> p, Map<String, StubServer.Upload> files) {
        checkForum(p);
        StubServer.Upload f = files.get("imagefile");
        if (f == null || f.bytes().length == 0) throw new Fail(1, "没有收到图片文件");
        int aid = nextAid++;
        pictures.put(aid, f);
        return Obj.of("aid", aid, "url", picture(aid));
    }

    synchronized StubServer.Upload attachment(String aid) {
        return aid.matches("\\d+") ? pictures.get(Integer.parseInt(aid)) : null;
    }

    /** The HTML page of a thread (counts a view), or null when there is no such thread. */
    synchronized String threadPage(Map<String, String> p) {
        String tid = p.getOrDefault("tid", "");
        for (Obj t : threads) {
            if (!String.valueOf(t.i("tid")).equals(tid)) continue;
            t.put("views", t.i("views") + 1);
            StringBuilder b = new StringBuilder("<h1>").append(Backend.esc(t.s("subject"))).append("</h1><p class=\"author\">")
                    .append(Backend.esc(t.s("author").isEmpty() ? "洗碗课堂会员" : t.s("author"))).append(" · ")
                    .append(Backend.esc(t.s("dateline"))).append("</p><div class=\"message\">")
                    .append(Backend.esc(t.s("message")).replace("\n", "<br>")).append("</div>");
            for (int aid : t.ints("attachids")) b.append("<p><img src=\"").append(picture(aid)).append("\" style=\"max-width:100%\"></p>");
            b.append("<p class=\"stats\">浏览 ").append(t.i("views")).append(" · 回复 ").append(t.i("replies"))
                    .append(" · 赞 ").append(t.i("likes")).append("</p>");
            return Backend.html(t.s("subject"), b.toString());
        }
        return null;
    }
}
