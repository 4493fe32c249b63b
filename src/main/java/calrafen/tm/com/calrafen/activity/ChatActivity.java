/*
 * One-to-one text chat with the user named by the extra userId. onCreate reads the peer's nickname
 * from the local user table for the title. showMessages rebuilds the whole list from the
 * conversation stored by the chat SDK. The list refreshes in onStart and right after each send,
 * not when a message arrives while the screen stays open.
 */
package calrafen.tm.com.calrafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.model.UserInfo;
import calrafen.tm.com.calrafen.utils.DatabaseUtils;

/**
 * 单聊：与 userId（环信用户名）收发文字消息，标题是对方昵称
 */
public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private ListView lv_chat;
    private EditText et_content;
    private TextView tv_send;
    private String userId;
    private String nickName;
    private ArrayList<String> mData = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        // Requires a saved UserInfo row for userId. Its nickName becomes the title and labels the
        // peer's messages.
        nickName = DatabaseUtils.getHelper().queryById(UserInfo.class, userId).nickName;
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_send = (TextView) findViewById(R.id.tv_send);

        tv_title.setText(nickName);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mData);
        lv_chat.setAdapter(mAdapter);
        iv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading here picks up messages that arrived while another screen was in front.
        showMessages();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_send:
                String text = et_content.getText().toString();
                // Only an empty string is refused. Text made only of spaces is sent as it is.
                if (text.isEmpty()) {
                    Toast.makeText(this, "请输入发送内容", Toast.LENGTH_SHORT).show();
                } else {
                    // The message is handed to the chat manager and the list is redrawn at once,
                    // without waiting for the delivery result.
                    EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId));
                    et_content.setText("");
                    showMessages();
                }
                break;
        }
    }

    private void showMessages() {
        // Cleared first so that each call replaces the rows instead of appending duplicates.
        mData.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        // With no conversation yet, the list stays empty.
        if (conversation != null) {
            for (EMMessage msg : conversation.getAllMessages()) {
                // A message from the peer gets the nickname and any other sender gets 我. For
                // example, "hi" from userId with nickname Li shows as Li：hi.
                String from = userId.equals(msg.getFrom()) ? nickName : "我";
                mData.add(from + "：" + ((EMTextMessageBody) msg.getBody()).getMessage());
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
