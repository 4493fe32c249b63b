/*
 * Stand-in backend: home feeds, categories, skill and demand details, messages, reports, favourites,
 * notices; and the helpers the routes share (rows with their member, filters, distance, time, notices).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class BrowseApi {
    static final List<String> IMAGES = Arrays.asList("imageOne", "imageTwo", "imageThree", "imageFour", "imageFive",
            "imageSix", "imageSeven", "imageEight", "imageNine");
    /** what publishDemand and publishTechnical store from their parameters */
    static final List<String> DEMAND = fields("skuTypeId serviceWay serviceTypeAll demandDetails latitude location "
            + "moneyReward demandEffDate genderRequire myService demandAddress");
    static final List<String> SKILL = fields("skuTypeId serviceWay serviceTime serviceTypeAll serviceIntroduce price unit "
            + "inventory latitude location serviceArea myService");
    /** what a row takes over from its member */
    static final String[] MEMBER = {"nickName", "head", "hxUserName", "starLevel", "sex", "isZmCertification",
            "isWbCertification", "isMbCertification", "isSmCertification", "merchantsCertificationStatus"};

    interface MemberRoute {
        Object answer(Request request, JSONObject member) throws Exception;
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.route("/palm/getDemandInfo.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject demand : store.table("demands")) {
                JSONObject row = demandRow(store, demand, request);
                if ("1".equals(request.param("type")) ? request.param("memberId").equals(demand.optString("memberId"))
                        : "0".equals(row.getString("status")) && inType(store, demand, request.param("skuTypeId"))
                        && way(demand, request.param("serviceWay")) && any(request.param("sex"), row.getString("sex"))) {
                    rows.add(row);
                }
            }
            return Store.result(Store.page(sorted(rows, request), request));
        });

        server.route("/palm/getTechnicalInfo.html", request -> {
            String type = request.param("type"), me = request.param("memberId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject skill : store.table("skills")) {
                JSONObject row = skillRow(store, skill, request);
                if ("1".equals(type) ? me.equals(skill.optString("memberId")) : "2".equals(type) ? "Y".equals(row.getString("isFavorite"))
                        : approved(skill) && inType(store, skill, request.param("skuTypeId")) && way(skill, request.param("serviceWay"))
                        && any(request.param("sex"), row.getString("sex"))
                        && any(request.param("isMbCertification"), row.getString("isMbCertification"))
                        && any(request.param("isJnCertification"), row.getString("isJnCertification"))) {
                    rows.add(row);
                }
            }
            return Store.result(Store.page(sorted(rows, request), request));
        });

        server.route("/palm/getTechnicalInfoDetail.html", request -> {
            JSONObject skill = store.find("skills", "technicalId", request.param("technicalId"));
            if (skill == null) {
                return Store.error("1", "技能不存在");
            }
            JSONObject reply = merge(Store.ok(), skillRow(store, skill, request));
            String[] from = {"imageOne", "imageTwo", "imageThree", "imageFour", "soldNumbe", "serviceWay", "serviceTime", "serviceIntroduce"};
            String[] to = {"imgOne", "imgTwo", "imgThree", "imgFour", "saleNum", "serverWay", "serverTime", "introduce"};
            for (int i = 0; i < from.length; i++) {
                reply.put(to[i], reply.getString(from[i]));
            }
            String typeAll = reply.getString("serviceTypeAll");
            reply.put("typeAll", new JSONArray(typeAll.isEmpty() ? "[]" : typeAll));
            return reply;
        });

        server.route("/palm/getTechnicalMessage.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject message : store.findAll("messages", "technicalId", request.param("technicalId"))) {
                rows.add(0, withMember(store, copy(message), message.optString("memberId")));
            }
            return Store.result(Store.page(rows, request));
        });

        server.route("/palm/setTechnicalMessage.html", signedIn(store, (request, member) -> {
            JSONObject skill = store.find("skills", "technicalId", request.param("technicalId"));
            if (skill == null) {
                return Store.error("1", "技能不存在");
            }
            add(store, "messages", "messageId", member.getString("memberId"), "technicalId", request.param("technicalId"),
                    "content", request.param("content"));
            notice(store, skill.optString("memberId"), "3", "新留言",
                    member.optString("nickName") + "在您的" + skill.optString("typeName") + "留言：" + request.param("content"));
            return Store.ok();
        }));

        server.route("/palm/getTechnicalComment.html", request -> {
            List<JSONObject> rows = new ArrayList<>();
            String[] images = {"commentImage", "commentImageTwo", "commentImageThree", "commentImageFour"};
            for (JSONObject order : reviews(store, request.param("technicalId"))) {
                JSONObject row = withMember(store, new JSONObject(), order.optString("memberId"));
                row.put("score", order.optString("commentStar"));
                row.put("commentContent", order.optString("commentContent"));
                row.put("addTime", order.optString("commentTime"));
                String[] urls = order.optString("commentImages").split(",");
                for (int i = 0; i < images.length; i++) {
                    row.put(images[i], i < urls.length ? urls[i] : "");
                }
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JSONObject row) -> row.optString("addTime")).reversed());
            return Store.result(Store.page(rows, request));
        });

        server.route("/palm/setFavorites.html", signedIn(store, (request, member) -> {
            String me = member.getString("memberId"), id = request.param("technicalId");
            JSONObject favorite = favorite(store, me, id);
            if ("0".equals(request.param("type")) && favorite == null) {
                add(store, "favorites", "favoriteId", me, "technicalId", id);
            } else if ("1".equals(request.param("type"))) {
                store.table("favorites").remove(favorite);
            }
            JSONObject reply = Store.ok();
            reply.put("favoriteNum", String.valueOf(store.findAll("favorites", "technicalId", id).size()));
            return reply;
        }));

        server.route("/palm/getMemberInvited.html", request -> {
            JSONObject demand = store.find("demands", "demandId", request.param("demandId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject invitation : store.findAll("invitations", "demandId", request.param("demandId"))) {
                JSONObject row = withMember(store, copy(invitation), invitation.optString("memberId"));
                JSONObject skill = offer(store, invitation.optString("memberId"), demand == null ? "" : demand.optString("skuTypeId"));
                row.put("demandDescribe", invitation.optString("description"));
                row.put("serverWay", skill.optString("serviceWay"));
                for (String field : new String[]{"technicalId", "typeName", "unit", "imageOne"}) {
                    row.put(field, skill.optString(field));
                }
                rows.add(0, row);
            }
            return Store.result(Store.page(rows, request));
        });

        server.route("/palm/setDemandInvited.html", signedIn(store, (request, member) -> {
            JSONObject demand = store.find("demands", "demandId", request.param("demandId"));
            if (demand == null || !open(demand)) {
                return Store.error("1", "需求已过期");
            }
            add(store, "invitations", "invitedId", member.getString("memberId"), "demandId", request.param("demandId"),
                    "price", request.param("price"), "description", request.param("demandDescribe"), "status", "0");
            notice(store, demand.optString("memberId"), "3", "有人抢单",
                    member.optString("nickName") + "抢了您的需求，报价" + request.param("price") + "元");
            return done("抢单成功");
        }));

        server.route("/palm/demandManage.html", signedIn(store, (request, member) -> {
            JSONObject demand = mine(store, "demands", "demandId", request.param("demandId"), member);
            if (demand == null) {
                return Store.error("1", "需求不存在");
            }
            if ("0".equals(request.param("type"))) {
                store.table("demands").remove(demand);
            }
            return done("操作成功");
        }));

        server.route("/palm/getNewsInfo.html", signedIn(store, (request, member) -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject notice : notices(store, member, request.param("type"))) {
                JSONObject row = new JSONObject();
                String[] from = {"noticeId", "title", "content", "content", "isRead", "addTime"};
                String[] to = {"newsId", "newsTopic", "newsIntroduc", "newsContent", "isRead", "addTime"};
                for (int i = 0; i < from.length; i++) {
                    row.put(to[i], notice.optString(from[i]));
                }
                row.put("advertiseId", "");
                rows.add(0, row);
            }
            return Store.result(Store.page(rows, request));
        }));

        server.route("/palm/popNotice.html", signedIn(store, (request, member) -> {
            store.table("notices").removeAll(notices(store, member, request.param("type")));
            return done("清空成功");
        }));

        server.route("/palm/getReportContent.html", request -> Store.result(new JSONArray(store.table("reportReasons"))));

        server.route("/palm/complainReport.html", signedIn(store, (request, member) -> {
            JSONObject report = add(store, "reports", "complaintId", member.getString("memberId"));
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                if (!Arrays.asList("sourceMobile", "token", "tokening").contains(param.getKey())) {
                    report.put(param.getKey(), param.getValue());
                }
            }
            return done("举报成功");
        }));

        server.route("/palm/getAdvertisementList.html", request -> Store.result(new JSONArray(store.table("ads"))));

        server.route("/palm/getSkuTypeList.html", request ->
                Store.result(new JSONArray(store.findAll("categories", "parentId", request.param("skuTypeParentId")))));

        server.route("/palm/getRidioList.html", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject item : store.table("ticker")) {
                rows.put(withMember(store, copy(item), item.optString("memberId")));
            }
            return Store.result(rows);
        });

        server.route("/palm/getTopic.html", request -> {
            List<JSONObject> topics = store.table("topics");
            return topics.isEmpty() ? Store.error("1", "暂无话题") : Store.result(topics.get(topics.size() - 1));
        });
    }

    // ---- rows ----

    static JSONObject demandRow(Store store, JSONObject demand, Request request) throws JSONException {
        JSONObject row = fill(withMember(store, copy(demand), demand.optString("memberId")), DEMAND);
        JSONObject category = category(store, demand.optString("skuTypeId"));
        fill(row, Arrays.asList("demandId", "addTime", "endTime"));
        row.put("skuTypeName", category.optString("skuTypeName"));
        row.put("skuTypeImg", category.optString("skuTypeImg"));
        row.put("distance", distance(demand, request));
        row.put("invitedCount", String.valueOf(store.findAll("invitations", "demandId", demand.optString("demandId")).size()));
        row.put("status", open(demand) ? "0" : "1");
        return row;
    }

    static JSONObject skillRow(Store store, JSONObject skill, Request request) throws JSONException {
        String id = skill.optString("technicalId");
        JSONObject row = fill(withMember(store, copy(skill), skill.optString("memberId")), SKILL);
        fill(row, Arrays.asList("technicalId", "typeName", "addTime", "status", "activationState", "remark"));
        row.put("soldNumbe", String.valueOf(store.findAll("orders", "technicalId", id).size()));
        row.put("favoriteNum", String.valueOf(store.findAll("favorites", "technicalId", id).size()));
        row.put("isFavorite", favorite(store, request.param("memberId"), id) == null ? "N" : "Y");
        row.put("mesNum", String.valueOf(store.findAll("messages", "technicalId", id).size()));
        double sum = 0;
        List<JSONObject> reviews = reviews(store, id);
        for (JSONObject order : reviews) {
            sum += number(order.optString("commentStar"));
        }
        row.put("star", reviews.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", sum / reviews.size()));
        row.put("distance", distance(skill, request));
        return row;
    }

    /** the row with its member's name, avatar, chat name, sex, age and certification flags */
    static JSONObject withMember(Store store, JSONObject row, String memberId) throws JSONException {
        JSONObject member = member(store, memberId);
        for (String field : MEMBER) {
            row.put(field, member.optString(field));
        }
        row.put("isJnCertification", member.optString("isJNCertification"));
        row.put("isRealName", member.optString("isSmCertification"));
        String birthday = member.optString("birthday");
        row.put("age", birthday.length() < 4 ? "" : String.valueOf(LocalDate.now().getYear() - Store.parseInt(birthday.substring(0, 4), 0)));
        return row;
    }

    /** newest first by default; descInfo 1 newest, 2 nearest, 3 most sold; moneyRewardQuery 1 highest reward */
    static List<JSONObject> sorted(List<JSONObject> rows, Request request) {
        Collections.reverse(rows);
        String desc = request.param("descInfo");
        Comparator<JSONObject> order = "1".equals(request.param("moneyRewardQuery")) ? by("moneyReward", -1)
                : "1".equals(desc) ? Comparator.comparing((JSONObject row) -> row.optString("addTime")).reversed()
                : "2".equals(desc) ? by("distance", 1) : "3".equals(desc) ? by("soldNumbe", -1) : null;
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private static Comparator<JSONObject> by(String field, int sign) {
        return Comparator.comparingDouble(row -> sign * number(row.optString(field)));
    }

    // ---- filters ----

    /** "9" or nothing is any */
    static boolean any(String filter, String value) {
        return filter.isEmpty() || "9".equals(filter) || filter.equals(value);
    }

    /** serviceWay filter 0 online (ways 3 online, 4 post), 1 offline (ways 1, 2) */
    static boolean way(JSONObject record, String filter) {
        String way = record.optString("serviceWay");
        return any(filter, "3".equals(way) || "4".equals(way) ? "0" : "1");
    }

    /** the record's category is the type or lies under it; "9" is any */
    static boolean inType(Store store, JSONObject record, String skuTypeId) {
        String type = record.optString("skuTypeId");
        return "9".equals(skuTypeId) || skuTypeId.equals(type) || skuTypeId.equals(category(store, type).optString("parentId"));
    }

    static boolean approved(JSONObject skill) {
        return "2".equals(skill.optString("status")) && "0".equals(skill.optString("activationState"));
    }

    static boolean open(JSONObject demand) {
        return "0".equals(demand.optString("status")) && now().compareTo(demand.optString("endTime")) <= 0;
    }

    /** the count of approved skills of the record's type, with an ok reply */
    static JSONObject techCount(Store store, JSONObject record) throws JSONException {
        int count = 0;
        for (JSONObject skill : store.table("skills")) {
            count += approved(skill) && inType(store, skill, record.optString("skuTypeId")) ? 1 : 0;
        }
        JSONObject reply = done("发布成功");
        reply.put("techCount", String.valueOf(count));
        return reply;
    }

    // ---- lookups ----

    static JSONObject member(Store store, String memberId) {
        JSONObject member = store.find("members", "memberId", memberId);
        return member == null ? new JSONObject() : member;
    }

    static JSONObject category(Store store, String skuTypeId) {
        JSONObject category = store.find("categories", "skuTypeId", skuTypeId);
        return category == null ? new JSONObject() : category;
    }

    /** the record of the table with that id if the member owns it, or null */
    static JSONObject mine(Store store, String table, String idField, String id, JSONObject member) {
        JSONObject record = store.find(table, idField, id);
        return record != null && record.optString("memberId").equals(member.optString("memberId")) ? record : null;
    }

    static JSONObject favorite(Store store, String memberId, String technicalId) {
        for (JSONObject favorite : store.findAll("favorites", "memberId", memberId)) {
            if (technicalId.equals(favorite.optString("technicalId"))) {
                return favorite;
            }
        }
        return null;
    }

    /** the reviewed orders of a skill */
    static List<JSONObject> reviews(Store store, String technicalId) {
        List<JSONObject> reviews = new ArrayList<>();
        for (JSONObject order : store.findAll("orders", "technicalId", technicalId)) {
            if (!order.optString("commentStar").isEmpty()) {
                reviews.add(order);
            }
        }
        return reviews;
    }

    /** the member's skill that answers a demand of that type: approved and of the type if there is one */
    static JSONObject offer(Store store, String memberId, String skuTypeId) {
        JSONObject offer = new JSONObject();
        for (JSONObject skill : store.findAll("skills", "memberId", memberId)) {
            if (offer.length() == 0 || approved(skill) && inType(store, skill, skuTypeId)) {
                offer = skill;
            }
        }
        return offer;
    }

    static List<JSONObject> notices(Store store, JSONObject member, String type) {
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject notice : store.findAll("notices", "memberId", member.optString("memberId"))) {
            if (type.equals(notice.optString("type"))) {
                notices.add(notice);
            }
        }
        return notices;
    }

    // ---- records and replies ----

    /** the route, answered only for the member whose session the request carries */
    static StandInServer.Route signedIn(Store store, MemberRoute route) {
        return request -> {
            JSONObject member = store.member(request);
            return member == null ? Store.expired() : route.answer(request, member);
        };
    }

    /** a new record of the table with a new id, the member and the time, and the given field/value pairs */
    static JSONObject add(Store store, String table, String idField, String memberId, String... pairs) throws JSONException {
        JSONObject record = new JSONObject();
        record.put(idField, store.nextId());
        record.put("memberId", memberId);
        record.put("addTime", now());
        for (int i = 0; i < pairs.length; i += 2) {
            record.put(pairs[i], pairs[i + 1]);
        }
        store.table(table).add(record);
        return record;
    }

    /** a notice to the member: type "1" system, "2" order, "3" interaction */
    static void notice(Store store, String memberId, String type, String title, String content) throws JSONException {
        add(store, "notices", "noticeId", memberId, "type", type, "title", title, "content", content, "isRead", "N");
    }

    static JSONObject done(String message) throws JSONException {
        return Store.error("0", message);
    }

    static JSONObject copy(JSONObject record) throws JSONException {
        return new JSONObject(record.toString());
    }

    static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
        return into;
    }

    /** every field there, as a string */
    static JSONObject fill(JSONObject row, List<String> fields) throws JSONException {
        for (String field : fields) {
            row.put(field, row.optString(field));
        }
        return row;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    /** km between the record and the request's latitude/location (longitude), or "" */
    static String distance(JSONObject record, Request request) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(record.optString("latitude")));
            double la2 = Math.toRadians(Double.parseDouble(request.param("latitude")));
            double lo = Math.toRadians(Double.parseDouble(record.optString("location")) - Double.parseDouble(request.param("location")));
            double cos = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(lo);
            return String.format(Locale.ROOT, "%.1fkm", 6371 * Math.acos(Math.min(1, cos)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.replace("km", ""));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static List<String> fields(String names) {
        List<String> fields = new ArrayList<>(Arrays.asList(names.split(" ")));
        fields.addAll(IMAGES);
        return fields;
    }
}
