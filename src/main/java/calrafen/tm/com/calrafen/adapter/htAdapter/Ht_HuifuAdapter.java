/*
 * Renders reply lines under a comment, building each one as HTML from three parallel lists: the
 * replier's name, an optional target name preceded by "回复", and the reply content. Html.fromHtml
 * turns the markup into links whose URLs are the literal strings name, toName and content. Each of
 * those links is then replaced by a Huifu object built from the link URL and the row's three
 * strings, spanning the same text. The three lists must stay index-aligned, and addhuifuItem keeps
 * them so by inserting the same Huifu into all of them.
 */
package calrafen.tm.com.calrafen.adapter.htAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.domain.ht.Huifu;
import calrafen.tm.com.calrafen.interfaces.recyclerview.OnItemClickListener;

public class Ht_HuifuAdapter extends RecyclerView.Adapter<Ht_HuifuAdapter.HuifuViewHolder> {
    private Context context;

    private ArrayList<Huifu> hlist = new ArrayList<>();
    /**
     * The row count follows this list. toName and content are read at the same index, so they must
     * be at least as long.
     */
    private ArrayList<Huifu> name = new ArrayList<>();
    private ArrayList<Huifu> toName = new ArrayList<>();
    private ArrayList<Huifu> content = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public Ht_HuifuAdapter(ArrayList<Huifu> name, ArrayList<Huifu> toName, ArrayList<Huifu> content, Context context) {

        this.name = name;
        this.toName = toName;
        this.content = content;

        this.context = context;

    }

    public static class HuifuViewHolder extends RecyclerView.ViewHolder {
        private TextView huifu;

        public HuifuViewHolder(View itemView) {
            super(itemView);
            huifu = (TextView) itemView.findViewById(R.id.secondtext);


        }
    }

    @Override
    public HuifuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.activity_ht_seconditem, parent, false);
        return new HuifuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HuifuViewHolder holder, final int position) {
        if (name != null && name.size() != 0) {
                //创建可变的字符串对象
                StringBuilder actionText = new StringBuilder();

                //内容需要有颜色和可点击就得使用html标签
                actionText.append("<a style=\"text-decoration:none;\" href='name' ><font color='#1468a3'>"
                        + TextUtils.htmlEncode(name.get(position).getName()) + "</font> </a>");

                // The word 回复 and the target name appear only when a toName entry exists and its
                // name is non-empty. This gives "A 回复 B :text" instead of "A :text".
                if (toName.get(position) != null && toName.get(position).getToName().length() > 0) {
                    actionText.append("回复");
                    actionText.append("<font color='#1468a3'><a style=\"text-decoration:none;\" href='toName'>"
                            + TextUtils.htmlEncode(toName.get(position).getToName()) + "  </a></font>");
                }

                actionText.append("<font color='#484848'><a style=\"text-decoration:none;\" href='content'>:"
                        + TextUtils.htmlEncode(content.get(position).getContent()) + "  </a></font>");

                //给holder内的组件设置显示的内容,fromHtml是一个将string转化为html类型的数据
                holder.huifu.setText(Html.fromHtml(actionText.toString()));
                //设置需要用户可点击
                holder.huifu.setMovementMethod(LinkMovementMethod.getInstance());
                //此时得到的text是可点击的组件了
                CharSequence text = holder.huifu.getText();

                int ends = text.length();

                //获取text中span的值
                Spannable spannable = (Spannable) holder.huifu.getText();
                // The cast relies on setMovementMethod having made the TextView store its text as
                // a Spannable. Each URLSpan's getURL returns the href literal, which is one of
                // name, toName or content.
                URLSpan[] urlspan = spannable.getSpans(0, ends, URLSpan.class);

                // Copies the characters into a fresh builder and drops every span Html.fromHtml
                // made, so only the objects set in the loop remain on the text.
                SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
                stylesBuilder.clearSpans();

                for (URLSpan url : urlspan) {

                    // A null toName entry is passed on as an empty string.
                    Huifu myURLSpan = new Huifu(url.getURL(), context, name.get(position).getName()
                            , toName.get(position) != null ? toName.get(position).getToName() : "", content.get(position).getContent());
                    stylesBuilder.setSpan(myURLSpan, spannable.getSpanStart(url),
                            spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.huifu.setText(stylesBuilder);
                // Turns off focus, click and long click on the text view. The setOnClickListener
                // call below makes it clickable again when a listener is registered.
                holder.huifu.setFocusable(false);
                holder.huifu.setClickable(false);
                holder.huifu.setLongClickable(false);


                if (mOnItemClickListener != null) {
                    //为ItemView设置监听器
                    holder.huifu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the layout position at tap time, since the bound position can
                            // be outdated after insertions.
                            int position = holder.getLayoutPosition();
                            mOnItemClickListener.onItemClick(holder.itemView, position);
                        }
                    });
                }
            }
        }


    @Override
    public int getItemCount() {
        // Returns zero when name is null or empty, so no rows are bound.
        int ret = 0;
        if (name != null && name.size() != 0) {
            ret = name.size();
        }
        return ret;
    }


    /**
     * 添加一个新的huifu项到指定position
     */
    public void addhuifuItem(Huifu huifu, int position) {
        // Inserts the one object into all three lists so their indexes stay aligned. position must
        // lie between 0 and the current size, or add throws IndexOutOfBoundsException.
        // notifyItemInserted refreshes only the new row instead of rebinding all of them.
        name.add(position, huifu);
        toName.add(position, huifu);
        content.add(position, huifu);
        notifyItemInserted(position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
