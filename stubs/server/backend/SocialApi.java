/*
 * Stand-in backend: addresses, friends circle, topic comments, business opportunities, same-city
 * broadcast, likes, agents. memberPraise "state": 0 a member, 1 a topic comment, 2 a circle post;
 * "type": 0 like, 1 unlike.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class SocialApi {
    /** the fields of an address the app sends and reads */
    private static final String[] ADDRESS = {"deliveryReceiver", "deliveryMobile", "deliveryTel", "deliveryEmail",
            "provinceName", "cityName", "areaName", "deliveryAddress", "deliveryPost"};

    static void register(StandInServer server) {
        Store store = server.store;
        try {
            for (JSONObject agent : store.table("agents")) {
                agent(store.find("members", "memberId", agent.optString("memberId")), agent);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("stand-in seed: bad agent", e);
        }

        server.route("/palm/setAddress.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            String memberId = member.getString("memberId");
            List<JSONObject> mine = store.findAll("addresses", "memberId", memberId);
            JSONObject address = null;
            for (JSONObject row : mine) {
                address = request.param("deliveryAddrId").equals(row.optString("deliveryAddrId")) ? row : address;
            }
            String type = request.param("type");
            if ("A".equals(type)) {
                address = OrderApi.put(new JSONObject(), "deliveryAddrId", store.nextId(), "memberId", memberId,
                        "isDefault", mine.isEmpty() ? "Y" : "N");
                store.table("addresses").add(address);
                mine.add(address);
            }
            if (address != null && ("A".equals(type) || "U".equals(type))) {
                OrderApi.copy(request, address, ADDRESS);
            } else if (address != null && "D".equals(type)) {
                store.table("addresses").remove(address);
                mine.remove(address);
            }
            if (address != null && "Y".equals(request.param("isDefault")) && "AUS".contains(type) && !type.isEmpty()) {
                for (JSONObject row : mine) {
                    row.put("isDefault", row == address ? "Y" : "N");
                }
            }
            return Store.result(Store.page(mine, request));
        });

        server.route("/palm/getMemberCircle.html", request -> {
            JSONObject member = store.member(request);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject post : store.table("circle")) {
                JSONObject author = OrderApi.person(store, post.getString("memberId"));
                JSONArray images = new JSONArray();
                for (String image : post.optString("images").split(",")) {
                    if (!image.trim().isEmpty()) {
                        images.put(image.trim());
                    }
                }
                rows.add(praised(store, member, "2", post.getString("id"), OrderApi.put(new JSONObject(post.toString()),
                        "memberid", post.getString("memberId"), "nickName", author.optString("nickName"),
                        "head", author.optString("head"), "sex", author.optString("sex", "1")).put("imagesarr", images)));
            }
            return OrderApi.newest(rows, request);
        });

        server.route("/palm/saveMemberCircle.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            store.table("circle").add(OrderApi.put(OrderApi.copy(request, new JSONObject(), "content", "images", "latitude",
                    "longitude", "address"), "id", store.nextId(), "memberId", member.getString("memberId"), "addtime", OrderApi.now()));
            return Store.ok();
        });

        server.route("/palm/memberPraise.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            String memberId = member.getString("memberId");
            store.table("praises").removeIf(row -> memberId.equals(row.optString("memberId"))
                    && request.param("state").equals(row.optString("state")) && request.param("id").equals(row.optString("id")));
            if ("0".equals(request.param("type"))) {
                store.table("praises").add(OrderApi.copy(request, OrderApi.put(new JSONObject(), "memberId", memberId), "state", "id"));
            }
            return Store.ok();
        });

        server.route("/palm/getTopicComment.html", request -> {
            JSONObject member = store.member(request);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject comment : store.findAll("topicComments", "topicId", request.param("topiocId"))) {
                JSONObject author = OrderApi.person(store, comment.getString("commentMemberid"));
                rows.add(praised(store, member, "1", comment.getString("commentId"), OrderApi.put(new JSONObject(comment.toString()),
                        "nickName", author.optString("nickName"), "head", author.optString("head"))));
            }
            JSONObject reply = OrderApi.newest(rows, request);
            reply.put("commentlist", reply.remove("result"));
            return reply;
        });

        server.route("/palm/saveTopicComment.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            store.table("topicComments").add(OrderApi.put(new JSONObject(), "commentId", store.nextId(),
                    "topicId", request.param("topiocId"), "commentMemberid", member.getString("memberId"),
                    "commentContent", request.param("content"), "addtime", OrderApi.now()));
            return Store.ok();
        });

        server.route("/palm/getOpportunitySinks.html", request -> Store.result(new JSONArray(store.table("opportunities"))));

        server.route("/palm/getMemberinfoFromRadio.html", request -> {
            JSONObject member = store.find("members", "memberId", request.param("id"));
            if (member == null) {
                return Store.error("1", "用户不存在");
            }
            JSONArray technicals = new JSONArray();
            for (JSONObject skill : store.findAll("skills", "memberId", member.getString("memberId"))) {
                if (BrowseApi.approved(skill)) {
                    technicals.put(OrderApi.put(new JSONObject(), "technicalId", skill.optString("technicalId"),
                            "typeName", skill.optString("typeName"), "serviceIntroduce", skill.optString("serviceIntroduce")));
                }
            }
            JSONObject reply = praised(store, store.member(request), "0", member.getString("memberId"), Store.ok());
            reply.put("isPraise", reply.remove("praise"));
            reply.put("member", OrderApi.put(new JSONObject(), "head", member.optString("head"), "nickName", member.optString("nickName"),
                    "memberId", member.getString("memberId"), "sex", member.optString("sex", "1"), "city", member.optString("city", "??")));
            return reply.put("technicals", technicals);
        });

        server.route("/palm/getAgentInfo.html", request -> {
            JSONObject member = store.member(request);
            JSONObject agent = member == null ? null : store.find("agents", "memberId", member.getString("memberId"));
            if (agent == null) {
                return member == null ? Store.expired() : Store.error("1", "您还不是代理");
            }
            String city = agent.getString("city");
            String month = request.param("month").length() == 1 ? "0" + request.param("month") : request.param("month");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : store.table("orders")) {
                JSONObject provider = OrderApi.person(store, order.optString("providerId"));
                if (city.equals(provider.optString("city")) && !order.optString("confirmTime").isEmpty()
                        && order.optString("confirmTime").startsWith(
                        "1".equals(request.param("state")) ? request.param("year") + "-" + month : "")) {
                    rows.add(OrderApi.put(new JSONObject(), "nickName", provider.optString("nickName"), "head", provider.optString("head"),
                            "addTime", order.getString("confirmTime"), "allAmount", order.getString("amount"),
                            "memberId", provider.getString("memberId")));
                }
            }
            JSONObject reply = OrderApi.newest(rows, request);
            return OrderApi.put(reply, "first", OrderApi.person(store, agent.optString("parentId")).optString("nickName"),
                    "count", String.valueOf(store.findAll("agents", "parentId", member.getString("memberId")).size()),
                    "peoplecount", String.valueOf(store.findAll("members", "city", city).size()),
                    "addTime", agent.optString("addTime"), "city", city);
        });

        server.route("/palm/getSecondAgent.html", request -> agents(store, request));

        server.route("/palm/getAgentList.html", request -> agents(store, request));

        server.route("/palm/saveAgent.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            } else if (request.param("mobile").length() != 11 || request.param("city").isEmpty()) {
                return Store.error("1", "请填写手机号和归属城市");
            }
            JSONObject agent = store.find("members", "mobile", request.param("mobile"));
            agent = agent != null ? agent : AccountApi.newMember(store, request.param("mobile"));
            if (store.find("agents", "memberId", agent.getString("memberId")) != null) {
                return Store.error("1", "该用户已是代理");
            }
            store.table("agents").add(agent(agent, OrderApi.put(new JSONObject(), "memberId", agent.getString("memberId"),
                    "parentId", member.getString("memberId"), "levelId", "1", "levelName", "区代", "city", request.param("city"),
                    "center", request.param("center"), "addTime", OrderApi.now())));
            return Store.error("0", "添加成功");
        });
    }

    /** makes the member the agent the record says (getPersonInfo sends isAgent and levelId) */
    private static JSONObject agent(JSONObject member, JSONObject agent) throws JSONException {
        OrderApi.put(member, "isAgent", "Y", "levelId", agent.getString("levelId"));
        return agent;
    }

    /** the agents under the logged-in member, newest first */
    private static JSONObject agents(Store store, Request request) throws JSONException {
        JSONObject member = store.member(request);
        if (member == null) {
            return Store.expired();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject agent : store.findAll("agents", "parentId", member.getString("memberId"))) {
            JSONObject person = OrderApi.person(store, agent.getString("memberId"));
            rows.add(OrderApi.put(new JSONObject(agent.toString()), "head", person.optString("head"),
                    "nickName", person.optString("nickName"), "mobile", person.optString("mobile"), "district", agent.getString("city")));
        }
        return OrderApi.newest(rows, request);
    }

    /** the row with "praise" ("true" when the member likes the thing) and "numberOfPraise" */
    private static JSONObject praised(Store store, JSONObject member, String state, String id, JSONObject row) throws JSONException {
        int count = 0;
        boolean mine = false;
        for (JSONObject praise : store.findAll("praises", "id", id)) {
            if (state.equals(praise.optString("state"))) {
                count++;
                mine |= member != null && member.optString("memberId").equals(praise.optString("memberId"));
            }
        }
        return OrderApi.put(row, "praise", String.valueOf(mine), "numberOfPraise", String.valueOf(count));
    }
}
