/*
 * Renders one option group as a grid of tappable chips and gathers the chosen values for that
 * group. The chip labels and the text of earlier choices come from the shared SelectAdapter.
 * getView reads its select string to color each chip, and the click listener appends to or trims
 * that string. The chosen values build up in the types list, which both paths republish into
 * app.getInfo().types under skuTypeName. When isMulti is "Y" each tap toggles one chip; otherwise
 * a tap records a single position and calls notifyDataSetChanged so getView recolors every chip.
 */
package calrafen.tm.com.calrafen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import calrafen.tm.com.calrafen.R;
import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.model.SelectAdapter;

public class SkillsDetailGridAdapter extends BaseAdapter{
    /**
     * Collected values for this group. The same list object is put into app.getInfo().types and
     * returned by getTypes, so later edits show through both.
     */
    public ArrayList<String> types = new ArrayList<>();
    private Context context;
    private SelectAdapter selectAdapter;
    private String isMulti;
    private JSONObject json = new JSONObject();
    /**
     * Holds only the non-weekday labels found preselected in getView. Its JSON text is saved
     * through app.getSp() under skuTypeName.
     */
    private JSONArray jsonarray = new JSONArray();
    /**
     * Position of the single chosen chip. It stays -1 until getView meets a preselected label or a
     * chip is tapped.
     */
    private int select = -1;
    private CalraFenApplication app;
    private String skuTypeName;
    public SkillsDetailGridAdapter(Context context, SelectAdapter selectAdapter,String isMulti,String skuTypeName) {
        this.context = context;
        this.isMulti=isMulti;
        // The context must be an Activity whose application is a CalraFenApplication, or these
        // casts throw.
        app = (CalraFenApplication) ((Activity) context).getApplication();
        this.skuTypeName=skuTypeName;
        this.selectAdapter=selectAdapter;
    }

    @Override
    public int getCount() {
        // selectAdapter.types must be set before the grid is bound; the list adapter assigns it
        // before constructing this adapter.
        return selectAdapter.types.size();
    }

    @Override
    public Object getItem(int position) {
        return selectAdapter.types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkillsDetailGridViewHolder mHolder=null;
        SkillsDetailGridListener mListener=null;
        if(convertView==null){
           mHolder = new SkillsDetailGridViewHolder();
            // Recycled views bring their holder back from the plain tag, so findViewById runs only
            // once per inflated chip.
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_skills_detail,null);
            mHolder.tv_jnfl = (TextView) convertView.findViewById(R.id.tv_jnfl);
            convertView.setTag(mHolder);
            convertView.setTag(mHolder.tv_jnfl.getId(),mListener);
        }else{
            mHolder=(SkillsDetailGridViewHolder)convertView.getTag();
        }
        // A new listener is built on every bind, so it holds the current position and starts from
        // that chip's state in select, which multi-choice taps keep current.
        SkillsDetailGridListener mListener1= new SkillsDetailGridListener(mHolder.tv_jnfl,isMulti,position);

        //多选判断之前选择内容是否有对应之前选择的内容
        if(selectAdapter.select.contains(selectAdapter.types.get(position))){
            // select joins the chosen labels with no separator, so the test above is a substring
            // match. A hit also makes this position the single choice, which the block at the end
            // applies when isMulti is not "Y".
            select=position;
            mHolder.tv_jnfl.setBackgroundResource(R.drawable.shape_yellow_25);
            mHolder.tv_jnfl.setTextColor(Color.parseColor("#ffffff"));
            // Weekday labels are recorded as day numbers, e.g. a preselected 周三 becomes "3". Any
            // other label is recorded as its own text and also appended to jsonarray.
            if("周一".equals(selectAdapter.types.get(position))){
                // The contains guards keep each label once, even though getView runs many
                // times for the same position.
                if (!types.contains("1")){
                    types.add("1");
                }
            }else if("周二".equals(selectAdapter.types.get(position))){
                if (!types.contains("2")){
                    types.add("2");
                }
            }else if("周三".equals(selectAdapter.types.get(position))){
                if (!types.contains("3")){
                    types.add("3");
                }
            }else if("周四".equals(selectAdapter.types.get(position))){
                if (!types.contains("4")){
                    types.add("4");
                }
            }else if("周五".equals(selectAdapter.types.get(position))){
                if (!types.contains("5")){
                    types.add("5");
                }
            }else if("周六".equals(selectAdapter.types.get(position))){
                if (!types.contains("6")){
                    types.add("6");
                }
            }else if("周日".equals(selectAdapter.types.get(position))){
                if (!types.contains("7")){
                    types.add("7");
                }
            }else if (!types.contains(selectAdapter.types.get(position))){
                types.add(selectAdapter.types.get(position));
                jsonarray.put(selectAdapter.types.get(position));
            }
            // The list and the saved JSON are republished on every preselected bind, so the stored
            // state follows the latest pass over the chips.
            app.getInfo().types.put(skuTypeName,types);
            app.getSp().putString(skuTypeName,jsonarray.toString());
        }else{
            mHolder.tv_jnfl.setBackgroundResource(R.drawable.shape_gray_25);
            mHolder.tv_jnfl.setTextColor(Color.parseColor("#000000"));
        }

