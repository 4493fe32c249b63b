/*
 * Parses an errorCode plus result array response into getMyMemberInvitedModel entries, each with
 * 11 string fields. The fields cover the invitation, the member's profile, the SKU type image and
 * name, the end time, winUser, the demand id and hxUserName. It returns null when errorCode is not
 * "0".
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getMyMemberInvitedModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getMyMemberInvitedCallback extends Callback<ArrayList<getMyMemberInvitedModel>> {
    @Override
    public ArrayList<getMyMemberInvitedModel> parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read once. An IOException from this call propagates to the caller.
        String string = response.body().string();
        ArrayList<getMyMemberInvitedModel> invitations = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The list is built before errorCode is read. A JSONException after this point returns
            // the entries collected so far, possibly none.
            invitations = new ArrayList<getMyMemberInvitedModel>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    // An element that is not an object throws ClassCastException, which is not
                    // caught here.
                    JSONObject job = (JSONObject) result.get(index);
                    getMyMemberInvitedModel info = new getMyMemberInvitedModel();
                    info.invitedId = MyUtils.JsonString(job, "invitedId");
                    info.price = MyUtils.JsonString(job, "price");
                    info.addTime = MyUtils.JsonString(job, "addTime");
                    info.nickName = MyUtils.JsonString(job, "nickName");
                    info.head = MyUtils.JsonString(job, "head");

                    // The SKU and demand fields are read by the same helper as the profile fields
                    // above, so a key absent from the response is handled the same way.
                    info.skuTypeImg = MyUtils.JsonString(job, "skuTypeImg");
                    info.skuTypeName= MyUtils.JsonString(job, "skuTypeName");
                    info.endTime = MyUtils.JsonString(job, "endTime");
                    info.winUser= MyUtils.JsonString(job, "winUser");
                    info.demandId = MyUtils.JsonString(job, "demandId");
                    info.hxUserName = MyUtils.JsonString(job, "hxUserName");
                    invitations.add(info);
                }
            } else {
                // If errorMsg is absent, the exception is caught and the empty list is returned
                // rather than null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invitations;
    }
}
