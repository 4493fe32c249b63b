/*
 * Turns a list of balance change records into getAmountInfo items, each with type, obtainAmount,
 * beforeAmount, afterAmount, orderId, remark, source, addTime and typeName as strings. It returns
 * null on a non-zero errorCode. A JSONException after the list is built returns it empty or partly
 * filled.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getAmountInfo;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getAmountInfoCallback extends Callback<ArrayList<getAmountInfo>> {
    @Override
    public ArrayList<getAmountInfo> parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read only once. An IOException from this read propagates to the caller.
        String string = response.body().string();
        ArrayList<getAmountInfo> records = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The list is allocated before errorCode is read. A response lacking errorCode or
            // result therefore yields an empty list, not null.
            records = new ArrayList<getAmountInfo>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    // An element that is not an object throws ClassCastException, which escapes
                    // the JSONException catch.
                    JSONObject job = (JSONObject) result.get(index);
                    getAmountInfo info = new getAmountInfo();
                    info.type = MyUtils.JsonString(job, "type");
                    info.obtainAmount = MyUtils.JsonString(job, "obtainAmount");
                    // Amounts stay the strings the server sent, so no number format checking
                    // happens in this method.
                    info.beforeAmount = MyUtils.JsonString(job, "beforeAmount");
                    info.afterAmount = MyUtils.JsonString(job, "afterAmount");
                    info.orderId = MyUtils.JsonString(job, "orderId");
                    info.remark = MyUtils.JsonString(job, "remark");
                    info.source = MyUtils.JsonString(job, "source");
                    info.addTime = MyUtils.JsonString(job, "addTime");
                    info.typeName = MyUtils.JsonString(job, "typeName");

                    records.add(info);
                }
            } else {
                // If errorMsg is absent, the exception is caught and the empty list is returned in
                // place of null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }
}
