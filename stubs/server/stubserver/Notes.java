// The stand-in server's notes, brands and places, and the H5 pages (<base>/mobile/...) that show the notes.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.find;
import static stubserver.StubServer.needUser;

/**
 * Notes by note_id in publishing order, each {note_id, uid, nick, content, images[{img_id, url, url_thumbnail,
 * stikers, tags}]} with stikers and tags as the app sent them (seeded from notes.json); brands (brands.json) and
 * areas with their places (areas.json), grown by brand/create and area/create.
 */
class Notes {
    private final StubServer s;
    private final Map<String, JSONObject> notes = new LinkedHashMap<>();
    /** Images stored by upload/image, by img_id: {img_id, url, url_thumbnail}. */
    private final Map<String, JSONObject> images = new HashMap<>();
    private final JSONArray brands, areas;

    Notes(StubServer s) throws IOException {
        this.s = s;
        for (Object o : (JSONArray) s.data("notes.json")) {
            notes.put(((JSONObject) o).getString("note_id"), (JSONObject) o);
        }
        brands = (JSONArray) s.data("brands.json");
        areas = (JSONArray) s.data("areas.json");
        s.api.put("upload/image", c -> {
            needUser(c);
            byte[] file = c.parts.get("uploadFile");
            JSONObject r = s.upload(file != null ? file : Base64.getMimeDecoder().decode(c.parts.get("image")), true);
            images.put(r.getString("img_id"), r);
            return r;
        });
        s.api.put("note/create", c -> save(c, null));
        s.api.put("note/save", c -> save(c, owned(c)));
        s.api.put("note/del_note_info", c -> {
            notes.remove(owned(c).getString("note_id"));
            c.text = "删除成功";
            return null;
        });
        s.api.put("note/get_note_detail", this::detail);
        s.api.put("note/get_image_list", c -> {
            JSONArray list = new JSONArray(), ids = JSON.parseArray(c.param("images"));
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject img = find(note(c).getJSONArray("images"), "img_id", ids.getString(i));
                if (img != null) {
                    list.add(map("original", img.getString("url")));
                }
            }
            return map("image_list", list);
        });
        s.api.put("brand/get_list", c -> items(brands, "brand_id", c.param("name")));
        s.api.put("brand/create", c -> map("brand_id", obtain(brands, "brand_id", named(c, "name")).get("brand_id")));
        s.api.put("area/district_search", c -> items(areas, "id", c.param("keyword")));
        s.api.put("area/location_search", c -> {
            JSONArray places = new JSONArray();
            for (Object a : areas) {
                String parent = c.param("parent");
                if (parent == null || parent.isEmpty() || parent.equals(((JSONObject) a).getString("name"))) {
                    places.addAll(((JSONObject) a).getJSONArray("places"));
                }
            }
            return items(places, "id", c.param("keyword"));
        });
        s.api.put("area/create", c -> {
            if (c.param("location_name") == null || c.param("location_name").isEmpty()) {
                return map("area_id", area(obtain(areas, "id", named(c, "area_name"))).get("id"));
            }
            String areaId = c.param("area_id");
            JSONObject a = areaId == null || areaId.isEmpty() ? obtain(areas, "id", "") : find(areas, "id", areaId);
            if (a == null) {
                throw new StubServer.Fail(400, "地区不存在");
            }
            JSONObject place = obtain(area(a).getJSONArray("places"), "id", named(c, "location_name"));
            return map("area_id", a.get("id"), "location_id", place.get("id"));
        });
    }

    static JSONObject map(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject area(JSONObject a) {
        a.putIfAbsent("places", new JSONArray());
        return a;
    }

    private static String named(StubServer.Call c, String key) {
        String name = c.param(key) == null ? "" : c.param(key).trim();
        if (name.isEmpty()) {
            throw new StubServer.Fail(400, "请输入名称");
        }
        return name;
    }

    /** The item of list with this name, added with a new id if none. */
    private JSONObject obtain(JSONArray list, String idKey, String name) {
        JSONObject o = find(list, "name", name);
        if (o == null) {
            o = map(idKey, s.nextId(), "name", name);
            list.add(o);
        }
        return o;
    }

    /** {item_list: [{<idKey>, name}]} of the named items whose name contains text (any case). */
    private static JSONObject items(JSONArray list, String idKey, String text) {
        JSONArray r = new JSONArray();
        for (Object o : list) {
            String name = ((JSONObject) o).getString("name");
            if (!name.isEmpty() && name.toLowerCase().contains(text == null ? "" : text.toLowerCase())) {
                r.add(map(idKey, ((JSONObject) o).get(idKey), "name", name));
            }
        }
        return map("item_list", r);
    }

    private JSONObject note(StubServer.Call c) {
        JSONObject n = notes.get(String.valueOf(c.param("note_id")));
        if (n == null) {
            throw new StubServer.Fail(404, "笔记不存在");
        }
        return n;
    }

    private JSONObject owned(StubServer.Call c) {
        JSONObject n = note(c);
        if (!needUser(c).getString("uid").equals(n.getString("uid"))) {
            throw new StubServer.Fail(400, "这不是你的笔记");
        }
        return n;
    }

    /** note/create (old null) and note/save: images "new" take an uploaded image, "none" keep the note's image. */
    private Object save(StubServer.Call c, JSONObject old) {
        JSONObject u = needUser(c);
        String content = c.param("content") == null ? "" : c.param("content");
        if (content.length() < 15) {
            throw new StubServer.Fail(400, "笔记内容至少15个字");
        }
        JSONArray sent = JSON.parseArray(c.param("images")), kept = new JSONArray();
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject in = sent.getJSONObject(i);
            boolean none = "none".equals(in.getString("img_status"));
            JSONObject img = none && old != null ? find(old.getJSONArray("images"), "img_id", in.getString("img_id"))
                    : images.get(in.getString("img_id"));
            if (img == null) {
                throw new StubServer.Fail(400, "图片不存在，请重新上传");
            }
            img = (JSONObject) img.clone();
            if (!none) {
                img.put("stikers", in.get("stikers"));
                img.put("tags", in.get("tags"));
            }
            kept.add(img);
        }
        if (kept.isEmpty()) {
            throw new StubServer.Fail(400, "请先选择图片");
        }
        JSONObject n = old != null ? old : map("note_id", s.nextId(), "uid", u.getString("uid"));
        n.put("nick", u.getString("nick"));
        n.put("content", content);
        n.put("images", kept);
        notes.put(n.getString("note_id"), n);
        c.text = old == null ? "发布成功" : "保存成功";
        return map("note_id", n.get("note_id"), "redirect_url", s.baseUrl() + "/mobile/touch/note?note_id=" + n.get("note_id"),
                "share", new JSONObject(), "share_salt", "");
    }

    private Object detail(StubServer.Call c) throws IOException {
        JSONObject n = note(c);
        JSONArray material = new JSONArray(), imgs = n.getJSONArray("images");
        for (int i = 0; i < imgs.size(); i++) {
            JSONObject img = imgs.getJSONObject(i);
            JSONArray tags = new JSONArray(), sent = img.getJSONArray("tags");
            for (int k = 0; sent != null && k < sent.size(); k++) {
                tags.add(tag(img.getString("img_id") + "_" + k, sent.getJSONObject(k)));
            }
            material.add(map("img_id", img.get("img_id"), "url", img.get("url"), "url_thumbnail", img.get("url_thumbnail"),
                    "order", i, "type", "image", "tags", tags));
        }
        JSONArray cards = new JSONArray();
        cards.add(map("type", "set_note_image", "material", material));
        cards.add(map("type", "set_note_content", "material", map("content", n.get("content"))));
        return map("note_id", n.get("note_id"), "card_list", cards);
    }

    /** A tag as sent (category_id "<color_id>_<style_id>", brand_id, price, currency_id, location_id) as read back. */
    private JSONObject tag(String id, JSONObject t) throws IOException {
        JSONObject cat = (JSONObject) s.data("categories.json"), init = (JSONObject) s.data("init.json");
        JSONObject r = map("tag_id", id, "position", map("left", Float.parseFloat(t.getString("position_left")),
                "top", Float.parseFloat(t.getString("position_top"))), "direction", t.get("direction"), "style", t.get("style"));
        String cid = t.getString("category_id"), price = t.getString("price"), lid = t.getString("location_id");
        if (cid != null) {
            String[] p = cid.split("_");
            JSONObject color = find(cat.getJSONArray("color_list"), "color_id", p[0]);
            JSONObject style = p.length > 1 ? find(cat.getJSONArray("style"), "style_id", p[1]) : null;
            r.put("category_tag", map("category_id", cid, "text", style == null ? "" : style.get("name"),
                    "bg_color", color == null ? "" : color.get("color"), "icon", style == null ? "" : style.get("icon")));
        }
        JSONObject brand = find(brands, "brand_id", t.getString("brand_id"));
        if (brand != null) {
            r.put("brand_tag", map("brand_id", brand.get("brand_id"), "text", brand.get("name")));
        }
        if (price != null) {
            JSONObject cur = find(init.getJSONObject("resource").getJSONArray("currency_info"), "currency_id",
                    t.getString("currency_id"));
            r.put("price_tag", map("text", price + (cur == null ? "" : cur.getString("name")), "text_transfer", "",
                    "ext_info", map("price", price, "currency_id", t.get("currency_id"))));
        }
        if (lid != null) {
            String[] p = lid.split("_", 2);
            JSONObject area = find(areas, "id", p[0]), place = null;
            for (int i = 0; p.length > 1 && i < areas.size(); i++) {
                place = place != null ? place : find(areas.getJSONObject(i).getJSONArray("places"), "id", p[1]);
            }
            String at = area == null ? "" : area.getString("name"), pt = place == null ? "" : place.getString("name");
            r.put("location_tag", map("location_id", lid, "text", (at + " " + pt).trim(),
                    "ext_info", map("country_text", at, "location_text", pt)));
        }
        return r;
    }

    // ---- H5 pages: each sends its on-load app links (a.onload) in order; the rest are links a user taps.

    private static final String SPINNER_HIDE = "taooweb://setSpinnerStatus?spinnerstatus=hide";
    private static final String LOGIN = "<p>登录后查看 <a href=\"taooweb://login?onLogin\">登录</a></p>";
    private static final Map<String, String[]> TEXTS = new HashMap<>();

    static {
        TEXTS.put("about_us", new String[]{"关于我们", "一个分享好物和购物心得的社区：拍下你买到的东西，贴上标签，告诉大家它好在哪里。"});
        TEXTS.put("registration_terms", new String[]{"用户协议", "注册即表示你同意遵守社区规范，对自己发布的内容负责。"});
        TEXTS.put("note_standard", new String[]{"笔记规范", "笔记需为本人拍摄的真实物品，文字不少于15个字，不得含有广告。"});
        TEXTS.put("activity/standard", new String[]{"如何写出好内容", "一张清晰的照片，一段真实的感受：在哪买的、多少钱、好在哪里。"
                + "给物品贴上品类、品牌、价格和购买地点的标签，别人更容易找到它。"});
    }

    /** Serves <base>/mobile/<path>; viewer is the session of the request (header or cookie), or null. */
    void page(HttpExchange ex, String path, StubServer.Session viewer) throws IOException {
        Map<String, String> q = new HashMap<>();
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), q);
        JSONObject user = viewer == null ? null : viewer.user;
        List<String> onload = new ArrayList<>();
        onload.add(SPINNER_HIDE);
        String title, body = "";
        int status = 200;
        if (path.equals("touch/recommend_feed") || path.equals("touch/discovery") || path.equals("touch/follow_feed")) {
            title = path.endsWith("recommend_feed") ? "推荐" : path.endsWith("discovery") ? "发现" : "关注";
            if (path.endsWith("discovery")) {
                body = "<p><a href=\"" + web("/mobile/activity/standard?country=cn") + "\">如何写出好内容</a></p>";
            } else if (path.endsWith("recommend_feed") && user == null) {
                body = LOGIN; // a guest is asked to log in above the notes
            }
            body += path.endsWith("follow_feed") && user == null ? LOGIN : list(null);
        } else if (path.equals("touch/user_center")) {
            String uid = q.get("u_id");
            JSONObject owner = uid == null ? null : s.users.get(uid);
            title = uid == null || uid.isEmpty() ? "我的" : user != null && uid.equals(user.getString("uid")) ? "我的笔记"
                    : (owner != null ? owner.getString("nick") : "TA") + "的笔记";
            body = uid == null || uid.isEmpty() ? LOGIN : list(uid);
        } else if (path.equals("touch/note") && notes.containsKey(q.get("note_id"))) {
            JSONObject n = notes.get(q.get("note_id"));
            boolean mine = user != null && user.getString("uid").equals(n.getString("uid"));
            title = nick(n) + "的笔记";
            onload.add("taooweb://setTitleText?titletext=" + enc(title));
            onload.add("taooweb://editNoteDetail?status=" + (mine ? "show" : "hide") + "&noteId=" + n.get("note_id")
                    + "&callback=noteChanged");
            body = "<img src=\"" + esc(n.getJSONArray("images").getJSONObject(0).getString("url")) + "\" width=\"100%\">"
                    + "<p>" + esc(n.getString("content")) + "</p><p><a href=\"" + web("/mobile/touch/user_center?u_id="
                    + n.get("uid")) + "\">" + esc(nick(n)) + "</a></p>";
        } else if (path.equals("feedback")) {
            title = "意见反馈";
            onload.add("taooweb://setTitleText?titletext=" + enc(title));
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                StubServer.parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
                System.out.println("[feedback] " + (user == null ? "guest" : user.get("uid")) + ": " + form.get("content"));
                body = "<p>感谢你的反馈！</p><a href=\"taooweb://closeWebView\">返回</a>";
            } else {
                body = "<form method=\"post\"><textarea name=\"content\" rows=\"6\" style=\"width:100%\"></textarea>"
                        + "<button type=\"submit\">提交</button></form>";
            }
        } else if (TEXTS.containsKey(path)) {
            title = TEXTS.get(path)[0];
            onload.add("taooweb://setTitleText?titletext=" + enc(title));
            body = "<p>" + esc(TEXTS.get(path)[1]) + "</p><a href=\"taooweb://closeWebView\">关闭</a>";
        } else {
            title = "页面不存在";
            status = 404;
        }
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title><script>"
                + "function onLogin(r){location.reload()}function noteChanged(r){location.reload()}"
                + "window.onload=function(){var a=document.querySelectorAll('a.onload');for(var i=0;i<a.length;i++)"
                + "(function(u,t){setTimeout(function(){location.href=u},t)})(a[i].getAttribute('href'),i*100)}"
                + "</script></head><body>");
        for (String u : onload) {
            b.append("<a class=\"onload\" hidden href=\"").append(esc(u)).append("\"></a>");
        }
        b.append("<h3>").append(esc(title)).append("</h3>").append(body).append("</body></html>");
        StubServer.send(ex, status, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The notes (of uid, or all), newest first, each opening its page in the app's browser. */
    private String list(String uid) {
        StringBuilder b = new StringBuilder("<ul>");
        List<JSONObject> all = new ArrayList<>(notes.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject n = all.get(i);
            if (uid == null || uid.equals(n.getString("uid"))) {
                b.append("<li><a href=\"").append(web("/mobile/touch/note?note_id=" + n.get("note_id"))).append("\"><img src=\"")
                        .append(esc(n.getJSONArray("images").getJSONObject(0).getString("url_thumbnail")))
                        .append("\" width=\"160\"><p>").append(esc(n.getString("content"))).append("</p></a><a href=\"")
                        .append(web("/mobile/touch/user_center?u_id=" + n.get("uid"))).append("\">").append(esc(nick(n)))
                        .append("</a></li>");
            }
        }
        return b.length() > 4 ? b.append("</ul>").toString() : "<p>还没有笔记</p>";
    }

    private String nick(JSONObject n) {
        JSONObject u = s.users.get(n.getString("uid"));
        return u != null && u.getString("nick") != null ? u.getString("nick") : n.getString("nick");
    }

    /** The app link that opens a page of this server in TFWebViewActivity (TFWebClient wants the path /web). */
    private String web(String path) {
        return "taooweb://page/web?url=" + enc(s.baseUrl() + path);
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
