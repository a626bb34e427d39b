package in.seldevik.rotogears;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Row holder of the three watch settings lists, built from R.layout.list_item: a title, a switch,
 * an icon and an extra marker, each shown or hidden by the list's adapter.
 */
public class ConfigViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    Switch switchView;
    ImageView iconView;
    View extraView;

    public ConfigViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.item_title);
        switchView = (Switch) itemView.findViewById(R.id.item_switch);
        iconView = (ImageView) itemView.findViewById(R.id.item_icon);
        extraView = itemView.findViewById(R.id.item_extra);
    }
}
