/*
 * Parses the withdrawal-account list into setEcAccountManageModel objects holding accountId, name,
 * alipayAccount, cardNumber and addTime, one per element of "result". Success means errorCode "0";
 * any other code logs errorMsg and returns null.
 */
package calrafen.tm.com.calrafen.httpCallback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.setEcAccountManageModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class setEcAccountManageCallBack extends Callback<ArrayList<setEcAccountManageModel>> {
    @Override
    public ArrayList<setEcAccountManageModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<setEcAccountManageModel> data = null;
        try {
            // The list is created before the JSON is parsed, so even a body that is not JSON
            // returns an empty list, not null.
            data = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(string);
            String errorCode = jsonObject.getString("errorCode");
            // org.json's getString throws when the key is missing, so a reply without errorCode
            // ends in the catch and returns the empty list.
            if (errorCode.equals("0")) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject resultObj = (JSONObject) result.get(i);
                    setEcAccountManageModel model = new setEcAccountManageModel();
                    model.accountId = MyUtils.JsonString(resultObj, "accountId");
                    model.name = MyUtils.JsonString(resultObj, "name");
                    model.alipayAccount = MyUtils.JsonString(resultObj, "alipayAccount");
                    model.cardNumber = MyUtils.JsonString(resultObj, "cardNumber");
                    model.addTime = MyUtils.JsonString(resultObj, "addTime");
                    data.add(model);
                }
            } else {
                String errorMsg = jsonObject.getString("errorMsg");
                // The message is logged under the tag "TAG" and then dropped; the caller sees only
                // null.
                Log.e("TAG", errorMsg);
                data = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
