/*
 * Reads a payment response whose result is a single JSON object and copies seven signing fields
 * into a callWXPaymentModel. It returns null when errorCode is not "0".
 */
package calrafen.tm.com.calrafen.httpCallback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.callWXPaymentModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class callWXPaymentCallBack extends Callback<callWXPaymentModel> {

    @Override
    public callWXPaymentModel parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once here. An IOException is not caught and propagates.
        String str = response.body().string();
        callWXPaymentModel payment = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The model is created before any key is read. A JSONException afterwards returns this
            // model with only the fields set before the failure.
            payment = new callWXPaymentModel();
            String errorCode = jsonObject.getString("errorCode");
            // The code is logged before the check, so failing codes also appear in the log.
            Log.e("parseNetworkResponse---zzzz", "" + errorCode);
            if (errorCode != null
                    && "0".equals(errorCode)) {
                // A missing or non-object result throws and yields the empty model, not null.
                JSONObject result = jsonObject.getJSONObject("result");
                payment.sign = MyUtils.JsonString(result, "sign");
                payment.appid = MyUtils.JsonString(result, "appid");
                payment.timestamp = MyUtils.JsonString(result, "timestamp");
                payment.packages = MyUtils.JsonString(result, "packages");
                payment.nonceStr = MyUtils.JsonString(result, "nonceStr");

                payment.partnerid = MyUtils.JsonString(result, "partnerid");
                payment.prepayid = MyUtils.JsonString(result, "prepayid");

            } else {
                // A missing errorMsg throws, so the empty model is returned in place of null.
                jsonObject.getString("errorMsg");

                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payment;
    }
}
