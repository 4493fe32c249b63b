/*
 * Turns a news response of errorCode plus a result array into getNewsInfoModel entries, each with
 * newsId, newsTopic, newsIntroduc, addTime, isRead, newsContent and advertiseId as strings. It
 * returns null on a non-zero errorCode or a body that is not JSON.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getNewsInfoModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getNewsInfoCallback extends Callback<ArrayList<getNewsInfoModel>> {
    @Override
    public ArrayList<getNewsInfoModel> parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read once. An IOException from the read leaves the method, since only
        // JSONException is caught.
        String string = response.body().string();
        ArrayList<getNewsInfoModel> newsList = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The list exists before errorCode is read. A missing errorCode or result key returns
            // an empty list, and an error partway through returns the earlier items.
            newsList = new ArrayList<getNewsInfoModel>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    // An element that is not an object throws ClassCastException, which this
                    // method does not catch.
                    JSONObject job = (JSONObject) result.get(index);
                    getNewsInfoModel info = new getNewsInfoModel();
                    info.newsId = MyUtils.JsonString(job, "newsId");
                    info.newsTopic = MyUtils.JsonString(job, "newsTopic");
                    info.newsIntroduc = MyUtils.JsonString(job, "newsIntroduc");
                    info.addTime = MyUtils.JsonString(job, "addTime");

                    // isRead is kept as the raw string sent, not converted to a boolean.
                    info.isRead = MyUtils.JsonString(job, "isRead");
                    info.newsContent = MyUtils.JsonString(job, "newsContent");
                    info.advertiseId = MyUtils.JsonString(job, "advertiseId");
                    newsList.add(info);
                }
            } else {
                // A missing errorMsg throws, so the empty list is returned instead of null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return newsList;
    }
}
