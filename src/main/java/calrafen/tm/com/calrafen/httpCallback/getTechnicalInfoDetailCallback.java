package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.SkillsDetailTypeModel;
import calrafen.tm.com.calrafen.model.getTechnicalInfoDetailModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

/**
 * Parses one technician's service detail. All fields sit on the top-level object, not under
 * "result".
 */
public abstract class getTechnicalInfoDetailCallback extends Callback<getTechnicalInfoDetailModel> {
    @Override
    public getTechnicalInfoDetailModel parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        getTechnicalInfoDetailModel data=null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            // Built before errorCode is read, so a reply without errorCode returns this empty
            // model rather than null.
            data = new getTechnicalInfoDetailModel();
            String errorCode = jsonObject.getString("errorCode");

            // Any errorCode other than "0" returns null. If errorMsg is also absent, getString
            // throws and the catch returns the empty model instead.
            if (errorCode != null && "0".equals(errorCode)) {

                // Keys are read verbatim. The first four use an img prefix and the rest an image
                // prefix.
                data.imgOne=MyUtils.JsonString(jsonObject,"imgOne");
                data.imgTwo=MyUtils.JsonString(jsonObject,"imgTwo");
                data.imgThree=MyUtils.JsonString(jsonObject,"imgThree");
                data.imgFour=MyUtils.JsonString(jsonObject,"imgFour");
                data.imageFive=MyUtils.JsonString(jsonObject,"imageFive");
                data.imageSix=MyUtils.JsonString(jsonObject,"imageSix");
                data.imageSeven=MyUtils.JsonString(jsonObject,"imageSeven");
                data.imageEight=MyUtils.JsonString(jsonObject,"imageEight");
                data.imageNine=MyUtils.JsonString(jsonObject,"imageNine");
                data.myService=MyUtils.JsonString(jsonObject,"myService");
                data.saleNum=MyUtils.JsonString(jsonObject,"saleNum");
                data.typeName=MyUtils.JsonString(jsonObject,"typeName");
                data.price=MyUtils.JsonString(jsonObject,"price");
                data.unit=MyUtils.JsonString(jsonObject,"unit");
                data.inventory=MyUtils.JsonString(jsonObject,"inventory");
                data.serverWay=MyUtils.JsonString(jsonObject,"serverWay");
                data.serverTime=MyUtils.JsonString(jsonObject,"serverTime");
                data.introduce=MyUtils.JsonString(jsonObject,"introduce");
                data.head=MyUtils.JsonString(jsonObject,"head");
                data.nickName=MyUtils.JsonString(jsonObject,"nickName");
                data.starLevel=MyUtils.JsonString(jsonObject,"starLevel");
                data.isZmCertification=MyUtils.JsonString(jsonObject,"isZmCertification");
                data.isJnCertification=MyUtils.JsonString(jsonObject,"isJnCertification");
                data.isWbCertification=MyUtils.JsonString(jsonObject,"isWbCertification");
                data.isMbCertification=MyUtils.JsonString(jsonObject,"isMbCertification");
                data.isRealName=MyUtils.JsonString(jsonObject,"isRealName");
                data.isFavorite=MyUtils.JsonString(jsonObject,"isFavorite");
                data.favoriteNum=MyUtils.JsonString(jsonObject,"favoriteNum");
                data.mesNum=MyUtils.JsonString(jsonObject,"mesNum");
                data.star=MyUtils.JsonString(jsonObject,"star");
                data.hxUserName=MyUtils.JsonString(jsonObject,"hxUserName");
                data.serviceArea=MyUtils.JsonString(jsonObject,"serviceArea");
                JSONArray typeAll=jsonObject.getJSONArray("typeAll");
                for (int i = 0; i < typeAll.length(); i++) {
                    JSONObject json = typeAll.getJSONObject(i);
                    SkillsDetailTypeModel type=new SkillsDetailTypeModel();
                    type.type=MyUtils.JsonString(json,"subcataname");
                    JSONArray tags=json.getJSONArray("tags");
                    for (int k = 0; k < tags.length(); k++) {
                        type.mData.add(tags.getString(k));
                    }
                    data.typeAll.add(type);
                }

            } else {
                jsonObject.getString("errorMsg");
                return null;

            }

        } catch (JSONException e) {
            // A body that is not JSON leaves data null.
            e.printStackTrace();

        }

        return data;
    }
}
