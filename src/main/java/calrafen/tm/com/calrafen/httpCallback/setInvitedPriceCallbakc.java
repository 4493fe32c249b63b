/*
 * Hands the reply's errorMsg to the caller whatever errorCode holds. A body that is not JSON, or
 * one missing errorCode or errorMsg, makes getString throw and yields the empty string.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class setInvitedPriceCallbakc extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        String status = "";
        try {
            JSONObject jsonObject = new JSONObject(string);
            String errorCode = jsonObject.getString("errorCode");
            status = jsonObject.getString("errorMsg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

}
