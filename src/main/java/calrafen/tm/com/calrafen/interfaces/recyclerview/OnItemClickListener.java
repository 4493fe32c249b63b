/*
 * Callback that receives a clicked item's view and its position in the list.
 */
package calrafen.tm.com.calrafen.interfaces.recyclerview;

import android.view.View;

public interface OnItemClickListener
{
    void onItemClick(View view , int position);
}
