/*
 * Reports the result of sending a skill message as a String: "" when errorCode is "0", and null
 * when another code comes with an errorMsg.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送技能消息的网络请求回调
 */

public abstract class setTechnicalMessageCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        // The catch leaves status as "", so a non-JSON body, or a non-zero code without errorMsg,
        // also returns "".
        String status = "";
        try {
            JSONObject jsonObject = new JSONObject(string);
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode == null || !"0".equals(errorCode)) {
                String errorMsg = jsonObject.getString("errorMsg");
                status = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
