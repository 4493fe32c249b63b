package calrafen.tm.com.calrafen.domain.ht;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Huifu  一条回复: name 回复 toName: content. As a span it marks one of these parts (url "name",
 * "toName" or "content") of the reply text, in the colour the reply's html gave that part.
 */
public class Huifu extends ClickableSpan {
    private String url;
    private String name;
    private String toName;
    private String content;

    public Huifu(String url, Context context, String name, String toName, String content) {
        this.url = url;
        this.name = name;
        this.toName = toName;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getToName() {
        return toName;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // the reply text asks for links without underline (text-decoration:none)
        ds.setColor("content".equals(url) ? 0xFF484848 : 0xFF1468A3);
    }
}
