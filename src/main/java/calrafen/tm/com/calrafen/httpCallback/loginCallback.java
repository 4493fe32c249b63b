/*
 * Parses a login reply whose fields sit at the top level of the JSON object rather than under
 * "result". On errorCode "0" it returns a loginModel holding memberId, tokening, hxUserName and
 * hxPassword; another code that comes with an errorMsg gives null.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.loginModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class loginCallback extends Callback<loginModel>{
    @Override
    public loginModel parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        loginModel loginModel = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Created only after the body parses as JSON, so a non-JSON body returns null, while a
            // reply without errorCode returns this model with no field set.
            loginModel = new loginModel();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                loginModel.memberId = MyUtils.JsonString(jsonObject, "memberId");
                loginModel.tokening = MyUtils.JsonString(jsonObject, "tokening");
                loginModel.hxUserName = MyUtils.JsonString(jsonObject, "hxUserName");
                loginModel.hxPassword = MyUtils.JsonString(jsonObject, "hxPassword");
            } else {
                String errorMsg = jsonObject.getString("errorMsg");
                loginModel = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginModel;
    }
}
