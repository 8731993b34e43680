/* Part of the stand-in for the app's server (see StubServer): the advertising assistant's endpoints: promoted articles, statistics and the staff ranking. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Everything is computed from the shared store promoted(user): articles with title, ctime
 * ("yyyy-MM-dd HH:mm:ss"), view_cnt, click_cnt, forward_cnt, images and an optional ad_prize.
 * A company's staff are the users with the caller's company_id (> 0); its name is the caller's
 * company_info.company_name.
 */
class AdvertiseApi {

    /** The ranking metrics; article_cnt counts articles, the others sum that field. */
    private static final List<String> METRICS = Arrays.asList("article_cnt", "view_cnt", "click_cnt", "forward_cnt");

    static void install(StubServer stub) {
        // {limit, skip} → code 0, the caller's articles newest first, [skip, skip + limit).
        stub.route("/v2/promote/getList", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            int limit = call.body.getIntValue("limit");
            if (limit <= 0) return StubServer.answer(1, "limit 有误", null);
            JSONArray articles = stub.promoted(user);
            int from = Math.min(Math.max(call.body.getIntValue("skip"), 0), articles.size());
            return StubServer.answer(0, "成功", new JSONArray(articles.subList(from, Math.min(from + limit, articles.size()))));
        });
        // → code 0, all-time totals over the caller's articles.
        stub.route("/v2/promote/getStatistics", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            return StubServer.answer(0, "成功", sums(stub.promoted(user), 0));
        });
        // → code 0, all-time totals over the articles of the caller's company's staff.
        stub.route("/v2/promote/getCompanyStatistics", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            List<JSONObject> staff = staff(stub, user);
            if (staff.isEmpty()) return StubServer.answer(1, "未加入企业", null);
            JSONArray articles = new JSONArray();
            for (JSONObject member : staff) articles.addAll(stub.promoted(member));
            JSONObject data = sums(articles, 0);
            JSONObject company = user.getJSONObject("company_info");
            data.put("company_name", company != null ? company.getString("company_name") : "");
            data.put("staff_cnt", staff.size());
            data.put("forward_rate", rate(data.getIntValue("forward_cnt"), data.getIntValue("view_cnt")));
            return StubServer.answer(0, "成功", data);
        });
        // {month 1..12, total 0|1, type} → code 200, {my_data, staff_list}: the staff by the metric
        // in that month of this year (or all time when total is 1), most first, ranked 1..N.
        stub.route("/v2/promote/getRankingV2", call -> {
            JSONObject user = stub.user(call);
            if (user == null) return StubServer.answer(401, "请先登录", null);
            String type = call.body.getString("type");
            if (!METRICS.contains(type)) return StubServer.answer(1, "未知的排行类型", null);
            int month = call.body.getIntValue("total") == 1 ? 0 : call.body.getIntValue("month");
            if (call.body.getIntValue("total") != 1 && (month < 1 || month > 12)) {
                return StubServer.answer(1, "月份有误", null);
            }
            List<JSONObject> staff = staff(stub, user);
            if (staff.isEmpty()) return StubServer.answer(1, "未加入企业", null);
            List<JSONObject> rows = new ArrayList<>();
            JSONObject mine = null;
            for (JSONObject member : staff) {
                JSONObject row = new JSONObject(true);
                row.put("member_name", member.getString("username"));
                row.put("member_avatar", member.getString("avatar"));
                row.put("cnt", sums(stub.promoted(member), month).getIntValue(type));
                rows.add(row);
                if (member.getIntValue("id") == user.getIntValue("id")) mine = row;
            }
            rows.sort(Comparator.comparingInt(row -> -row.getIntValue("cnt")));
            for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", i + 1);
            JSONObject data = new JSONObject(true);
            data.put("my_data", mine);
            data.put("staff_list", rows);
            return StubServer.answer(200, "成功", data);
        });
    }

    /** The users of the caller's company, in seed order; none when the caller has no company. */
    private static List<JSONObject> staff(StubServer stub, JSONObject user) {
        List<JSONObject> staff = new ArrayList<>();
        int company = user.getIntValue("company_id");
        for (int i = 0; company > 0 && i < stub.users.size(); i++) {
            if (stub.users.getJSONObject(i).getIntValue("company_id") == company) staff.add(stub.users.getJSONObject(i));
        }
        return staff;
    }

    /**
     * Counts and sums of the metrics, ad_prize and click_rate over the articles, only those of
     * the month (1..12) of this year when month > 0.
     */
    private static JSONObject sums(JSONArray articles, int month) {
        String prefix = month > 0 ? String.format("%d-%02d-", Year.now().getValue(), month) : "";
        int[] sums = new int[METRICS.size()];
        double prize = 0;
        for (int i = 0; i < articles.size(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (!String.valueOf(article.get("ctime")).startsWith(prefix)) continue;
            sums[0]++;
            for (int m = 1; m < sums.length; m++) sums[m] += article.getIntValue(METRICS.get(m));
            prize += article.getDoubleValue("ad_prize");
        }
        JSONObject data = new JSONObject(true);
        for (int m = 0; m < sums.length; m++) data.put(METRICS.get(m), sums[m]);
        data.put("ad_prize", String.format("%.2f", prize));
        data.put("click_rate", rate(sums[2], sums[1]));
        return data;
    }

    /** part / whole as a percentage with one decimal, e.g. "12.5%"; "0.0%" when whole is 0. */
    private static String rate(int part, int whole) {
        return String.format("%.1f%%", whole == 0 ? 0 : 100.0 * part / whole);
    }
}
