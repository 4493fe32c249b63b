/*
 * Stand-in backend, start and account: update info and APK, SMS codes, login, WeChat login,
 * the member's profile, certifications, pay password, the agent areas and the pages WebActivity opens.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class AccountApi {
    /** the profile fields getPersonInfo sends, all as strings */
    static final List<String> PROFILE = Arrays.asList("head", "amount", "nickName", "starLevel",
            "isZmCertification", "isJNCertification", "isWbCertification", "isMbCertification",
            "isSmCertification", "isAgent", "city", "birthday", "mobile", "noticeCount", "withdraw_poundage",
            "withdraw_line", "levelId", "countAllService", "countAllDemand", "countTech",
            "merchantsCertificationStatus");
    /** the prefix of the SMS code sent for the pay password (loginSms type 1) */
    static final String PAY = "pay";

    static void register(StandInServer server) {
        Store store = server.store;

        server.route("/mnt/upload/app/", request -> {
            JSONObject update = store.seed.getJSONObject("update");
            String name = request.path.substring("/mnt/upload/app/".length());
            if (name.equals(update.getString("apkName"))) {
                byte[] apk = ("stand-in apk, version " + update.get("version")).getBytes(StandardCharsets.UTF_8);
                return Arrays.copyOf(apk, Math.max(apk.length, update.optInt("apkSize")));
            }
            return name.equals(update.getString("fileName")) ? new JSONObject(update.toString()) : null;
        });

        server.route("/picture/uploadImg.html", request -> {
            if (request.files.isEmpty()) {
                return Store.error("1", "没有文件");
            }
            String fileName = store.nextId() + ".jpg";
            store.uploads.put(fileName, request.files.values().iterator().next());
            JSONObject reply = Store.ok();
            reply.put("fileName", fileName);
            reply.put("preLink", "https://" + request.host + "/mnt/upload/file/");
            return reply;
        });

        server.route("/mnt/upload/file/", request -> {
            String name = request.path.substring("/mnt/upload/file/".length());
            byte[] file = store.uploads.get(name);
            if (file != null || !name.startsWith("seed-")) {
                return file;
            }
            try (InputStream in = Store.class.getResourceAsStream("/seed.png")) {
                return Store.readAll(in);
            }
        });

        server.route("/palm/loginSms.html", request -> {
            if (request.param("mobile").length() != 11) {
                return Store.error("1", "手机号不正确");
            }
            store.sendSmsCode(("1".equals(request.param("type")) ? PAY : "") + request.param("mobile"));
            return Store.ok();
        });

        server.route("/palm/login.html", request -> {
            String mobile = request.param("mobile");
            if (!store.checkSmsCode(mobile, request.param("mobileCode"))) {
                return Store.error("1", "验证码错误");
            }
            JSONObject member = store.find("members", "mobile", mobile);
            if (member == null) {
                member = newMember(store, mobile);
            }
            if ("1".equals(request.param("type"))) {
                member.put("openId", request.param("openId"));
                member.put("nickName", request.param("wxName"));
                member.put("head", request.param("head"));
                member.put("city", request.param("city"));
                member.put("sex", request.param("sex"));
            }
            return session(store, member);
        });

        server.route("/palm/loginWX.html", request -> {
            JSONObject member = store.find("members", "openId", request.param("openId"));
            return member == null ? Store.error("2", "未绑定手机") : session(store, member);
        });

        server.route("/palm/getPersonInfo.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            JSONObject reply = Store.ok();
            String memberId = member.getString("memberId");
            member.put("countTech", String.valueOf(store.findAll("skills", "memberId", memberId).size()));
            member.put("countAllDemand", String.valueOf(store.findAll("demands", "memberId", memberId).size()));
            member.put("countAllService", String.valueOf(store.findAll("orders", "providerId", memberId).size()));
            int unread = 0;
            for (JSONObject notice : store.findAll("notices", "memberId", memberId)) {
                unread += "Y".equals(notice.optString("isRead")) ? 0 : 1;
            }
            member.put("noticeCount", String.valueOf(unread));
            for (String field : PROFILE) {
                reply.put(field, member.optString(field));
            }
            return reply;
        });

        server.route("/palm/getTechCertifiInfo.html", BrowseApi.signedIn(store, (request, member) -> {
            List<JSONObject> rows = store.findAll("techCertifis", "memberId", member.getString("memberId"));
            Collections.reverse(rows);
            return Store.result(Store.page(rows, request));
        }));

        server.route("/palm/setTechCertifi.html", BrowseApi.signedIn(store, (request, member) -> {
            JSONObject record = BrowseApi.add(store, "techCertifis", "certifiId", member.getString("memberId"),
                    "auditState", "0", "auditNotes", "");
            for (String field : new String[]{"techName", "realName", "techNum", "techInstructions", "certifiPositivePhoto",
                    "certifiBackPhoto", "handhCertifiPhoto"}) {
                record.put(field, request.param(field));
            }
            return BrowseApi.done("提交成功");
        }));

        server.route("/palm/realNamezhima.html", BrowseApi.signedIn(store, (request, member) -> certify(member, "isZmCertification")));

        server.route("/palm/realNameAuto.html", BrowseApi.signedIn(store, (request, member) -> certify(member, "isSmCertification")));

        server.route("/palm/setPayPwd.html", BrowseApi.signedIn(store, (request, member) -> {
            if (!store.checkSmsCode(PAY + member.getString("mobile"), request.param("mobileCode"))) {
                return Store.error("1", "验证码错误");
            }
            member.put("payPwd", request.param("password"));
            return Store.ok();
        }));

        server.route("/palm/getAreaAgent.html", request -> Store.result(store.seed.getJSONObject("areaAgent")));

        // ---- the pages WebActivity opens ----

        server.route("/palm/article/", request -> {
            String id = request.path.split("/")[3];
            if (!"list.html".equals(id)) {
                return article(store, id);
            }
            StringBuilder list = new StringBuilder();
            for (JSONObject article : store.table("articles")) {
                list.append("<p><a href=\"/palm/article/").append(article.getString("articleId")).append("/detail.html\">")
                        .append(article.getString("title")).append("</a></p>");
            }
            return html("帮助", list.toString());
        });

        server.route("/palm/aboutwe.html", request -> article(store, "1"));

        server.route("/palm/news/detail.html", request -> {
            JSONObject notice = store.find("notices", "noticeId", request.param("id"));
            if (notice == null) {
                return null;
            }
            notice.put("isRead", "Y");
            return html(notice.getString("title"), "<p>" + notice.optString("addTime") + "</p><p>" + notice.getString("content") + "</p>");
        });

        server.route("/palm/weiboOAuth2.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return html("微博认证", "<p>登录已过期，请重新登录</p>");
            }
            member.put("isWbCertification", "Y");
            return html("微博认证", "<p>微博认证成功</p>");
        });
    }

    private static JSONObject certify(JSONObject member, String flag) throws JSONException {
        member.put(flag, "Y");
        return BrowseApi.done("认证成功");
    }

    private static String article(Store store, String id) throws JSONException {
        JSONObject article = store.find("articles", "articleId", id);
        return article == null ? null : html(article.getString("title"), "<p>" + article.getString("content") + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    /** a new member for the mobile, with the seed's defaults */
    static JSONObject newMember(Store store, String mobile) throws JSONException {
        JSONObject member = new JSONObject(store.seed.getJSONObject("memberDefaults").toString());
        String memberId = store.nextId();
        member.put("memberId", memberId);
        member.put("mobile", mobile);
        member.put("nickName", "用户" + mobile.substring(mobile.length() - 4));
        member.put("hxUserName", "hx" + memberId);
        member.put("hxPassword", store.randomToken());
        store.table("members").add(member);
        BrowseApi.notice(store, memberId, "1", "欢迎加入", "欢迎使用，完成认证后即可发布技能、接单赚钱。");
        return member;
    }

    /** a new session for the member */
    private static JSONObject session(Store store, JSONObject member) throws JSONException {
        member.put("tokening", store.randomToken());
        JSONObject reply = Store.ok();
        for (String field : new String[]{"memberId", "tokening", "hxUserName", "hxPassword"}) {
            reply.put(field, member.getString(field));
        }
        return reply;
    }
}
