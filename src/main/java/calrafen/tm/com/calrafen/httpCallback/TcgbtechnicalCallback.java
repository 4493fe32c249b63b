/*
 * Parses a response into a list of Technical entries, keeping only technicalId and typeName from
 * each result element. Before checking errorCode, it reads head, nick, memberid and isPraise from
 * the top level into a Personal object and logs each one. That object does not appear in the
 * returned list.
 */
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
        ArrayList<Technical> technicals = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            technicals = new ArrayList<Technical>();
            // These four reads come before the errorCode check. A response with errorCode "0" but
            // no head key therefore throws and returns an empty list.
            Personal personal= new Personal();
            personal.setHead(jsonObject.getString("head"));
            // All four log lines share one tag, so they are told apart only by order: head, nick,
            // memberid, isPraise.
            Log.e("parseNetwork--p.head ",""+personal.getHead());
            personal.setNick(jsonObject.getString("nick"));
            Log.e("parseNetwork--p.head ",""+personal.getNick());
            personal.setMemberid(jsonObject.getString("memberid"));
            Log.e("parseNetwork--p.head ",""+personal.getMemberid());
            personal.setIsPraise(jsonObject.getString("isPraise"));
            Log.e("parseNetwork--p.head ",""+personal.getIsPraise());


            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    JSONObject job = (JSONObject) result.get(index);
                    Technical technical= new Technical();
                    // This uses getString, not a helper. A missing technicalId or typeName in any
                    // element ends parsing with the elements before it.
                    technical.setTechnicalId(job.getString("technicalId"));
                    technical.setTypeName(job.getString("typeName"));
                    Log.e("parse--gettechnicalid","" +technical.getTechnicalId());

                    technicals.add(technical);
                }
            } else {
                // If errorMsg is absent, the exception is caught and the empty list is returned
                // instead of null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return technicals;
    }
}
