/*
 * Caches the three child views of one list row, so a RecyclerView adapter can rebind them without
 * searching again; if the row layout lacks the id appicon, appname or rel_cardList, the matching
 * field stays null.
 */
package vision.india.railwaypnr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vision.com.railwaypnr.R;

public class AppViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public ImageView icon;
    public RelativeLayout cardLayout;
    public AppViewHolder(View view) {
        super(view);

        icon = (ImageView) view.findViewById(R.id.appicon);
        name = (TextView) view.findViewById(R.id.appname);
        cardLayout=(RelativeLayout) view.findViewById(R.id.rel_cardList);

    }
}
