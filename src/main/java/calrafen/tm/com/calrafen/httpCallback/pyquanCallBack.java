/*
 * Builds the friend-circle feed: each element of the "result" array becomes a GetMemberCircle
 * filled through its setters. Each post also gets a change flag derived from praise and an image
 * list copied from "imagesarr". The list goes back on errorCode "0". Another code with an errorMsg
 * gives null, and so does a body that is not JSON.
 */
package calrafen.tm.com.calrafen.httpCallback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.domain.friends.GetMemberCircle;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * 朋友圈信息
 */

public abstract class pyquanCallBack extends Callback<ArrayList<GetMemberCircle>> {
    @Override
    public ArrayList<GetMemberCircle> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<GetMemberCircle> data = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // From here on a JSONException returns the posts built so far: an element without
            // imagesarr, for instance, ends the loop and keeps the earlier posts. A missing
            // errorCode gives an empty list.
            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");


            // errorCode is logged at error level for every reply, before it is checked.
            Log.e("errorcode", errorCode + "");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int i = 0; i < result.length(); i++) {
                    JSONObject resultObj = (JSONObject) result.get(i);
                    // A new list is made for each post, so posts never share one image list.
                    ArrayList<String> images = new ArrayList<String>();
                    GetMemberCircle memberCircle = new GetMemberCircle();
                    memberCircle.setAddress(MyUtils.JsonString(resultObj, "address"));
                    memberCircle.setNickName(MyUtils.JsonString(resultObj, "nickName"));
                    memberCircle.setAddtime(MyUtils.JsonString(resultObj, "addtime"));
                    memberCircle.setContent(MyUtils.JsonString(resultObj, "content"));
                    memberCircle.setHead(MyUtils.JsonString(resultObj, "head"));
                    memberCircle.setId(MyUtils.JsonString(resultObj, "id"));
                    memberCircle.setLatitude(MyUtils.JsonString(resultObj, "latitude"));
                    memberCircle.setLongitude(MyUtils.JsonString(resultObj, "longitude"));
                    memberCircle.setMemberid(MyUtils.JsonString(resultObj, "memberid"));
                    memberCircle.setNumberOfPraise(MyUtils.JsonString(resultObj, "numberOfPraise"));
                    memberCircle.setPraise(MyUtils.JsonString(resultObj, "praise"));
                    //点赞表示标示
                    if (memberCircle.getPraise().equals("false")) {
                        memberCircle.setChange("0");
                    } else {
                        memberCircle.setChange("1");
                    }
                    memberCircle.setSex(MyUtils.JsonString(resultObj, "sex"));

                    // Every element must carry imagesarr as an array; each entry is stored through
                    // toString, so non-string entries keep their text form.
                    JSONArray imagesarr = resultObj.getJSONArray("imagesarr");
                    for (int j = 0; j < imagesarr.length(); j++) {
                        images.add(imagesarr.get(j).toString());
                    }
                    memberCircle.setImages(images);
                    data.add(memberCircle);
                    // Logs the running list size once per post added.
                    Log.e("friends", data.size() + "");
                }

            } else {
                String errorMsg = jsonObject.getString("errorMsg");
                data = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
