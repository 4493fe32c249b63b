/*
 * Extracts the name and center of each sub-district and returns them as getAreaAgentModel items.
 * Unlike the other callbacks here, it checks no errorCode, so a failing response simply gives an
 * empty list.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getAreaAgentModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getAreaAgentCallback extends Callback<ArrayList<getAreaAgentModel>> {
    @Override
    public ArrayList<getAreaAgentModel> parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once. An IOException from the read is not caught.
        String string = response.body().string();
        ArrayList<getAreaAgentModel> areas = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            areas = new ArrayList<getAreaAgentModel>();
            // the sub-districts of the first district in result.districts
            JSONObject result = jsonObject.getJSONObject("result");
            JSONArray topDistricts = result.getJSONArray("districts");
            // get(0) on an empty districts array throws JSONException, so the method returns the
            // empty list created above.
            JSONObject firstDistrict = (JSONObject) topDistricts.get(0);
            JSONArray districts = firstDistrict.getJSONArray("districts");
            for (int j = 0; j < districts.length(); j++) {
                // A sub-district that is not an object throws ClassCastException, which is not
                // caught and leaves the method.
                JSONObject job = (JSONObject) districts.get(j);
                getAreaAgentModel info = new getAreaAgentModel();
                info.name = MyUtils.JsonString(job, "name");
                info.center = MyUtils.JsonString(job, "center");
                areas.add(info);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return areas;
    }
}
