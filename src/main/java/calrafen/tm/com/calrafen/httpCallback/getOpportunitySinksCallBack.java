/*
 * Parses a JSON response body into a list of SJH items for an okhttp-utils Callback, and leaves
 * onResponse and onError to subclasses. parseNetworkResponse reads the body and checks errorCode.
 * It then copies five string fields from each element of the result array into a new SJH through
 * MyUtils.getString. The list or null it returns is the result the library passes on to the
 * subclass.
 */
package calrafen.tm.com.calrafen.httpCallback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.domain.SJH.SJH;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getOpportunitySinksCallBack extends Callback<ArrayList<SJH>> {

    @Override
    public ArrayList<SJH> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<SJH> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            // If errorCode is "0", the filled list is returned. Any other code gives null. A body
            // that is not a JSON object fails before data is assigned, so it gives null too.
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray jsonArray=jsonObject.getJSONArray("result");
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    SJH sjh=new SJH();
                    sjh.setOpportunitySinksId(MyUtils.getString(json, "opportunitySinksId"));
                    sjh.setTitle(MyUtils.getString(json,"title"));
                    sjh.setIntroduction(MyUtils.getString(json,"introduction"));
                    sjh.setSmallImg(MyUtils.getString(json,"smallImg"));
                    sjh.setBigImg(MyUtils.getString(json,"bigImg"));
                    Log.e("sjh",""+sjh.getTitle());
                    data.add(sjh);
                    Log.e("data ",""+data.size());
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
