/*
 * Binds a list of RunningAppData to RecyclerView rows, each showing the app's icon and trimmed
 * label in the app font. The constructor loads that font from assets once. onCreateViewHolder
 * inflates running_apps_row, MyViewHolder looks up its views, and onBindViewHolder fills them for
 * each position.
 */
package com.dormelin.temperature.checker.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.temperature.checker.HelperClass;
import com.dormelin.temperature.checker.R;
import com.dormelin.temperature.checker.classes.RunningAppData;

import java.util.ArrayList;

public class RunningAppsRecyclerAdapter extends RecyclerView.Adapter<RunningAppsRecyclerAdapter.MyViewHolder> {

    Context mContext;

    /**
     * Holds the row's views, looked up once per inflated row so that every later bind reuses them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main_layout;
        ImageView img_app_icon;
        TextView txt_app_name;

        public MyViewHolder(View view) {
            super(view);

            rel_main_layout = view.findViewById(R.id.runningapps_row_main_layout);
            img_app_icon = view.findViewById(R.id.runningapps_row_image);
            txt_app_name = view.findViewById(R.id.runningapps_row_txt_name);

        }
    }

    ArrayList<RunningAppData> array_all_apps = new ArrayList<>();

    // constructor.
    public RunningAppsRecyclerAdapter(Context context, ArrayList<RunningAppData> all_apps) {
        this.mContext = context;
        // Stores the caller's list itself, not a copy, so the item count and rows follow later
        // changes to that list once the adapter is notified.
        this.array_all_apps = all_apps;

        font_type = Typeface.createFromAsset(mContext.getAssets(), HelperClass.app_font_path);
    }


    @NonNull
    @Override
    public RunningAppsRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.running_apps_row, parent, false);

        return new RunningAppsRecyclerAdapter.MyViewHolder(itemView);
    }

    Typeface font_type;

    /**
     * This field is shared across binds and holds whichever item was bound last; it is not tied to
     * any one row.
     */
    RunningAppData all_apps_data;

    @Override
    public void onBindViewHolder(@NonNull RunningAppsRecyclerAdapter.MyViewHolder myViewHolder, int position) {

        all_apps_data = array_all_apps.get( position );
        // A RunningAppData whose label is still its default null fails here with a
        // NullPointerException.
        String app_label = all_apps_data.label.trim();

        myViewHolder.img_app_icon.setImageDrawable( all_apps_data.icon );
        myViewHolder.txt_app_name.setTypeface(font_type);
        myViewHolder.txt_app_name.setText(app_label);
    }


    @Override
    public int getItemCount() {
        return array_all_apps.size();
    }

}
