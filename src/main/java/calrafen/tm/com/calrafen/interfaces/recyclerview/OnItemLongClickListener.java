/*
 * Callback taking an item's view and position, the long-press counterpart of OnItemClickListener.
 */
package calrafen.tm.com.calrafen.interfaces.recyclerview;

import android.view.View;

public interface OnItemLongClickListener
{
    void onItemLongClick(View view , int position);
}
