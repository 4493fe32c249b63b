/*
 * Parses a response whose result array holds attachPath and picUrl pairs into getSkuTypeListModel
 * objects for subclasses of the okhttp-utils Callback. The list is returned when errorCode is "0",
 * and null for other codes.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getSkuTypeListModel;

public abstract class getSkuTypeListCallback extends Callback<ArrayList<getSkuTypeListModel>> {
    @Override
    public ArrayList<getSkuTypeListModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<getSkuTypeListModel> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray jsonArray=jsonObject.getJSONArray("result");

                for(int i=0;i<jsonArray.length();i++)
                {

                    JSONObject json = (JSONObject) jsonArray.get(i);
                    getSkuTypeListModel skuTypeList=new getSkuTypeListModel();
                    // Plain getString throws when a key is missing. So one element without
                    // attachPath or picUrl ends the loop, and the list is returned holding only
                    // the elements before it.
                    skuTypeList.attachPath=json.getString("attachPath");
                    skuTypeList.picUrl=json.getString("picUrl");
                    data.add(skuTypeList);

                }
            } else {
                jsonObject.getString("errorMsg");
                return null;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return data;
    }
}