        mHolder.tv_jnfl.setOnClickListener(mListener1);
        mHolder.tv_jnfl.setText(selectAdapter.types.get(position));
        // Multi-choice chips get their colors from the preselect block above or from clicks.
        if(!"Y".equals(isMulti)){
            // Every bind re-derives the single-choice state: the chosen position adds its label
            // text and any other position removes its own. With labels A, B, C and select = 1,
            // binding all three leaves types as [B].
            if(position==select){
                mHolder.tv_jnfl.setBackgroundResource(R.drawable.shape_yellow_25);
                mHolder.tv_jnfl.setTextColor(Color.parseColor("#ffffff"));
                if (!types.contains(selectAdapter.types.get(position))){
                    types.add(selectAdapter.types.get(position));
                }
                app.getInfo().types.put(skuTypeName,types);
            }else{
                mHolder.tv_jnfl.setBackgroundResource(R.drawable.shape_gray_25);
                mHolder.tv_jnfl.setTextColor(Color.parseColor("#000000"));
                // Removing a label that is absent leaves the list unchanged, so binding an
                // unchosen chip changes nothing.
                types.remove(selectAdapter.types.get(position));
                app.getInfo().types.put(skuTypeName,types);
            }
        }
        return convertView;
    }

    class SkillsDetailGridViewHolder{
        TextView tv_jnfl;
    }

    /**
     * Toggles one chip. isSeleced starts true only when the label is in select.
     */
    class SkillsDetailGridListener implements View.OnClickListener{
        private TextView tv;
        private String isMulti;
        private Boolean isSeleced=false;
        private int position;

        public SkillsDetailGridListener(TextView tv,String isMulti,int pos) {
            this.tv=tv;
            this.isMulti=isMulti;
            this.position=pos;
            if(selectAdapter.select.contains(selectAdapter.types.get(pos))){
                isSeleced=true;
            }else{
                isSeleced=false;
            }
        }

        @Override
        public void onClick(View v) {
            // In multi mode the tapped chip is recolored directly, without notifyDataSetChanged,
            // so the other chips keep their current views.
            if("Y".equals(isMulti)){
                if(!isSeleced){
                    isSeleced=true;
                    // Appending keeps select in the same no-separator form that the contains test
                    // in getView reads.
                    selectAdapter.select+=selectAdapter.types.get(position);
                    tv.setBackgroundResource(R.drawable.shape_yellow_25);
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    if("周一".equals(selectAdapter.types.get(position))){
                        types.add("1");
                    }else if("周二".equals(selectAdapter.types.get(position))){
                        types.add("2");
                    }else if("周三".equals(selectAdapter.types.get(position))){
                        types.add("3");
                    }else if("周四".equals(selectAdapter.types.get(position))){
                        types.add("4");
                    }else if("周五".equals(selectAdapter.types.get(position))){
                        types.add("5");
                    }else if("周六".equals(selectAdapter.types.get(position))){
                        types.add("6");
                    }else if("周日".equals(selectAdapter.types.get(position))){
                        types.add("7");
                    }else{
                        types.add(selectAdapter.types.get(position));
                    }
                    // Republishing after each toggle keeps app.getInfo().types current without
                    // waiting for a rebind.
                    app.getInfo().types.put(skuTypeName,types);
                    Log.e("---TAG---",selectAdapter.types.get(position)+types.size()+"dddd"+app.getInfo().types.size()+"kkk"+app.getInfo().types.toString());
                }else{
                    isSeleced=false;
                    // replace removes every occurrence of the label text from the joined select
                    // string.
                    selectAdapter.select=selectAdapter.select.replace(selectAdapter.types.get(position),"");
                    tv.setBackgroundResource(R.drawable.shape_gray_25);
                    tv.setTextColor(Color.parseColor("#000000"));
                    // Removal mirrors the add branch, turning a weekday label back into its day
                    // number first so the matching entry is found.
                    if("周一".equals(selectAdapter.types.get(position))){
                        if (types.contains("1")){
                            types.remove("1");
                        }
                    }else if("周二".equals(selectAdapter.types.get(position))){
                        if (types.contains("2")){
                            types.remove("2");
                        }
                    }else if("周三".equals(selectAdapter.types.get(position))){
                        if (types.contains("3")){
                            types.remove("3");
                        }
                    }else if("周四".equals(selectAdapter.types.get(position))){
                        if (types.contains("4")){
                            types.remove("4");
                        }
                    }else if("周五".equals(selectAdapter.types.get(position))){
                        if (types.contains("5")){
                            types.remove("5");
                        }
                    }else if("周六".equals(selectAdapter.types.get(position))){
                        if (types.contains("6")){
                            types.remove("6");
                        }
                    }else if("周日".equals(selectAdapter.types.get(position))){
                        if (types.contains("7")){
                            types.remove("7");
                        }
                    }else{
                        types.remove(selectAdapter.types.get(position));
                    }
                    app.getInfo().types.put(skuTypeName,types);
                }
            }else{
                // The tapped label becomes the group's choice; getView moves the highlight to it.
                select=position;
                selectAdapter.select=selectAdapter.types.get(position);
                // Rebinding runs getView for every chip, where the single-choice block grays the
                // previous chip and drops its label from types.
                notifyDataSetChanged();
            }
        }
    }
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getTypes() {
        return types;
    }
}
