/*
 * Turns a withdrawal-list reply into a list of getWithdrawalListModel, one per element of the
 * "result" array, with each field read through MyUtils.JsonString. The okhttputils library calls
 * parseNetworkResponse and passes its return value on. The caller gets the list when errorCode is
 * "0". It gets null when the body is not JSON, or when another code arrives with an errorMsg.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getWithdrawalListModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getWithdrawalListCallback extends Callback<ArrayList<getWithdrawalListModel>> {
    @Override
    public ArrayList<getWithdrawalListModel> parseNetworkResponse(Response response, int id) throws Exception {
        // string() reads the whole body in one go, and an OkHttp body can be read only once, so
        // all parsing works on this copy.
        String string = response.body().string();
        ArrayList<getWithdrawalListModel> data = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The list is created after the JSON parses but before errorCode is read, so a reply
            // with no errorCode or no result array returns this empty list rather than null.
            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject resultObj = (JSONObject) result.get(i);
                    getWithdrawalListModel list = new getWithdrawalListModel();
                    list.withdrawalNum = MyUtils.JsonString(resultObj, "withdrawalNum");
                    list.withdrawalAmount = MyUtils.JsonString(resultObj, "withdrawalAmount");
                    list.poundage = MyUtils.JsonString(resultObj, "poundage");
                    list.realAmount = MyUtils.JsonString(resultObj, "realAmount");
                    list.account = MyUtils.JsonString(resultObj, "account");
                    list.auditState = MyUtils.JsonString(resultObj, "auditState");
                    list.addTime = MyUtils.JsonString(resultObj, "addTime");
                    data.add(list);
                }
            } else {
                // If errorMsg is absent, getString throws before data is cleared, and the empty
                // list is returned.
                String errorMsg = jsonObject.getString("errorMsg");
                data = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
