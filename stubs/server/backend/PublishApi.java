/*
 * Stand-in backend: the category tree, publishing skills and demands, my skills.
 * A new or changed skill waits for review (status "1"); the stand-in approves one when its record's
 * status is set to "2" (store.find("skills", "technicalId", id).put("status", "2")), or rejects it
 * with "3" and a "remark".
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

class PublishApi {
    static void register(StandInServer server) {
        Store store = server.store;

        server.route("/palm/getTypeList.html", request -> {
            JSONArray result = new JSONArray();
            for (JSONObject parent : store.findAll("categories", "parentId", "1")) {
                if (!"Y".equals(parent.optString("isLeaf"))) {
                    result.put(BrowseApi.copy(parent).put("skuTypeInfoView",
                            new JSONArray(store.findAll("categories", "parentId", parent.getString("skuTypeId")))));
                }
            }
            return Store.result(result);
        });

        server.route("/palm/getSubTypeList.html", request ->
                Store.result(new JSONArray(store.findAll("subTypes", "skuTypeId", request.param("skuTypeId")))));

        server.route("/palm/publishTechnical.html", BrowseApi.signedIn(store, (request, member) -> {
            JSONObject skill = BrowseApi.mine(store, "skills", "technicalId", request.param("technicalId"), member);
            if (skill == null) {
                skill = BrowseApi.add(store, "skills", "technicalId", member.getString("memberId"), "activationState", "0", "remark", "");
            }
            for (String field : BrowseApi.SKILL) {
                if (request.params.containsKey(field) || !skill.has(field)) {
                    skill.put(field, request.param(field));
                }
            }
            skill.put("typeName", BrowseApi.category(store, skill.getString("skuTypeId")).optString("skuTypeName"));
            skill.put("status", "1");
            return BrowseApi.techCount(store, skill);
        }));

        server.route("/palm/publishDemand.html", BrowseApi.signedIn(store, (request, member) -> {
            int days = Math.max(1, Store.parseInt(request.param("demandEffDate"), 1));
            JSONObject demand = BrowseApi.add(store, "demands", "demandId", member.getString("memberId"), "status", "0",
                    "endTime", LocalDate.now().plusDays(days - 1) + " 23:59");
            for (String field : BrowseApi.DEMAND) {
                demand.put(field, request.param(field));
            }
            return BrowseApi.techCount(store, demand);
        }));

        server.route("/palm/techManage.html", BrowseApi.signedIn(store, (request, member) -> {
            JSONObject skill = BrowseApi.mine(store, "skills", "technicalId", request.param("technicalId"), member);
            String type = request.param("type");
            if (skill == null) {
                return Store.error("1", "技能不存在");
            }
            if ("0".equals(type)) {
                store.table("skills").remove(skill);
            } else {
                skill.put("activationState", "1".equals(type) ? "1" : "0");
                if ("2".equals(type)) {
                    skill.put("status", "1");
                }
            }
            return BrowseApi.done("操作成功");
        }));
    }
}
