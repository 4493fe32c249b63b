/*
 * Parses a response of errorCode plus a result array into JiNengModel skill listings, copying 25
 * string fields per element through MyUtils.JsonString. It returns null when errorCode is anything
 * but "0" or when the body is not JSON. When a JSONException comes after the list is created, it
 * returns an empty or partly filled list.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.JiNengModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class JiNengListCallBack extends Callback<ArrayList<JiNengModel>> {
    @Override
    public ArrayList<JiNengModel> parseNetworkResponse(Response response, int id) throws Exception {

        // The body is consumed here and cannot be read again. Only JSONException is caught, so an
        // IOException propagates to the caller.
        String string = response.body().string();

        ArrayList<JiNengModel> skills = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Creating the list before errorCode is read means a missing errorCode or result key
            // returns an empty list, not null.
            skills = new ArrayList<JiNengModel>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    // A result element that is not an object throws ClassCastException. The catch
                    // below does not handle it, so it leaves parseNetworkResponse.
                    JSONObject job = (JSONObject) result.get(index);
                    JiNengModel info = new JiNengModel();
                    // Every field goes through MyUtils.JsonString rather than getString, so how a
                    // missing key is treated depends on that helper.
                    info.technicalId = MyUtils.JsonString(job, "technicalId");
                    info.serviceWay = MyUtils.JsonString(job, "serviceWay");
                    info.serviceIntroduce = MyUtils.JsonString(job, "serviceIntroduce");
                    info.imageOne = MyUtils.JsonString(job, "imageOne");
                    info.imageTwo = MyUtils.JsonString(job, "imageTwo");
                    info.imageThree = MyUtils.JsonString(job, "imageThree");
                    info.imageFour = MyUtils.JsonString(job, "imageFour");
                    info.price = MyUtils.JsonString(job, "price");
                    info.addTime = MyUtils.JsonString(job, "addTime");
                    // The JSON key nickName fills the field nickname. Their spelling differs, so a
                    // rename must change both sides.
                    info.nickname = MyUtils.JsonString(job, "nickName");
                    info.head = MyUtils.JsonString(job, "head");
                    info.soldNumbe = MyUtils.JsonString(job, "soldNumbe");
                    info.isFavorite = MyUtils.JsonString(job, "isFavorite");
                    info.favoriteNum = MyUtils.JsonString(job, "favoriteNum");
                    info.mesNum = MyUtils.JsonString(job, "mesNum");
                    info.unit = MyUtils.JsonString(job, "unit");
                    info.starLevel = MyUtils.JsonString(job, "starLevel");
                    info.typeName = MyUtils.JsonString(job, "typeName");
                    info.distance = MyUtils.JsonString(job, "distance");
                    info.star = MyUtils.JsonString(job, "star");
                    info.status = MyUtils.JsonString(job, "status");
                    info.activationState = MyUtils.JsonString(job, "activationState");
                    info.remark=MyUtils.JsonString(job,"remark");
                    info.skuTypeId = MyUtils.JsonString(job, "skuTypeId");
                    info.serviceArea = MyUtils.JsonString(job, "serviceArea");
                    skills.add(info);
                }
            } else {
                // If errorMsg itself is missing, getString throws and the caught exception makes
                // the method return the empty list instead of null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return skills;
    }
}
