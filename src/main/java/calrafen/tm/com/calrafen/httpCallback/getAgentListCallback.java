/*
 * Parses a response of errorCode and a result array into getAgentListModel entries holding head,
 * nickname, mobile, levelName and addTime. It returns null on a non-zero errorCode or an
 * unparseable body. A missing errorCode or result key gives an empty list.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getAgentListModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getAgentListCallback extends Callback<ArrayList<getAgentListModel>> {
    @Override
    public ArrayList<getAgentListModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<getAgentListModel> agents = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The list exists before errorCode is read, which is why key errors after this point
            // give an empty list rather than null.
            agents = new ArrayList<getAgentListModel>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    // A non-object element throws ClassCastException, which is not caught and
                    // leaves the method.
                    JSONObject job = (JSONObject) result.get(index);
                    getAgentListModel info = new getAgentListModel();
                    info.head = MyUtils.JsonString(job, "head");
                    // The key nickName feeds the field nickname, so their spellings differ.
                    info.nickname = MyUtils.JsonString(job, "nickName");
                    info.mobile = MyUtils.JsonString(job, "mobile");
                    info.levelName = MyUtils.JsonString(job, "levelName");
                    info.addTime = MyUtils.JsonString(job, "addTime");
                    agents.add(info);
                }
            } else {
                // A missing errorMsg throws here, and the method then returns the empty list
                // instead of null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return agents;
    }
}
