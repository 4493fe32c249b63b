/*
 * Parses a list of technician certification records into getTechCertifiInfoModel objects through
 * MyUtils.JsonString. Each record has a name, a photo reference, audit notes and an audit state.
 * errorCode "0" gives the list and any other code gives null. A body that cannot be parsed also
 * gives null, because data is still unset when the exception is thrown.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getTechCertifiInfoModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getTechCertifiInfoCallback extends Callback<ArrayList<getTechCertifiInfoModel>> {
    @Override
    public ArrayList<getTechCertifiInfoModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<getTechCertifiInfoModel> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray jsonArray=jsonObject.getJSONArray("result");

                for(int i=0;i<jsonArray.length();i++)
                {

                    // The cast expects each element to be a JSON object. A non-object element
                    // throws ClassCastException, which the JSONException catch does not handle, so
                    // it propagates out of parseNetworkResponse.
                    JSONObject json = (JSONObject) jsonArray.get(i);
                    getTechCertifiInfoModel techCertifiInfoModel=new getTechCertifiInfoModel();
                    techCertifiInfoModel.techName= MyUtils.JsonString(json,"techName");
                    techCertifiInfoModel.certifiPositivePhoto= MyUtils.JsonString(json,"certifiPositivePhoto");
                    techCertifiInfoModel.auditNotes=MyUtils.JsonString(json,"auditNotes");
                    techCertifiInfoModel.auditState=MyUtils.JsonString(json,"auditState");
                    data.add(techCertifiInfoModel);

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
