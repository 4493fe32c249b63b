/*
 * Stand-in backend: orders, payment, reviews, wallet, withdrawals, payout accounts, invitations.
 * Order "status" (sent as orderState): 0 unpaid, 1 paid (awaiting acceptance), 2 accepted (awaiting
 * service), 3 served (awaiting confirmation), 4 confirmed (awaiting the buyer's review), 5 reviewed
 * (awaiting the provider's review), 6 done, 8 cancelled or rejected. Only the wallet pays here:
 * WeChat Pay and Alipay get what they need to start, and the order stays unpaid.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Registers the order, payment, wallet, withdrawal, payout-account and invitation routes.
 * setOrderStatus walks MOVES and acts on the first row whose type, current status and allowed
 * party all match the request. When that row changes the status, state sets it and adds a type "2"
 * notice for the other party. Every balance change goes through move, which works in whole cents
 * and appends an amountRecords row.
 */
class OrderApi {
    /** setOrderStatus: type, state before, state after, who may ("b" buyer, "p" provider, "" either), reply */
    private static final String[][] MOVES = {
            {"8", "0", "8", "b", "订单已取消"}, {"0", "8", "8", "", "删除成功"}, {"1", "1", "2", "p", "接单成功"},
            {"7", "1", "8", "p", "已拒绝接单"}, {"2", "2", "3", "p", "服务已完成"}, {"3", "3", "4", "b", "已确认服务"},
            {"4", "4", "5", "b", "评价成功"}, {"5", "5", "6", "p", "评价成功"}};
    private static final String[] STATES = {"待支付", "已支付，待接单", "已接单，待服务", "服务已完成，待确认",
            "已确认服务，待评价", "买家已评价", "已完成", "", "已取消"};
    /** the Alipay signing key the app is handed (made once per run) */
    private static String alipayKey;

    static void register(StandInServer server) {
        Store store = server.store;

        server.route("/palm/submitTechOrder.html", request -> {
            JSONObject member = store.member(request);
            JSONObject skill = store.find("skills", "technicalId", request.param("technicalId"));
            JSONObject reply = member == null ? Store.expired() : skill == null ? Store.error("1", "该服务不存在") : Store.ok();
            reply.put("success", String.valueOf(member != null && skill != null));
            if (member == null || skill == null) {
                return reply;
            }
            long price = cents(request.param("priceServer").isEmpty() ? skill.optString("price") : request.param("priceServer"));
            int num = Math.max(1, Store.parseInt(request.param("techNum"), 1));
            JSONObject order = copy(request, new JSONObject(), "technicalId", "levelMessage", "serverTime", "latitude",
                    "location", "deliveryAddrId");
            put(order, "orderId", store.nextId(), "memberId", member.getString("memberId"), "providerId",
                    skill.optString("memberId"), "status", "0", "price", money(price), "techNum", String.valueOf(num),
                    "amount", money(price * num), "typeName", skill.optString("typeName"), "unit", skill.optString("unit"),
                    "serverWay", skill.optString("serverWay", skill.optString("serviceWay")),
                    "defaultImg", skill.optString("imageOne"), "addTime", now());
            store.table("orders").add(order);
            reply.put("orderId", order.getString("orderId"));
            return reply;
        });

        server.route("/palm/callQBPayment.html", request -> {
            JSONObject member = payer(store, request);
            JSONObject order = unpaid(store, member, request);
            if (order == null) {
                return member == null ? Store.expired() : Store.error("1", "订单不存在或已支付");
            }
            String payPwd = member.optString("payPwd");
            if (payPwd.isEmpty()) {
                return Store.error("2", "请先设置支付密码");
            } else if (!payPwd.equals(request.param("password"))) {
                return Store.error("3", "支付密码错误");
            } else if (cents(member.optString("amount")) < cents(order.getString("amount"))) {
                return Store.error("4", "余额不足");
            }
            move(store, member, -cents(order.getString("amount")), "0", order.getString("orderId"));
            state(store, order, "1", order.getString("providerId"));
            return Store.error("0", "支付成功");
        });

        server.route("/palm/callWXPayment.html", request -> {
            JSONObject order = unpaid(store, payer(store, request), request);
            if (order == null) {
                return Store.error("1", "订单不存在或已支付");
            }
            // The prepay id is built here from the order id and a random token, whereas in WeChat
            // Pay a prepay id comes from its unified order call.
            JSONObject pay = put(new JSONObject(), "appid", store.seed.getJSONObject("payConfig").getString("wxAppId"),
                    "partnerid", store.seed.getJSONObject("payConfig").getString("wxPartnerId"),
                    "prepayid", "wx" + order.getString("orderId") + store.randomToken(), "packages", "Sign=WXPay",
                    "nonceStr", store.randomToken(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign is an uppercase MD5 of this JSON text with no merchant key, unlike WeChat
            // Pay, which signs the sorted key=value pairs with the merchant's API key appended.
            pay.put("sign", String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest(pay.toString().getBytes(StandardCharsets.UTF_8)))));
            return Store.result(pay);
        });

        server.route("/palm/callZFBPayment.html", request -> {
            JSONObject order = unpaid(store, payer(store, request), request);
            if (order == null) {
                return Store.error("1", "订单不存在或已支付");
            }
            synchronized (OrderApi.class) {
                if (alipayKey == null) {
                    KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
                    keys.initialize(2048);
                    alipayKey = Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded());
                }
            }
            return put(Store.ok(), "out_trade_no", order.getString("orderId"), "subject", order.optString("typeName"),
                    "body", order.optString("typeName") + " x" + order.optString("techNum"),
                    "total_fee", order.getString("amount"),
                    "notify_url", store.seed.getJSONObject("payConfig").getString("alipayNotifyUrl"),
                    "private_key", alipayKey, "app_id", store.seed.getJSONObject("payConfig").getString("alipayAppId"));
        });

