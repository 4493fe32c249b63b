package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns "" when errorCode is "0" and null for any other code. A body that is not valid JSON, or
 * has no errorCode or errorMsg, also returns null.
 */
public abstract class loginSmsCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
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
            status = null;
        }
        return status;
    }
}
