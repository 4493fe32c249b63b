/*
 * Parses a topic's comments into TopicComment objects through their setters, for subclasses of the
 * okhttp-utils Callback. Unlike the other list parsers here, it reads the array under commentlist
 * and takes the timestamp from the lowercase addtime key. Each comment carries ids for itself, its
 * author and its topic, along with the author's nickName and head, the content and the praise
 * fields.
 */
package calrafen.tm.com.calrafen.httpCallback;

import android.util.Log;

import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.domain.ht.TopicComment;
import calrafen.tm.com.calrafen.utils.MyUtils;

public abstract class getTopicCommentCallBack extends Callback<ArrayList<TopicComment>> {
    @Override
    public ArrayList<TopicComment> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ArrayList<TopicComment> data =null;
        try {
            JSONObject jsonObject = new JSONObject(string);

            data = new ArrayList<>();
            String errorCode = jsonObject.getString("errorCode");

            if (errorCode != null && "0".equals(errorCode)) {
                // If commentlist is missing, getJSONArray throws and the catch returns the empty
                // list.
                JSONArray jsonArray=jsonObject.getJSONArray("commentlist");
                for(int i=0;i<jsonArray.length();i++)
                {

                    JSONObject json = (JSONObject) jsonArray.get(i);
                    TopicComment comment=new TopicComment();
                    comment.setAddtime(MyUtils.JsonString(json,"addtime"));
                    // Logs each parsed addtime at error level under the tag addtime, one line per
                    // comment.
                    Log.e("addtime",""+comment.getAddtime());
                    comment.setCommentContent(MyUtils.JsonString(json,"commentContent"));
                    comment.setCommentId(MyUtils.JsonString(json,"commentId"));
                    comment.setCommentMemberid(MyUtils.JsonString(json,"commentMemberid"));
                    comment.setHead(MyUtils.JsonString(json,"head"));
                    comment.setNickName(MyUtils.JsonString(json,"nickName"));
                    comment.setNumberOfPraise(MyUtils.JsonString(json,"numberOfPraise"));
                    comment.setPraise(MyUtils.JsonString(json,"praise"));
                    comment.setTopicId(MyUtils.JsonString(json,"topicId"));
                    data.add(comment);
                }
            } else {
                jsonObject.getString("errorMsg");
                // Other error codes return null only when errorMsg is present; otherwise the empty
                // list is returned.
                return null;

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

        return data;
    }
}
