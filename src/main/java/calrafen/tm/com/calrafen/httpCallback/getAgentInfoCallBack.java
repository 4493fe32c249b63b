/*
 * Parses an agent response into a list holding one Ageorder. That Ageorder carries the top-level
 * "first" value and a list of Order entries built from the result array. The method returns null
 * when errorCode is not "0".
 */
package calrafen.tm.com.calrafen.httpCallback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.domain.wodedaili.Ageorder;
import calrafen.tm.com.calrafen.domain.wodedaili.Order;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getAgentInfoCallBack extends Callback<ArrayList<Ageorder>> {
    @Override
    public ArrayList<Ageorder> parseNetworkResponse(Response response, int id) throws Exception {
        String str = response.body().string();
        ArrayList<Ageorder> ageorderArrayList = null;
        // Both objects are made before the try and filled in place. The single Ageorder is
        // appended only after every order has been read.
        ArrayList<Order> orderArrayList = new ArrayList<>();
        Ageorder ageorder = new Ageorder();
        try {
            JSONObject jsonObject = new JSONObject(str);
            ageorderArrayList = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null
                    && "0".equals(errorCode)) {
                // Reads here use MyUtils.getString, not MyUtils.JsonString, so missing-key
                // handling follows that helper.
                ageorder.setFirst(MyUtils.getString(jsonObject, "first"));
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    JSONObject job = (JSONObject) result.get(index);
                    Order order = new Order();
                    order.setNickName(MyUtils.getString(job, "nickName"));
                    order.setHead(MyUtils.getString(job, "head"));
                    order.setAddTime(MyUtils.getString(job, "addTime"));
                    order.setAllAmount(MyUtils.getString(job, "allAmount"));
                    order.setMemberId(MyUtils.getString(job, "memberId"));
                    orderArrayList.add(order);
                    // Logs the running count on each pass. A result of three orders logs 1, 2 and
                    // then 3.
                    Log.e("data ","" +orderArrayList.size());
                }
                ageorder.setOlist(orderArrayList);
                // This add comes after the loop. A JSONException anywhere earlier, such as a
                // missing result array, returns an empty list rather than a partial Ageorder.
                ageorderArrayList.add(ageorder);
            } else {
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ageorderArrayList;
    }
}
