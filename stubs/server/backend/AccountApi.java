/*
 * Stand-in backend, start and account: update info and APK, SMS codes, login, WeChat login,
 * the member's profile.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

class AccountApi {
    /** the profile fields getPersonInfo sends, all as strings */
    static final List<String> PROFILE = Arrays.asList("head", "amount", "nickName", "starLevel",
            "isZmCertification", "isJNCertification", "isWbCertification", "isMbCertification",
            "isSmCertification", "isAgent", "city", "birthday", "mobile", "noticeCount", "withdraw_poundage",
            "withdraw_line", "levelId", "countAllService", "countAllDemand", "countTech",
            "merchantsCertificationStatus");

    static void register(StandInServer server) {
        Store store = server.store;

        server.route("/mnt/upload/app/", request -> {
            JSONObject update = store.seed.getJSONObject("update");
            String name = request.path.substring("/mnt/upload/app/".length());
            if (name.equals(update.getString("apkName"))) {
                return ("stand-in apk, version " + update.get("version")).getBytes(StandardCharsets.UTF_8);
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
            reply.put("preLink", "http://" + request.host + "/mnt/upload/file/");
            return reply;
        });

        server.route("/mnt/upload/file/", request -> store.uploads.get(request.path.substring("/mnt/upload/file/".length())));

        server.route("/palm/loginSms.html", request -> {
            if (request.param("mobile").length() != 11) {
                return Store.error("1", "手机号不正确");
            }
            store.sendSmsCode(request.param("mobile"));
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
            for (String field : PROFILE) {
                reply.put(field, member.optString(field));
            }
            return reply;
        });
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
