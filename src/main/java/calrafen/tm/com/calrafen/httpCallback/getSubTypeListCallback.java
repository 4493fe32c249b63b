/*
 * Parses the result array into SkilsDetailListModel entries, each with a typeName, an isMulti flag
 * and a content list built from a comma-separated string. The list is returned when errorCode is
 * "0", and null for any other code.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.SkilsDetailListModel;

public abstract class getSubTypeListCallback extends Callback<ArrayList<SkilsDetailListModel>> {
    @Override
    public ArrayList<SkilsDetailListModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<SkilsDetailListModel> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray jsonArray=jsonObject.getJSONArray("result");

                for(int i=0;i<jsonArray.length();i++)
                {

                    JSONObject json = (JSONObject) jsonArray.get(i);
                    SkilsDetailListModel skilsDetailListModel=new SkilsDetailListModel();
                    skilsDetailListModel.typeName=json.getString("typeName");
                    skilsDetailListModel.isMulti=json.getString("isMulti");
                    // String.split drops trailing empty pieces: "red,blue" gives two entries,
                    // "red,blue," also gives two, and "" gives one empty entry. A missing
                    // typeName, isMulti or content key throws and stops the parse, keeping the
                    // earlier elements.
                    String[] arr = json.getString("content").split(",");
                    for (int h = 0; h < arr.length; h++) {
                        skilsDetailListModel.content.add(arr[h]);
                    }

                    data.add(skilsDetailListModel);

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
