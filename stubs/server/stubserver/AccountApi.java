/* Part of the stand-in for the app's server (see StubServer): the account, profile, company card and company products endpoints. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Random;

import static stubserver.StubServer.answer;

/**
 * The account (SMS codes, register, log in, password reset, profile, company card) and the
 * company's core strengths and products. There is no SMS: a code goes to the log and is kept under
 * data's "captcha" by type and mobile ("1:mobile" registers, "2:mobile" resets), good for one use.
 * The activation code is never granted.
 */
class AccountApi {

    private static final String[] PROFILE_TEXTS = {"avatar", "nick", "username", "email", "company_name", "duty",
            "address", "self_introduction"};
    private static final String[] CARD = {"avatar", "username", "duty", "address", "company_name", "email", "mobile"};
    private static final Random RANDOM = new Random();

    static void install(StubServer stub) {
        JSONObject codes = new JSONObject();
        stub.data.put("captcha", codes);
        stub.route("/v2/captcha/send", call -> {
            String mobile = call.body.getString("mobile");
            int type = call.body.getIntValue("type");
            boolean known = byMobile(stub, mobile) != null;
            if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return answer(1, "手机号格式不正确", null);
            if (type != 1 && type != 2) return answer(1, "未知的验证码类型", null);
            if (type == 1 && known) return answer(1, "该手机号已注册", null);
            if (type == 2 && !known) return answer(1, "该手机号尚未注册", null);
            String code = String.format("%04d", RANDOM.nextInt(10000));
            codes.put(type + ":" + mobile, code);
            StubServer.log("SMS to " + mobile + ": your code is " + code);
            return answer(200, "发送成功", null);
        });
        stub.route("/v2/user/register", call -> {
            String refusal = useCode(codes, call.body, 1);
            if (refusal != null) return answer(1, refusal, null);
            JSONObject user = new JSONObject(true);
            int id = 0;
            for (int i = 0; i < stub.users.size(); i++) id = Math.max(id, stub.users.getJSONObject(i).getIntValue("id"));
            user.put("id", id + 1);
            user.put("mobile", call.body.getString("mobile"));
            user.put("password", call.body.getString("password"));
            for (String key : PROFILE_TEXTS) user.put(key, "");
            for (String key : new String[]{"sex", "collect_cnt", "follow_cnt", "be_follow_cnt", "isactive", "company_id"}) {
                user.put(key, 0);
            }
            user.put("expire_time", "");
            stub.users.add(user);
            return answer(0, "注册成功", signedIn(user, null));
        });
        stub.route("/v2/user/login", call -> {
            JSONObject user = byMobile(stub, call.body.getString("mobile"));
            if (user == null || !user.getString("password").equals(call.body.getString("password"))) {
                return answer(1, "手机号或密码错误", null);
            }
            return answer(0, "登录成功", signedIn(user, stub.issueToken(user)));
        });
        stub.route("/v2/user/findPassword", call -> {
            String refusal = useCode(codes, call.body, 2);
            if (refusal != null) return answer(1, refusal, null);
            byMobile(stub, call.body.getString("mobile")).put("password", call.body.getString("password"));
            return answer(0, "密码已重置", null);
        });
        stub.route("/v2/user/logout", call -> {
            stub.dropToken(call.token);
            return answer(0, "已退出", null);
        });
        stub.route("/v2/user/getProfile", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return answer(401, "请先登录", null);
            JSONObject profile = (JSONObject) user.clone();
            profile.remove("password");
            return answer(0, "", profile);
        });
        stub.route("/v2/user/editProfile", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return answer(401, "请先登录", null);
            if (isEmpty(call.body.getString("nick")) || isEmpty(call.body.getString("username"))) {
                return answer(1, "昵称和姓名不能为空", null);
            }
            // The mobile is the login name and stays; an avatar not sent stays too.
            for (String key : PROFILE_TEXTS) {
                if (call.body.containsKey(key)) user.put(key, call.body.getString(key));
            }
            user.put("sex", call.body.getIntValue("sex"));
            return answer(0, "保存成功", null);
        });
        stub.route("/v2/user/upgrade", call -> answer(1, "授权码无效", null));
        stub.route("/v2/user/CooperationPhone", call -> answer(200, "", stub.data.getJSONObject("phones")));
        stub.route("/v2/User/companyCard", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return answer(401, "请先登录", null);
            JSONObject card = new JSONObject();
            for (String key : CARD) card.put(key, user.get(key));
            return answer(200, "", card);
        });
        stub.route("/v2/Aboutus/showh5", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return answer(401, "请先登录", null);
            JSONObject link = new JSONObject();
            link.put("url", stub.baseUrl() + "company/" + user.get("id"));
            return answer(200, "", link);
        });
        installEntries(stub);
    }

    /**
     * The company's core strengths (datatype 1, one picture) and products (datatype 2, up to three),
     * kept under data's "aboutus": each entry has aboutus_id, user_id, datatype, title, describe and
     * image_array.
     */
    private static void installEntries(StubServer stub) {
        JSONArray entries = new JSONArray();
        stub.data.put("aboutus", entries);
        stub.route("/v2/Aboutus/selectCore", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return answer(401, "请先登录", null);
            JSONArray found = new JSONArray();
            for (int i = 0; i < entries.size(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                if (entry.get("user_id").equals(user.get("id"))
                        && entry.getIntValue("datatype") == call.body.getIntValue("datatype")) {
                    found.add(entry);
                }
            }
            return answer(200, "", found);
        });
        stub.route("/v2/Aboutus/addCore", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return answer(401, "请先登录", null);
            JSONObject entry = new JSONObject(true);
            int id = 0;
            for (int i = 0; i < entries.size(); i++) id = Math.max(id, entries.getJSONObject(i).getIntValue("aboutus_id"));
            entry.put("aboutus_id", id + 1);
            entry.put("user_id", user.get("id"));
            String refusal = fill(entry, call.body);
            if (refusal != null) return answer(1, refusal, null);
            entries.add(entry);
            return answer(200, "添加成功", entry);
        });
        stub.route("/v2/Aboutus/editCore", call -> {
            JSONObject entry = owned(stub, entries, call);
            if (entry == null) return answer(1, "没有这条记录", null);
            JSONObject changed = (JSONObject) entry.clone();
            String refusal = fill(changed, call.body);
            if (refusal != null) return answer(1, refusal, null);
            entry.putAll(changed);
            return answer(200, "保存成功", null);
        });
        stub.route("/v2/Aboutus/delCore", call -> {
            JSONObject entry = owned(stub, entries, call);
            if (entry == null) return answer(1, "没有这条记录", null);
            entries.remove(entry);
            return answer(200, "删除成功", null);
        });
    }

    /** The caller's entry of the call's aboutus_id, or null. */
    private static JSONObject owned(StubServer stub, JSONArray entries, StubServer.Call call) {
        JSONObject user = stub.user(call);
        for (int i = 0; user != null && i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.get("user_id").equals(user.get("id"))
                    && entry.getIntValue("aboutus_id") == call.body.getIntValue("aboutus_id")) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Puts the call's datatype, title, describe and pictures (image, URLs joined by commas) into the
     * entry; returns why they are refused, or null.
     */
    private static String fill(JSONObject entry, JSONObject body) {
        int datatype = body.getIntValue("datatype");
        String image = body.getString("image");
        if (datatype != 1 && datatype != 2) return "未知的类型";
        if (isEmpty(body.getString("title")) || isEmpty(body.getString("describe")) || isEmpty(image)) {
            return "标题、简介和图片都不能为空";
        }
        String[] images = image.split(",");
        if (images.length > (datatype == 1 ? 1 : 3)) return datatype == 1 ? "核心优势只能有一张图片" : "产品最多三张图片";
        entry.put("datatype", datatype);
        entry.put("title", body.getString("title"));
        entry.put("describe", body.getString("describe"));
        entry.put("image_array", Arrays.asList(images));
        return null;
    }

    private static JSONObject byMobile(StubServer stub, String mobile) {
        for (int i = 0; i < stub.users.size(); i++) {
            JSONObject user = stub.users.getJSONObject(i);
            if (user.getString("mobile").equals(mobile)) return user;
        }
        return null;
    }

    /**
     * Checks the call's password and the SMS code of its type for its mobile, and uses the code up;
     * returns why it is refused, or null.
     */
    private static String useCode(JSONObject codes, JSONObject body, int type) {
        String password = body.getString("password");
        if (password == null || password.length() < 6) return "密码至少6位";
        String key = type + ":" + body.getString("mobile");
        if (!codes.containsKey(key) || !codes.getString(key).equals(body.getString("captcha"))) return "验证码错误";
        codes.remove(key);
        return null;
    }

    /** What login and register answer: the user's id, name and avatar, its company, and its token. */
    private static JSONObject signedIn(JSONObject user, String token) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"id", "username", "avatar", "company_id"}) info.put(key, user.get(key));
        JSONObject tokenInfo = new JSONObject();
        tokenInfo.put("access_token", token);
        info.put("accessTokenInfo", tokenInfo);
        return info;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
