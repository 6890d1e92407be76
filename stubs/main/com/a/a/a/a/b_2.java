/*
 * Stand-in for the row holder of the list-adapter base library (see a_2): finds a view in the row.
 */
package com.a.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class b_2 extends RecyclerView.ViewHolder {

    public b_2(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V a(int viewId) {
        return (V) itemView.findViewById(viewId);
    }
}
