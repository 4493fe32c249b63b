/*
 * Turns a JSON response holding errorCode and a result array into a list of FenLeiModel entries,
 * each with skuTypeId, skuTypeName, skuTypeImg and isLeaf as strings. An errorCode other than "0"
 * yields null.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.FenLeiModel;

public abstract class FenLeiCallback extends Callback<ArrayList<FenLeiModel>> {

    @Override
    public ArrayList<FenLeiModel> parseNetworkResponse(Response response, int id) throws Exception {

        // An OkHttp body can be read only once, so it is held as a string. An IOException here is
        // not caught below and leaves the method.
        String string = response.body().string();

        ArrayList<FenLeiModel> categories = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The list exists before errorCode is read. A JSONException after this point returns
            // whatever was added so far. For example, a third item without isLeaf gives a list of
            // two.
            categories = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    JSONObject job = (JSONObject) result.get(index);
                    FenLeiModel info = new FenLeiModel();
                    info.skuTypeId = job.getString("skuTypeId");
                    info.skuTypeName = job.getString("skuTypeName");
                    info.skuTypeImg = job.getString("skuTypeImg");
                    info.isLeaf = job.getString("isLeaf");
                    categories.add(info);
                }
            } else {
                // If errorMsg is absent, getString throws and the catch returns the empty list
                // instead of null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
}
