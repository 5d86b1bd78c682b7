/*
 * The actions of the API server stand-in (see StubServer): each of net/ApiCalls' actions answered in
 * the shape its bean parses, from the request, stubs/server-data.json, and what the client reported
 * before (kept in memory per account; a device is on its own account until a login names another).
 */
package com.baidu.dianjinlockscreen.stub;

import java.math.BigDecimal;
import java.net.URI;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StubApi {

    private final JSONObject data;
    private final Map<String, String> devices = new HashMap<>(); // device -> userid signed in there
    private final Map<String, Account> accounts = new HashMap<>(); // userid -> account
    private final Map<String, Integer> downloads = new HashMap<>(); // app_key -> downloads reported

    private static final class Account {
        final String userid;
        String username = "";
        String avatar = "";
        String redeemed;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal today = BigDecimal.ZERO;
        LocalDate day;
        final JSONArray records = new JSONArray();
        final Map<Integer, Integer> actions = new HashMap<>(); // action id -> reports
        final Set<String> downloaded = new HashSet<>();
        final Set<String> installed = new HashSet<>();
        final List<JSONObject> reports = new ArrayList<>(); // installs, activations, app events, feedback
        int push;
        int personPush;

        Account(String userid) {
            this.userid = userid;
        }

        void earn(String title, String icon, BigDecimal amount) throws JSONException {
            if (!LocalDate.now().equals(day)) {
                day = LocalDate.now();
                today = BigDecimal.ZERO;
            }
            today = today.add(amount);
            total = total.add(amount);
            records.put(new JSONObject().put("title", title).put("icon", icon).put("income", amount));
        }
    }

    StubApi(JSONObject data) {
        this.data = data;
    }

    /** The reply of one action, or null for an action that doesn't exist. */
    synchronized JSONObject answer(int action, JSONObject req) throws JSONException {
        String device = req.optString("imei") + "/" + req.optString("cuid");
        String deviceUser = "d" + Integer.toHexString(device.hashCode());
        String userid = devices.get(device);
        if (userid == null) {
            userid = deviceUser;
            devices.put(device, userid);
        }
        Account a = account(userid);
        JSONObject r = new JSONObject().put("flag", 0);
        JSONObject ad = ad(req.optString("app_key"));
        switch (action) {
        case 2002: { // login
            String openid = req.optString("openid");
            if (openid.isEmpty()) {
                return r.put("flag", 1);
            }
            devices.put(device, "u" + openid);
            a = account("u" + openid);
            a.username = req.optString("username");
            a.avatar = req.optString("avatar");
            return status(a, r);
        }
        case 2003: { // redeem an invitation code
            String code = req.optString("code");
            Account inviter = null;
            for (Account other : accounts.values()) {
                if (code(other).equals(code)) {
                    inviter = other;
                }
            }
            if (code.isEmpty()) {
                return r.put("flag", 1);
            } else if (inviter == null) {
                return r.put("flag", 3);
            } else if (a.redeemed != null) {
                return r.put("flag", 4);
            } else if (inviter == a) {
                return r.put("flag", 5);
            }
            a.redeemed = code;
            return status(a, r);
        }
        case 2004: // logout
            devices.put(device, deviceUser);
            return status(account(deviceUser), r);
        case 2005:
            return r.put("userid", a.userid).put("balance", a.total).put("hbalance", a.total)
                    .put("income", LocalDate.now().equals(a.day) ? a.today : BigDecimal.ZERO);
        case 2006:
            return r.put("tasks", data.getJSONArray("tasks"));
        case 2007: {
            JSONObject invite = data.getJSONObject("invite");
            return r.put("code", code(a)).put("qrc_url", invite.getString("qrc_url"))
                    .put("app_url", invite.getString("app_url")).put("share_title", invite.getString("share_title"))
                    .put("share_content", String.format(invite.getString("share_content"), code(a)))
                    .put("reward", money(data.getJSONObject("award"), "invitation_reward"))
                    .put("inv_desc", invite.getString("inv_desc"));
        }
        case 2008: {
            JSONArray all = data.getJSONArray("activities");
            return r.put("total", all.length()).put("activities", page(all, req.optInt("page", 1), 10));
        }
        case 2009:
        case 2012: {
            JSONArray all = new JSONArray();
            for (int i = 0; i < data.getJSONArray("ads").length(); i++) {
                JSONObject item = new JSONObject(data.getJSONArray("ads").getJSONObject(i).toString());
                Integer n = downloads.get(item.getString("app_key"));
                all.put(item.put("downnum", item.getInt("downnum") + (n == null ? 0 : n)));
            }
            r.put("total", all.length()).put("list", page(all, req.optInt("page", 1), req.optInt("limit", 10)));
            if (action == 2009) {
                return r.put("maximum", data.getInt("download_limit"));
            }
            JSONObject unlock = data.getJSONObject("rewards").getJSONObject("2");
            return r.put("unlock", new JSONObject().put("action_id", 2).put("reward", money(unlock, "reward")));
        }
        case 2013: { // an unlock (2) or an app opened (5)
            int id = req.optInt("action");
            JSONObject reward = data.getJSONObject("rewards").optJSONObject(String.valueOf(id));
            if (reward == null) {
                return r.put("flag", 1);
            }
            int done = count(a, id);
            int remain = reward.getInt("limit") - done;
            if (remain <= 0) {
                return status(a, r.put("flag", 3).put("remain", 0));
            }
            BigDecimal amount = money(reward, done == 0 ? "freward" : "reward");
            a.actions.put(id, done + 1);
            a.earn(reward.getString("title"), reward.getString("icon"), amount);
            return status(a, r.put("reward", amount).put("remain", remain - 1));
        }
        case 2014:
            return r.put("total", a.total).put("records", a.records);
        case 2015: {
            JSONObject update = data.getJSONObject("update");
            return r.put("version", update.getString("version")).put("url", update.getString("url"))
                    .put("app_file_size", update.getInt("app_file_size")).put("enforce", update.getInt("enforce"))
                    .put("upgrade", update.getString("version").equals(req.optString("version")) ? 0 : 1);
        }
        case 2016: // feedback
            if (req.optString("content").isEmpty()) {
                return r.put("flag", 1);
            }
            a.reports.add(req);
            return r;
        case 2017:
            return r.put("userid", a.userid).put("username", a.username).put("avatar", a.avatar)
                    .put("action_unlock", actionConfig(a, 2).toString())
                    .put("action_inapp", actionConfig(a, 5).toString());
        case 2019:
            return status(a, r);
        case 2020: // download started
        case 2023: // download ad shown on the lock screen
        case 2024: // app detail opened
            if (ad == null) {
                return r.put("flag", 1);
            }
            a.reports.add(req.put("action", action));
            return r;
        case 2025: {
            JSONObject award = data.getJSONObject("award");
            return r.put("login_reward", money(award, "login_reward"))
                    .put("invitation_reward", money(award, "invitation_reward"));
        }
        case 2026:
        case 2027: {
            JSONArray messages = data.getJSONArray(action == 2026 ? "push" : "person_push");
            int next = action == 2026 ? a.push++ : a.personPush++;
            if (next >= messages.length()) {
                return r.put("flag", 1);
            }
            JSONObject m = messages.getJSONObject(next);
            return r.put("title", m.getString("title")).put("message", m.getString("message")).put("url", m.getString("url"));
        }
        case 2028: // download finished
            if (ad == null) {
                return r.put("flag", 1);
            } else if (!a.downloaded.add(ad.getString("app_key"))) {
                return status(a, r.put("flag", 3));
            }
            Integer n = downloads.get(ad.getString("app_key"));
            downloads.put(ad.getString("app_key"), n == null ? 1 : n + 1);
            a.earn(ad.getString("app_name"), ad.getString("app_icon"), money(ad, "reward"));
            return status(a, r.put("reward", money(ad, "reward")));
        case 2029: { // installed
            if (ad == null) {
                return r.put("flag", 5);
            }
            int remain = data.getInt("download_limit") - a.installed.size();
            if (a.installed.contains(ad.getString("app_key")) || remain <= 0) {
                return status(a, r.put("flag", 3).put("remain", Math.max(remain, 0)));
            }
            a.installed.add(ad.getString("app_key"));
            a.earn(ad.getString("app_name"), ad.getString("app_icon"), money(ad, "install_reward"));
            return status(a, r.put("reward", money(ad, "install_reward")).put("remain", remain - 1));
        }
        default:
            return null;
        }
    }

    /** The colour of a PNG the data names, or null. */
    synchronized String imageColour(String name) {
        return data.optJSONObject("images").optString(name, null);
    }

    /** The size of an app to download at this path: an ad's or the update's, or null. */
    synchronized Integer fileSize(String path) {
        JSONArray ads = data.optJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            if (URI.create(ads.optJSONObject(i).optString("real_download_url")).getPath().equals(path)) {
                return ads.optJSONObject(i).optInt("app_file_size");
            }
        }
        JSONObject update = data.optJSONObject("update");
        return URI.create(update.optString("url")).getPath().equals(path) ? update.optInt("app_file_size") : null;
    }

    /** The shop page, or the exchange records: this stand-in's shop has exchanged nothing. */
    synchronized String shopPage(String userId, String userName, boolean records) {
        Account a = accounts.get(userId);
        String name = userName == null ? "" : userName.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Shop</title></head><body>"
                + "<h1>" + (records ? "Exchange records" : "Shop") + "</h1>"
                + "<p>" + name + (a == null ? "" : ": balance " + a.total) + "</p>"
                + (records ? "<p>No exchanges yet.</p>" : "<p>Nothing to exchange yet.</p>")
                + "<p><a href=\"http://middle.com/?%7B%22act%22%3A2%7D\">Back</a> "
                + "<a href=\"http://middle.com/?%7B%22act%22%3A1%7D\">Leave the shop</a></p></body></html>";
    }

    private Account account(String userid) {
        Account a = accounts.get(userid);
        if (a == null) {
            a = new Account(userid);
            accounts.put(userid, a);
        }
        return a;
    }

    private JSONObject ad(String appKey) throws JSONException {
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getString("app_key").equals(appKey)) {
                return ads.getJSONObject(i);
            }
        }
        return null;
    }

    // the fields of StatusBean that tell the account and how many rewarded reports are left
    private JSONObject status(Account a, JSONObject r) throws JSONException {
        JSONObject rewards = data.getJSONObject("rewards");
        return r.put("userid", a.userid).put("invitation", a.redeemed == null ? 0 : 1)
                .put("unlock_remain", rewards.getJSONObject("2").getInt("limit") - count(a, 2))
                .put("openapp_remain", rewards.getJSONObject("5").getInt("limit") - count(a, 5))
                .put("download_remain", data.getInt("download_limit") - a.installed.size());
    }

    private JSONObject actionConfig(Account a, int id) throws JSONException {
        JSONObject reward = data.getJSONObject("rewards").getJSONObject(String.valueOf(id));
        return new JSONObject().put("action_id", id).put("is_first", count(a, id) == 0 ? 1 : 0)
                .put("reward", money(reward, "reward")).put("freward", money(reward, "freward"));
    }

    private static int count(Account a, int id) {
        Integer n = a.actions.get(id);
        return n == null ? 0 : n;
    }

    private static String code(Account a) {
        return Integer.toHexString(a.userid.hashCode()).toUpperCase();
    }

    private static BigDecimal money(JSONObject o, String key) throws JSONException {
        return new BigDecimal(o.get(key).toString());
    }

    private static JSONArray page(JSONArray all, int page, int limit) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i >= 0 && i < all.length() && i < page * limit; i++) {
            out.put(all.get(i));
        }
        return out;
    }
}
