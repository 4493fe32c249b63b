/*
 * Parses an order submission reply into a submitTechOrderModel. success is read for every reply;
 * errorCode "1" adds errorMsg, "0" adds orderId, and any other code gives null. A body that is not
 * JSON returns the empty model made before parsing.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.submitTechOrderModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class submitTechOrderCallback extends Callback<submitTechOrderModel> {
    @Override
    public submitTechOrderModel parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        submitTechOrderModel model = null;
        try {
            model = new submitTechOrderModel();
            JSONObject jsonObject = new JSONObject(string);
            String errorCode = jsonObject.getString("errorCode");
            // success is read before the branch, so a reply without it throws here and returns the
            // model with no field set, whatever errorCode was.
            model.success = jsonObject.getString("success");
            if("1".equals(errorCode)){
                model.errorMsg = jsonObject.getString("errorMsg");
            }else if (errorCode != null && "0".equals(errorCode)) {

                model.orderId =MyUtils.JsonString(jsonObject,"orderId");

            } else {
                // Codes other than "0" and "1" return null, unless errorMsg is missing, which
                // throws first and returns the model with only success set.
                String errorMsg = jsonObject.getString("errorMsg");
                model = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}
