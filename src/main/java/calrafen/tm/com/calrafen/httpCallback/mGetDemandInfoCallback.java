/*
 * Builds a demand list: each element of the "result" array becomes a JiNengModel, with every
 * listed key copied into its field. Most fields are kept as strings through MyUtils.JsonString.
 * Only sex and age go through MyUtils.getInt. The caller gets the list on errorCode "0" and null
 * when the body is not JSON or another code comes with an errorMsg. A missing errorCode or result
 * gives an empty list.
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

//查询需求列表请求回调
public abstract class mGetDemandInfoCallback extends Callback<ArrayList<JiNengModel>> {
    @Override
    public ArrayList<JiNengModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<JiNengModel> data = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Creating the list here, after the JSON parses but before errorCode is read, is what
            // makes a missing errorCode or result array yield an empty list instead of null.
            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    // The cast expects each array element to be an object; a ClassCastException is
                    // not a JSONException, so the catch below does not cover it and it leaves
                    // parseNetworkResponse.
                    JSONObject resultObj = (JSONObject) result.get(i);
                    JiNengModel jiNengModel = new JiNengModel();
                    jiNengModel.demandId = MyUtils.JsonString(resultObj, "demandId");
                    jiNengModel.genderRequire = MyUtils.JsonString(resultObj, "genderRequire");
                    jiNengModel.serviceWay = MyUtils.JsonString(resultObj, "serviceWay");
                    jiNengModel.serviceTypeAll = MyUtils.JsonString(resultObj, "serviceTypeAll");
                    jiNengModel.endTime = MyUtils.JsonString(resultObj, "endTime");
                    jiNengModel.addTime = MyUtils.JsonString(resultObj, "addTime");
                    // The key looked up is "nickName" with a capital N while the field is
                    // nickname; the key string, not the field name, has to match the JSON.
                    jiNengModel.nickname=MyUtils.JsonString(resultObj,"nickName");
                    jiNengModel.demandAddress=MyUtils.JsonString(resultObj,"demandAddress");
                    // latitude is paired with a key named "location", not "longitude"; both stay
                    // strings and are not parsed into numbers here.
                    jiNengModel.latitude=MyUtils.JsonString(resultObj, "latitude");
                    jiNengModel.location=MyUtils.JsonString(resultObj, "location");
                    jiNengModel.head=MyUtils.JsonString(resultObj,"head");
                    jiNengModel.skuTypeName=MyUtils.JsonString(resultObj,"skuTypeName");
                    jiNengModel.skuTypeImg=MyUtils.JsonString(resultObj,"skuTypeImg");
                    jiNengModel.distance=MyUtils.JsonString(resultObj,"distance");
                    jiNengModel.demandDetails=MyUtils.JsonString(resultObj,"demandDetails");
                    jiNengModel.invitedCount=MyUtils.JsonString(resultObj,"invitedCount");
                    jiNengModel.status=MyUtils.JsonString(resultObj,"status");
                    jiNengModel.hxUserName=MyUtils.JsonString(resultObj,"hxUserName");
                    jiNengModel.moneyReward = MyUtils.JsonString(resultObj,"moneyReward");
                    jiNengModel.myService = MyUtils.JsonString(resultObj,"myService");
                    // sex and age are read with MyUtils.getInt rather than JsonString, unlike
                    // every other field in this loop.
                    jiNengModel.sex = MyUtils.getInt(resultObj, "sex");
                    jiNengModel.age = MyUtils.getInt(resultObj, "age");
                    // The nine image slots come from nine separate keys, imageOne to imageNine,
                    // not from an array, so each slot is filled on its own from whatever
                    // JsonString returns for that key.
                    jiNengModel.imageOne = MyUtils.JsonString(resultObj,"imageOne");
                    jiNengModel.imageTwo = MyUtils.JsonString(resultObj,"imageTwo");
                    jiNengModel.imageThree = MyUtils.JsonString(resultObj,"imageThree");
                    jiNengModel.imageFour = MyUtils.JsonString(resultObj,"imageFour");
                    jiNengModel.imageFive = MyUtils.JsonString(resultObj,"imageFive");
                    jiNengModel.imageSix = MyUtils.JsonString(resultObj,"imageSix");
                    jiNengModel.imageSeven = MyUtils.JsonString(resultObj,"imageSeven");
                    jiNengModel.imageEight = MyUtils.JsonString(resultObj,"imageEight");
                    jiNengModel.imageNine = MyUtils.JsonString(resultObj,"imageNine");
                    data.add(jiNengModel);
                }
            } else {
                // A missing errorMsg throws here before data is set to null, so the caller then
                // gets the empty list.
                String errorMsg = jsonObject.getString("errorMsg");
                data = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
