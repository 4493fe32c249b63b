/*
 * Maps a payment response into an AliPayModel, taking seven order and key fields from the top
 * level of the response rather than from a nested result. It returns null when errorCode is not
 * "0".
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.AliPayModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class callZFBPaymentCallback extends Callback<AliPayModel> {

    @Override
    public AliPayModel parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once here. An IOException propagates, because only JSONException is
        // caught.
        String str = response.body().string();
        AliPayModel orderModel = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The model exists before errorCode is read. A missing errorCode therefore returns an
            // empty model, and a JSONException after some setters have run returns a partly filled
            // one.
            orderModel = new AliPayModel();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null
                    && "0".equals(errorCode)) {
                orderModel.setOut_trade_no(MyUtils.JsonString(jsonObject, "out_trade_no"));
                orderModel.setSubject(MyUtils.JsonString(jsonObject, "subject"));
                orderModel.setBody(MyUtils.JsonString(jsonObject, "body"));
                orderModel.setTotal_fee(MyUtils.JsonString(jsonObject, "total_fee"));
                orderModel.setNotify_url(MyUtils.JsonString(jsonObject, "notify_url"));
                orderModel.setPrivate_key(MyUtils.JsonString(jsonObject, "private_key"));
                orderModel.setApp_id(MyUtils.JsonString(jsonObject, "app_id"));
            } else {
                // If errorMsg is absent, the exception is caught and the empty model is returned
                // rather than null.
                jsonObject.getString("errorMsg");

                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderModel;
    }
}
