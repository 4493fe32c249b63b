/*
 * Opens the chat from a skill's detail screen as member 1002. The title must show the provider, an
 * empty message is refused with a toast, and a sent message appears in the chat prefixed with 我：.
 */
package calrafen.tm.com.calrafen.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import calrafen.tm.com.calrafen.BrowseCase;
import calrafen.tm.com.calrafen.R;

public class ChatActivityTest extends BrowseCase {

    @Test
    public void iSendAndSeeMessagesWithTheProvider() throws Exception {
        signIn("1002");
        SkilsDetailsActivity detail = SkilsDetailsActivityTest.open("2001", "日常保洁");
        click(detail, R.id.tv_chat);
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals("王师傅|", texts(view(chat, R.id.tv_title)));
        click(chat, R.id.tv_send);
        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.et_content, "明天上午方便吗");
        click(chat, R.id.tv_send);
        await(() -> texts(chat).contains("我：明天上午方便吗|"));
    }
}
