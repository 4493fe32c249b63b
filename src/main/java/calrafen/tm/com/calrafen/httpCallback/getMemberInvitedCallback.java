/*
 * Parses an errorCode plus result array response into getMemberInvitedModel entries, each with 18
 * string fields. The fields cover the invitation, the invited member's profile, several
 * certification flags, the technical listing and the demand description. It returns null when
 * errorCode is not "0" or the body is not JSON.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getMemberInvitedModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getMemberInvitedCallback extends Callback<ArrayList<getMemberInvitedModel>> {
    @Override
    public ArrayList<getMemberInvitedModel> parseNetworkResponse(Response response, int id) throws Exception {
        // The body is consumed here. An IOException propagates, since only JSONException is caught
        // below.
        String string = response.body().string();
        ArrayList<getMemberInvitedModel> invitations = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            // The list is created before errorCode is read. A missing errorCode or result
            // therefore returns an empty list, and a failure mid-loop returns the entries read so
            // far.
            invitations = new ArrayList<getMemberInvitedModel>();
            String errorCode = jsonObject.getString("errorCode");
            if (errorCode != null && "0".equals(errorCode)) {
                JSONArray result = jsonObject.getJSONArray("result");
                for (int index = 0; index < result.length(); index++) {
                    // An element that is not an object throws ClassCastException, which escapes
                    // this method.
                    JSONObject job = (JSONObject) result.get(index);
                    getMemberInvitedModel info = new getMemberInvitedModel();
                    info.invitedId = MyUtils.JsonString(job, "invitedId");
                    info.price = MyUtils.JsonString(job, "price");
                    info.addTime = MyUtils.JsonString(job, "addTime");
                    info.nickName = MyUtils.JsonString(job, "nickName");
                    info.head = MyUtils.JsonString(job, "head");
                    // All five certification flags are copied as raw strings. This method applies
                    // no meaning to their values.
                    info.isZmCertification = MyUtils.JsonString(job, "isZmCertification");
                    info.isJnCertification = MyUtils.JsonString(job, "isJnCertification");
                    info.isMbCertification = MyUtils.JsonString(job, "isMbCertification");
                    info.isWbCertification = MyUtils.JsonString(job, "isWbCertification");
                    info.imageOne = MyUtils.JsonString(job, "imageOne");
                    info.unit = MyUtils.JsonString(job, "unit");
                    info.isSmCertification = MyUtils.JsonString(job, "isSmCertification");
                    info.serverWay = MyUtils.JsonString(job, "serverWay");
                    info.typeName = MyUtils.JsonString(job, "typeName");
                    info.technicalId = MyUtils.JsonString(job, "technicalId");
                    // hxUserName is copied unchanged alongside the profile fields.
                    info.hxUserName = MyUtils.JsonString(job, "hxUserName");
                    info.merchantsCertificationStatus = MyUtils.JsonString(job, "merchantsCertificationStatus");
                    info.demandDescribe = MyUtils.JsonString(job, "demandDescribe");
                    invitations.add(info);
                }
            } else {
                // A missing errorMsg throws, and the catch then returns the empty list instead of
                // null.
                jsonObject.getString("errorMsg");
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return invitations;
    }
}
