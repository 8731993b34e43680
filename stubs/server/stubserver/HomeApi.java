/* Part of the stand-in for the app's server (see StubServer): the home endpoints: channels, news, banners, regions, search, comments, sharing and the implant page, and the news and share pages. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Seed under "home" in data.json: the channel catalogue, the channels a user starts with, the news
 * (newest first; an item with area_id shows only to requests from that area, one with times only
 * on that refresh), the banners, the region tree and the current city. Links and images are paths
 * under this server.
 */
class HomeApi {

    static void install(StubServer stub) {
        JSONObject home = stub.data.getJSONObject("home");
        JSONArray channels = home.getJSONArray("channels");
        JSONArray news = home.getJSONArray("news");
        // channel ids per user, in the order added
        Map<Object, JSONArray> added = new HashMap<>();

        stub.route("/v2/channel/getList", call -> {
            JSONArray list = new JSONArray();
            for (Object id : userChannels(stub, call, home, added)) list.add(find(channels, "channel_id", id));
            return StubServer.answer(0, "成功", list);
        });
        stub.route("/v2/channel/getAll", call -> StubServer.answer(0, "成功", channels));
        stub.route("/v2/channel/addChannel", call -> {
            Object id = call.body.getInteger("channel_id");
            if (stub.user(call) == null) return StubServer.answer(401, "请先登录", null);
            if (find(channels, "channel_id", id) == null) return StubServer.answer(1, "频道不存在", null);
            JSONArray ids = userChannels(stub, call, home, added);
            if (ids.contains(id)) return StubServer.answer(1, "频道已添加", null);
            ids.add(id);
            return StubServer.answer(0, "添加成功", null);
        });
        stub.route("/v2/channel/delChannel", call -> {
            Integer id = call.body.getInteger("channel_id");
            if (stub.user(call) == null) return StubServer.answer(401, "请先登录", null);
            if (id == null || id <= 0) return StubServer.answer(1, "该频道不能删除", null);
            if (!userChannels(stub, call, home, added).remove(id)) return StubServer.answer(1, "频道未添加", null);
            return StubServer.answer(0, "删除成功", null);
        });

        stub.route("/v2/news/getList", call -> {
            int channel = call.body.getIntValue("channel_id");
            String area = call.headers.getFirst("X-areaId");
            JSONArray list = select(stub, news, item -> item.getIntValue("channel_id") == channel && !item.containsKey("times")
                    && (!item.containsKey("area_id") || item.getString("area_id").equals(area)));
            int skip = Math.min(call.body.getIntValue("skip"), list.size());
            int end = Math.min(skip + call.body.getIntValue("limit"), list.size());
            return StubServer.answer(0, "成功", new JSONArray(list.subList(skip, end)));
        });
        stub.route("/v2/news/getRecommendList", call -> StubServer.answer(0, "成功", select(stub, news, item ->
                item.getIntValue("channel_id") == call.body.getIntValue("channel_id")
                        && item.getIntValue("times") == call.body.getIntValue("times"))));

        stub.route("/v2/ad/getList", call -> {
            JSONArray list = new JSONArray();
            for (Object banner : home.getJSONArray("banners")) {
                JSONObject b = (JSONObject) banner;
                if (!b.getString("place").equals(call.body.getString("place"))) continue;
                JSONObject shown = new JSONObject();
                shown.put("image_src", stub.baseUrl() + b.getString("image_src"));
                shown.put("image_url", stub.baseUrl() + b.getString("image_url"));
                list.add(shown);
            }
            return StubServer.answer(0, "成功", list);
        });

        stub.route("/v2/region/getAllArea", call -> StubServer.answer(0, "成功", home.get("regions")));
        stub.route("/v2/region/getCityInfo", call -> StubServer.answer(0, "成功", home.get("current_city")));

        stub.route("/v2/search/getList", call -> {
            String keywords = call.body.getString("keywords");
            if (keywords == null || keywords.isEmpty()) return StubServer.answer(1, "搜索内容不能为空", null);
            JSONObject result = new JSONObject();
            result.put("list", select(stub, news, item -> item.getString("title").contains(keywords)));
            return StubServer.answer(0, "成功", result);
        });
        stub.route("/v2/comment/addComment", call -> {
            JSONObject user = stub.user(call);
            JSONObject item = find(news, "uuid", call.body.get("uuid"));
            String content = call.body.getString("content");
            if (user == null) return StubServer.answer(401, "请先登录", null);
            if (item == null) return StubServer.answer(1, "新闻不存在", null);
            if (content == null || content.trim().isEmpty()) return StubServer.answer(1, "评论内容不能为空", null);
            JSONObject comment = new JSONObject();
            comment.put("user_id", user.get("id"));
            comment.put("content", content);
            if (!item.containsKey("comments")) item.put("comments", new JSONArray());
            item.getJSONArray("comments").add(comment);
            return StubServer.answer(0, "评论成功", new JSONObject());
        });

        // the pages and pictures the app is handed: a news item's page and the seed's pictures
        stub.route("/news/*", call -> page(stub, find(news, "uuid", call.path.substring("/news/".length()))));
        stub.route("/img/*", call -> Files.readAllBytes(Paths.get("stubs/server/img",
                Paths.get(call.path).getFileName().toString())));

        // the implant page: the user's ad cards (top "1", bottom "2") and sharing a news item
        stub.route("/v2/user/getAd", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            JSONObject ads = new JSONObject();
            ads.put("top", new JSONArray());
            ads.put("bottom", new JSONArray());
            for (Object card : stub.adTemplates(user)) {
                ads.getJSONArray("1".equals(((JSONObject) card).getString("position")) ? "top" : "bottom").add(card);
            }
            return StubServer.answer(200, "成功", ads);
        });
        Map<Integer, JSONObject> shares = new HashMap<>();
        stub.route("/v2/user/shareInfoV3", call -> {
            JSONObject user = stub.user(call);
            JSONObject item = find(news, "uuid", call.body.getString("uuid"));
            if (user == null) return StubServer.answer(401, "请先登录", null);
            if (item == null) return StubServer.answer(1, "新闻不存在", null);
            int id = shares.size() + 1;
            shares.put(id, item);
            JSONObject info = new JSONObject();
            info.put("url", stub.baseUrl() + "share/" + id);
            info.put("data_uuid", id);
            return StubServer.answer(200, "成功", info);
        });
        stub.route("/share/*", call -> page(stub, shares.get(Integer.valueOf(call.path.substring("/share/".length())))));
        stub.route("/v2/detail/share", call -> {
            JSONObject user = stub.user(call);
            JSONObject item = shares.get(call.body.getInteger("id"));
            if (user == null) return StubServer.answer(401, "请先登录", null);
            if (item == null) return StubServer.answer(1, "分享记录不存在", null);
            JSONObject article = new JSONObject();
            article.put("title", item.getString("title"));
            article.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            article.put("view_cnt", 0);
            article.put("click_cnt", 0);
            article.put("forward_cnt", 1);
            article.put("images", select(stub, news, item::equals).getJSONObject(0).get("images"));
            stub.promoted(user).add(0, article);
            return StubServer.answer(0, "成功", null);
        });
        stub.route("/v2/user/paste", call -> {
            String url = call.body.getString("url");
            if (stub.user(call) == null) return StubServer.answer(401, "请先登录", null);
            if (url == null || url.isEmpty()) return StubServer.answer(1, "链接不能为空", null);
            JSONObject item = new JSONObject();
            item.put("uuid", 1000 + news.size());
            item.put("channel_id", -1);
            item.put("title", url);
            news.add(item);
            JSONObject data = new JSONObject();
            data.put("uuid", item.get("uuid"));
            return StubServer.answer(0, "成功", data);
        });
    }

    /** The channel ids of the call's user (the starting set until changed), or the starting set. */
    private static JSONArray userChannels(StubServer stub, StubServer.Call call, JSONObject home, Map<Object, JSONArray> added) {
        JSONObject user = stub.user(call);
        JSONArray start = home.getJSONArray("default_channels");
        return user == null ? start : added.computeIfAbsent(user.get("id"), id -> new JSONArray(new java.util.ArrayList<>(start)));
    }

    static JSONObject find(JSONArray array, String key, Object value) {
        for (Object o : array) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    /** The page of a news item: its title, source and the comments stored for it, newest last; null (404) without one. */
    static String page(StubServer stub, JSONObject item) {
        if (item == null) return null;
        String title = escape(item.getString("title"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1><p>").append(escape(item.getString("source")))
                .append("</p><h2>评论</h2><ul>");
        for (Object o : item.containsKey("comments") ? item.getJSONArray("comments") : new JSONArray()) {
            JSONObject comment = (JSONObject) o;
            JSONObject user = find(stub.users, "id", comment.get("user_id"));
            html.append("<li>").append(escape(user != null ? user.getString("nick") : "")).append("：")
                    .append(escape(comment.getString("content"))).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The news items that pass, as the app gets them: with their page (url, linkurl) and image URLs. */
    static JSONArray select(StubServer stub, JSONArray news, Predicate<JSONObject> test) {
        JSONArray list = new JSONArray();
        for (Object o : news) {
            JSONObject item = (JSONObject) o;
            if (!test.test(item)) continue;
            JSONObject shown = new JSONObject(new HashMap<>(item));
            shown.put("url", stub.baseUrl() + "news/" + item.get("uuid"));
            shown.put("linkurl", shown.get("url"));
            JSONArray images = new JSONArray();
            for (Object image : item.getJSONArray("images") != null ? item.getJSONArray("images") : new JSONArray()) {
                images.add(stub.baseUrl() + image);
            }
            shown.put("images", images);
            list.add(shown);
        }
        return list;
    }
}
