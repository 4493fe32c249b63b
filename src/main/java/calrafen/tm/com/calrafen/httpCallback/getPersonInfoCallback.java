/*
 * Parses the personal-info response into a single getPersonInfoModel. Unlike the list callbacks
 * beside it, it keeps the object even when the server reports an error. errorCode and errorMsg are
 * copied first, and the profile fields, certification flags and counters are filled only when
 * errorCode is "0". Callers must therefore check data.errorCode to tell a real profile from an
 * error reply.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getPersonInfoModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * 获取个人信息的callback
 */

public abstract  class getPersonInfoCallback extends Callback<getPersonInfoModel> {
    @Override
    public getPersonInfoModel parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        getPersonInfoModel data=null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            // A body that is not a JSON object throws before this line, which leaves data null,
            // and null is returned.
            data = new getPersonInfoModel();
            data.errorCode=jsonObject.getString("errorCode");
            // errorMsg is read before the code check. A successful reply without errorMsg throws
            // here and returns a model with only errorCode set and no profile fields.
            data.errorMsg=jsonObject.getString("errorMsg");
            if (data.errorCode != null && "0".equals(data.errorCode)) {
                data.head = MyUtils.JsonString(jsonObject,"head");
                data.amount=MyUtils.JsonString(jsonObject,"amount");
                data.nickName=MyUtils.JsonString(jsonObject,"nickName");
                data.starLevel=MyUtils.JsonString(jsonObject,"starLevel");
                data.isZmCertification=MyUtils.JsonString(jsonObject,"isZmCertification");
                data.isJNCertification=MyUtils.JsonString(jsonObject,"isJNCertification");
                data.isWbCertification=MyUtils.JsonString(jsonObject,"isWbCertification");
                data.isMbCertification=MyUtils.JsonString(jsonObject,"isMbCertification");
                data.isSmCertification=MyUtils.JsonString(jsonObject,"isSmCertification");
                data.isAgent=MyUtils.JsonString(jsonObject,"isAgent");
                data.city=MyUtils.JsonString(jsonObject,"city");
                data.birthday=MyUtils.JsonString(jsonObject,"birthday");
                data.mobile=MyUtils.JsonString(jsonObject,"mobile");
                data.noticeCount=MyUtils.JsonString(jsonObject,"noticeCount");
                data.withdraw_poundage=MyUtils.JsonString(jsonObject,"withdraw_poundage");
                data.withdraw_line=MyUtils.JsonString(jsonObject,"withdraw_line");
                data.levelId=MyUtils.JsonString(jsonObject,"levelId");
                data.countAllService=MyUtils.JsonString(jsonObject,"countAllService");
                data.countAllDemand=MyUtils.JsonString(jsonObject,"countAllDemand");
                data.countTech=MyUtils.JsonString(jsonObject,"countTech");
                data.merchantsCertificationStatus = MyUtils.JsonString(jsonObject, "merchantsCertificationStatus");
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        // The cases are: code "0" with errorMsg gives a full model; any other code gives a model
        // holding just errorCode and errorMsg; a body that is not JSON gives null.
        return data;
    }
}
