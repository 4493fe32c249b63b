/*
 * Parses a list of messages into getTechnicalMessageModel objects for subclasses of the
 * okhttp-utils Callback. Each message has addTime, nickName, head and content. errorCode "0"
 * returns the list and another code returns null. A body that is not JSON also returns null, since
 * data is assigned only after the body parses.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getTechnicalMessageModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getTechnicalMessageModelCallback extends Callback<ArrayList<getTechnicalMessageModel>> {
    @Override
    public ArrayList<getTechnicalMessageModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<getTechnicalMessageModel> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray jsonArray=jsonObject.getJSONArray("result");

                for(int i=0;i<jsonArray.length();i++)
                {

                    JSONObject json = (JSONObject) jsonArray.get(i);
                    getTechnicalMessageModel message=new getTechnicalMessageModel();
                    message.addTime=MyUtils.JsonString(json,"addTime");
                    message.nickName=MyUtils.JsonString(json,"nickName");
                    message.head=MyUtils.JsonString(json,"head");
                    message.content=MyUtils.JsonString(json,"content");
                    data.add(message);

                }
            } else {
                jsonObject.getString("errorMsg");
                // An empty result array gives an empty list, which callers must tell apart from
                // this null for an error code.
                return null;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return data;
    }
}
