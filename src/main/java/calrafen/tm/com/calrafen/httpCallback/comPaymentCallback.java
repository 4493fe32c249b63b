/*
 * Returns the server's errorMsg for a payment call whatever errorCode holds. It falls back to an
 * empty string when the body is not JSON or either key is missing.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class comPaymentCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String str = response.body().string();
        String errorMsg = "";
        try {
            JSONObject jsonObject = new JSONObject(str);
            String errorCode = jsonObject.getString("errorCode");
            // errorCode is read first. A missing errorCode throws before this line, so the empty
            // string is returned even when errorMsg is present.
            errorMsg = jsonObject.getString("errorMsg");
            if (errorCode != null
                    && "0".equals(errorCode)) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMsg;
    }
}
