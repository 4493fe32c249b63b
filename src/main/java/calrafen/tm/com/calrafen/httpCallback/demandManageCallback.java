package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the server's errorMsg for demandManage, whatever errorCode is ("" if it is missing).
 */
public abstract class demandManageCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        String errorMsg = "";
        try {
            JSONObject jsonObject = new JSONObject(string);
            errorMsg = jsonObject.getString("errorMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMsg;
    }
}
