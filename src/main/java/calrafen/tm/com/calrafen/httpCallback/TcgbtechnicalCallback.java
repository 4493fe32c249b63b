package calrafen.tm.com.calrafen.httpCallback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.domain.tcgb.Personal;
import calrafen.tm.com.calrafen.domain.tcgb.Technical;

public abstract class TcgbtechnicalCallback extends Callback<ArrayList<Technical>>{
    @Override
    public ArrayList<Technical> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<Technical> orderlist = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            orderlist = new ArrayList<Technical>();
            Personal ps= new Personal();
            ps.setHead(jsonObject.getString("head"));
            Log.e("parseNetwork--p.head ",""+ps.getHead());
            ps.setNick(jsonObject.getString("nick"));
            Log.e("parseNetwork--p.head ",""+ps.getNick());
            ps.setMemberid(jsonObject.getString("memberid"));
            Log.e("parseNetwork--p.head ",""+ps.getMemberid());
            ps.setIsPraise(jsonObject.getString("isPraise"));
            Log.e("parseNetwork--p.head ",""+ps.getIsPraise());


            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    JSONObject job = (JSONObject) result.get(index);
                    Technical tc= new Technical();
                    tc.setTechnicalId(job.getString("technicalId"));
                    tc.setTypeName(job.getString("typeName"));
                    Log.e("parse--gettechnicalid","" +tc.getTechnicalId());

                    orderlist.add(tc);
                }
            } else {
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderlist;
    }
}
