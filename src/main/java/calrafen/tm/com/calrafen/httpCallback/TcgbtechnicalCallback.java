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
    public ArrayList<Technical> parseNetworkResponse(Response response, int i) throws Exception {
        String string = response.body().string();
        ArrayList<Technical> orderlist = null;
        try {
            JSONObject jsonObject3 = new JSONObject(string);
            orderlist = new ArrayList<Technical>();
            Personal ps= new Personal();
            ps.setHead(jsonObject3.getString("head"));
            Log.e("parseNetwork--p.head ",""+ps.getHead());
            ps.setNick(jsonObject3.getString("nick"));
            Log.e("parseNetwork--p.head ",""+ps.getNick());
            ps.setMemberid(jsonObject3.getString("memberid"));
            Log.e("parseNetwork--p.head ",""+ps.getMemberid());
            ps.setIsPraise(jsonObject3.getString("isPraise"));
            Log.e("parseNetwork--p.head ",""+ps.getIsPraise());


            String errorCode = jsonObject3.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject3.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    JSONObject job = (JSONObject) result.get(index);
                    Technical tc= new Technical();
                    tc.setTechnicalId(job.getString("technicalId"));
                    tc.setTypeName(job.getString("typeName"));
                    Log.e("parse--gettechnicalid","" +tc.getTechnicalId());

                    orderlist.add(tc);
                }
            } else {
                jsonObject3.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderlist;
    }
}
