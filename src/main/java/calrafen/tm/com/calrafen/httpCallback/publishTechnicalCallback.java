/*
 * Parses the reply to publishing a skill demand into a publishDemandModel carrying errorCode,
 * errorMsg and techCount as raw strings, leaving the caller to decide what the code means.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.publishDemandModel;

/**
 * 发布技能需求网络请求回调
 */

public abstract class publishTechnicalCallback extends Callback<publishDemandModel> {
    @Override
    public publishDemandModel parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        publishDemandModel model = null;
        try {
            // The model exists before parsing, so a non-JSON body still returns it empty. The keys
            // are read in order: if errorMsg is missing, for example, only errorCode is set.
            model = new publishDemandModel();
            JSONObject jsonObject = new JSONObject(string);
            model.errorCode = jsonObject.getString("errorCode");
            model.errorMsg = jsonObject.getString("errorMsg");
            model.techCount = jsonObject.getString("techCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }
}