        server.route("/palm/getOrderList.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            boolean buyer = "0".equals(request.param("type"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject order : store.findAll("orders", buyer ? "memberId" : "providerId", member.getString("memberId"))) {
                String state = order.getString("status");
                if (!order.has(buyer ? "buyerDeleted" : "providerDeleted")
                        && ("9".equals(request.param("orderState")) || state.equals(request.param("orderState")))) {
                    JSONObject other = person(store, order.optString(buyer ? "providerId" : "memberId"));
                    rows.add(put(new JSONObject(order.toString()), "orderState", state, "allAmount", order.getString("amount"),
                            "nickName", other.optString("nickName"), "head", other.optString("head"),
                            "mobile", other.optString("mobile")));
                }
            }
            return newest(rows, request);
        });

        server.route("/palm/setOrderStatus.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            JSONObject order = store.find("orders", "orderId", request.param("orderId"));
            String me = member.getString("memberId");
            for (String[] move : MOVES) {
                if (order == null || !move[0].equals(request.param("type")) || !move[1].equals(order.optString("status"))) {
                    continue;
                }
                boolean buyer = me.equals(order.getString("memberId"));
                boolean provider = me.equals(order.getString("providerId"));
                if (!("b".equals(move[3]) ? buyer : "p".equals(move[3]) ? provider : buyer || provider)) {
                    continue;
                }
                String other = order.getString(buyer ? "providerId" : "memberId");
                if ("0".equals(move[0])) {
                    order.put(buyer ? "buyerDeleted" : "providerDeleted", "Y");
                } else if ("7".equals(move[0])) {
                    move(store, person(store, other), cents(order.getString("amount")), "4", order.getString("orderId"));
                } else if ("3".equals(move[0])) {
                    move(store, person(store, other), cents(order.getString("amount")), "1", order.getString("orderId"));
                    order.put("confirmTime", now());
                } else if ("4".equals(move[0])) {
                    StringBuilder images = new StringBuilder();
                    for (String image : new String[]{"imgOne", "imgTwo", "imgThree", "imgFour"}) {
                        images.append(request.param(image).isEmpty() ? "" : (images.length() > 0 ? "," : "") + request.param(image));
                    }
                    put(order, "commentStar", request.param("score"), "commentContent", request.param("commentContent"),
                            "commentImages", images.toString(), "commentTime", now());
                } else if ("5".equals(move[0])) {
                    put(order, "buyerStar", request.param("score"), "buyerComment", request.param("commentContent"));
                }
                if (!move[1].equals(move[2])) {
                    state(store, order, move[2], other);
                }
                return Store.error("0", move[4]);
            }
            return Store.error("1", "订单状态已变更");
        });

        server.route("/palm/getAmountInfo.html", request -> mine(store, request, "amountRecords"));

        server.route("/palm/getWithdrawalList.html", request -> mine(store, request, "withdrawals"));

        server.route("/palm/comPayment.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            long amount = cents(request.param("amount"));
            boolean account = false;
            for (JSONObject row : store.findAll("accounts", "memberId", member.getString("memberId"))) {
                account |= row.optString("alipayAccount").equals(request.param("account"));
            }
            String password = request.param("password");
            if (!account && (password.isEmpty() || request.param("account").isEmpty())) {
                return Store.error("1", "请选择您的提现账号");
            } else if (!password.isEmpty() && !password.equals(member.optString("payPwd"))) {
                return Store.error("3", "支付密码错误");
            } else if (amount <= 0 || amount < cents(member.optString("withdraw_line"))) {
                return Store.error("1", "至少提现" + member.optString("withdraw_line") + "元");
            } else if (amount > cents(member.optString("amount"))) {
                return Store.error("1", "余额不足");
            }
            long poundage = new BigDecimal(member.optString("withdraw_poundage", "0")).multiply(BigDecimal.valueOf(amount))
                    .setScale(0, RoundingMode.HALF_UP).longValue();
            String withdrawalNum = store.nextId();
            move(store, member, -amount, "3", "");
            store.table("withdrawals").add(put(new JSONObject(), "withdrawalNum", withdrawalNum,
                    "memberId", member.getString("memberId"), "withdrawalAmount", money(amount), "poundage", money(poundage),
                    "realAmount", money(amount - poundage), "account", request.param("account"),
                    "payStatus", request.param("payStatus"), "auditState", "0", "addTime", now()));
            return Store.error("0", "提现申请已提交");
        });

        server.route("/palm/setEcAccountManage.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            String memberId = member.getString("memberId");
            if ("1".equals(request.param("type"))) {
                store.table("accounts").add(put(copy(request, new JSONObject(), "name", "alipayAccount", "cardNumber"),
                        "accountId", store.nextId(), "memberId", memberId, "addTime", now()));
            } else if ("2".equals(request.param("type"))) {
                store.table("accounts").removeIf(row -> memberId.equals(row.optString("memberId"))
                        && request.param("accountId").equals(row.optString("accountId")));
            }
            return Store.result(Store.page(store.findAll("accounts", "memberId", memberId), request));
        });

        server.route("/palm/getMyMemberInvited.html", request -> {
            JSONObject member = store.member(request);
            if (member == null) {
                return Store.expired();
            }
            String today = now();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject invitation : store.findAll("invitations", "memberId", member.getString("memberId"))) {
                JSONObject demand = store.find("demands", "demandId", invitation.optString("demandId"));
                demand = demand == null ? new JSONObject() : demand;
                String endTime = demand.optString("endTime");
                String winUser = !endTime.isEmpty() && endTime.compareTo(today) < 0 ? "4" : invitation.optString("status", "0");
                JSONObject owner = person(store, demand.optString("memberId"));
                if (winUser.equals(request.param("winUser"))) {
                    rows.add(put(new JSONObject(), "invitedId", invitation.getString("invitedId"),
                            "demandId", invitation.optString("demandId"), "price", invitation.optString("price"),
                            "addTime", invitation.optString("addTime"), "endTime", endTime,
                            "nickName", owner.optString("nickName"), "head", owner.optString("head"),
                            "hxUserName", owner.optString("hxUserName"), "skuTypeImg", demand.optString("skuTypeImg"),
                            "skuTypeName", BrowseApi.category(store, demand.optString("skuTypeId")).optString("skuTypeName"), "winUser", winUser));
                }
            }
            return newest(rows, request);
        });

        server.route("/palm/setInvitedStatus.html", request -> invitation(store, request, "status", "1", "应邀成功"));

        server.route("/palm/setInvitedPrice.html", request -> invitation(store, request, "price", request.param("price"), "修改成功"));
    }

    /** sets the field of the member's own invitation */
    private static JSONObject invitation(Store store, Request request, String field, String value, String message) throws JSONException {
        JSONObject member = store.member(request);
        JSONObject invitation = store.find("invitations", "invitedId", request.param("invitedId"));
        if (member == null) {
            return Store.expired();
        } else if (invitation == null || !member.getString("memberId").equals(invitation.optString("memberId"))) {
            return Store.error("1", "邀请不存在");
        }
        invitation.put(field, value);
        return Store.error("0", message);
    }

    /** the payer of a pay call, which sends its tokening but no memberId */
    private static JSONObject payer(Store store, Request request) {
        return request.param("tokening").isEmpty() ? null : store.find("members", "tokening", request.param("tokening"));
    }

    /** the member's unpaid order named by the request, or null */
    private static JSONObject unpaid(Store store, JSONObject member, Request request) {
        JSONObject order = store.find("orders", "orderId", request.param("orderId"));
        return member == null || order == null || !"0".equals(order.optString("status"))
                || !member.optString("memberId").equals(order.optString("memberId")) ? null : order;
    }

    /** moves the order to the state and tells the other party */
    private static void state(Store store, JSONObject order, String state, String to) throws JSONException {
        order.put("status", state);
        store.table("notices").add(put(new JSONObject(), "noticeId", store.nextId(), "memberId", to, "type", "2",
                "title", "订单消息", "content", "订单" + order.getString("orderId") + "（" + order.optString("typeName") + "）"
                        + STATES[Integer.parseInt(state)], "addTime", now(), "isRead", "N"));
    }

    /** adds cents to the member's balance and lists the change in the member's income and spending */
    private static void move(Store store, JSONObject member, long cents, String source, String orderId) throws JSONException {
        String before = money(cents(member.optString("amount")));
        member.put("amount", money(cents(before) + cents));
        store.table("amountRecords").add(put(new JSONObject(), "memberId", member.getString("memberId"),
                "type", cents > 0 ? "1" : "2", "obtainAmount", money(Math.abs(cents)), "beforeAmount", before,
                "afterAmount", member.getString("amount"), "orderId", orderId, "remark", "", "source", source,
                "addTime", now(), "typeName", ""));
    }

    /** the logged-in member's rows of the table, newest first, one page */
    private static JSONObject mine(Store store, Request request, String table) throws JSONException {
        JSONObject member = store.member(request);
        return member == null ? Store.expired() : newest(store.findAll(table, "memberId", member.getString("memberId")), request);
    }

    /** one page of the rows, newest (last added) first */
    static JSONObject newest(List<JSONObject> rows, Request request) throws JSONException {
        Collections.reverse(rows);
        return Store.result(Store.page(rows, request));
    }

    /** the member, or an empty record */
    static JSONObject person(Store store, String memberId) {
        JSONObject member = store.find("members", "memberId", memberId);
        return member == null ? new JSONObject() : member;
    }

    static JSONObject put(JSONObject record, String... fields) throws JSONException {
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        return record;
    }

    /** the request's parameters of those names into the record */
    static JSONObject copy(Request request, JSONObject record, String... names) throws JSONException {
        for (String name : names) {
            record.put(name, request.param(name));
        }
        return record;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** "12.5" is 1250 cents; not a number is 0 */
    static long cents(String amount) {
        try {
            return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
