/* Part of the stand-in for the app's server (see StubServer): the ad-template and material endpoints. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

class AdTemplateApi {

    private static final List<String> POSITIONS = Arrays.asList("1", "2");
    private static final int MAX_PER_POSITION = 10;

    static void install(StubServer stub) {
        stub.route("/material/*", call -> Files.readAllBytes(Paths.get("stubs/server/material",
                Paths.get(call.path).getFileName().toString())));

        /* The user's cards of one position, in the order they were added. */
        stub.route("/v2/user/getAdTemplates", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            String position = call.query.get("position");
            if (!POSITIONS.contains(position)) return StubServer.answer(1, "广告位置不正确", null);
            return StubServer.answer(0, "成功", cardsAt(stub.adTemplates(user), position, null));
        });

        /* Each card sent: id 0 adds it, the id of one of the user's cards updates that card. */
        stub.route("/v2/user/editAdTemplates", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            JSONArray sent = call.body.getJSONArray("ad");
            if (sent == null || sent.isEmpty()) return StubServer.answer(1, "没有要保存的广告", null);
            JSONArray cards = stub.adTemplates(user);
            JSONArray result = JSONArray.parseArray(cards.toJSONString());
            for (int i = 0; i < sent.size(); i++) {
                JSONObject ad = sent.getJSONObject(i);
                int type = ad.getIntValue("ad_type");
                if (!POSITIONS.contains(ad.getString("position")) || type < 1 || type > 5) {
                    return StubServer.answer(1, "广告类型或位置不正确", null);
                }
                if (ad.getString("images") == null || ad.getString("images").isEmpty()) {
                    return StubServer.answer(1, "请添加广告图片", null);
                }
                if (ad.getJSONObject("settings") == null) ad.put("settings", new JSONObject());
                int id = ad.getIntValue("id");
                if (id == 0) {
                    ad.put("id", nextId(result));
                    result.add(ad);
                } else if (find(result, id) != null) {
                    find(result, id).putAll(ad);
                } else {
                    return StubServer.answer(1, "广告不存在", null);
                }
            }
            for (String position : POSITIONS) {
                if (cardsAt(result, position, null).size() > MAX_PER_POSITION) {
                    return StubServer.answer(1, "每个位置最多10个广告", null);
                }
            }
            cards.clear();
            cards.addAll(result);
            return StubServer.answer(0, "保存成功", null);
        });

        stub.route("/v2/user/delAdTemplates", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            JSONObject card = find(stub.adTemplates(user), call.body.getIntValue("id"));
            if (card == null) return StubServer.answer(1, "广告不存在", null);
            stub.adTemplates(user).remove(card);
            return StubServer.answer(0, "删除成功", null);
        });

        /* Without ad_type the categories; with a category id as ad_type its pictures. */
        stub.route("/v2/user/getGeneralMaterial", call -> {
            if (stub.user(call) == null) return StubServer.answer(401, "请先登录", null);
            String cate = call.query.get("ad_type");
            JSONObject data = new JSONObject();
            JSONArray list = new JSONArray();
            // General material: category id, name and its pictures (files in stubs/server/material).
            for (Object entry : stub.seed("material")) {
                JSONObject category = (JSONObject) entry;
                JSONObject item = new JSONObject();
                if (cate == null) {
                    item.put("id", category.get("id"));
                    item.put("cate_name", category.get("cate_name"));
                    list.add(item);
                } else if (cate.equals(category.getString("id"))) {
                    for (Object file : category.getJSONArray("files")) {
                        JSONObject picture = new JSONObject();
                        picture.put("images", stub.baseUrl() + "material/" + file);
                        list.add(picture);
                    }
                    data.put("generalAdList", list);
                }
            }
            if (cate == null) data.put("cate", list);
            else if (data.isEmpty()) return StubServer.answer(1, "素材分类不存在", null);
            return StubServer.answer(0, "成功", data);
        });

        /* The user's own cards of one type and position. */
        stub.route("/v2/user/getEnterpriseMaterial", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            JSONObject data = new JSONObject();
            data.put("companyAdList", cardsAt(stub.adTemplates(user), call.query.get("position"), call.query.get("ad_type")));
            return StubServer.answer(0, "成功", data);
        });
    }

    /** The cards of a position, and of one ad_type unless type is null. */
    private static JSONArray cardsAt(JSONArray cards, String position, String type) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < cards.size(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (card.getString("position").equals(position)
                    && (type == null || type.equals(card.getString("ad_type")))) {
                found.add(card);
            }
        }
        return found;
    }

    private static JSONObject find(JSONArray cards, int id) {
        for (int i = 0; i < cards.size(); i++) {
            if (id != 0 && cards.getJSONObject(i).getIntValue("id") == id) return cards.getJSONObject(i);
        }
        return null;
    }

    private static int nextId(JSONArray cards) {
        int max = 0;
        for (int i = 0; i < cards.size(); i++) max = Math.max(max, cards.getJSONObject(i).getIntValue("id"));
        return max + 1;
    }
}
