/*
 * Parses a technician's comment list into getTechnicalCommentModel objects for subclasses of the
 * okhttp-utils Callback. For each element of the result array, MyUtils.JsonString copies the
 * commenter's nickName and head, the score, the text, four comment image fields and addTime. A
 * list comes back for errorCode "0", and null otherwise.
 */
package calrafen.tm.com.calrafen.httpCallback;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.model.getTechnicalCommentModel;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getTechnicalCommentCallback extends Callback<ArrayList<getTechnicalCommentModel>> {
    @Override
    public ArrayList<getTechnicalCommentModel> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<getTechnicalCommentModel> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                // getJSONArray throws if result is missing or is not an array. The catch then
                // returns the still-empty list, so callers see no comments rather than null.
                JSONArray jsonArray=jsonObject.getJSONArray("result");

                for(int i=0;i<jsonArray.length();i++)
                {

                    JSONObject json = (JSONObject) jsonArray.get(i);
                    getTechnicalCommentModel technicalComment=new getTechnicalCommentModel();
                    technicalComment.nickName=MyUtils.JsonString(json,"nickName");
                    technicalComment.head=MyUtils.JsonString(json,"head");
                    technicalComment.score=MyUtils.JsonString(json,"score");
                    technicalComment.commentContent=MyUtils.JsonString(json,"commentContent");
                    technicalComment.commentImage=MyUtils.JsonString(json,"commentImage");
                    technicalComment.commentImageTwo=MyUtils.JsonString(json,"commentImageTwo");
                    technicalComment.commentImageThree=MyUtils.JsonString(json,"commentImageThree");
                    technicalComment.commentImageFour=MyUtils.JsonString(json,"commentImageFour");
                    technicalComment.addTime=MyUtils.JsonString(json,"addTime");
                    data.add(technicalComment);

                }
            } else {
                jsonObject.getString("errorMsg");
                // Reached only when errorMsg exists. If errorMsg is absent, the exception path
                // returns the empty list instead.
                return null;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return data;
    }
}
