/*
 * Binds a list of ItemBoost entries to list rows that show app name, icon, data use in kB and a
 * check box. getView reuses rows through a ViewHolder kept in each view's tag. Tapping a row flips
 * that item's check flag and swaps the box image to match. Rows slide in from below or from above,
 * depending on whether their position is past the last row bound. After setFlagAnim(true), every
 * row bound afterwards plays an exit animation after a delay of 100 ms times its position, and is
 * then hidden.
 */
package com.valrevo.networkmanager.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevo.networkmanager.R;

import java.util.ArrayList;

public class AdapterDataNetwork extends BaseAdapter {
    /**
     * Set through setFlagAnim; while it is true, every getView call schedules that row's exit
     * animation and hides the row.
     */
    private  boolean flagAnim;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ItemBoost> arrBoost;
    /**
     * Position of the row bound most recently, compared with the next position to choose the slide
     * direction; starting at -1 makes the first row, position 0, slide up from the bottom.
     */
    private int lastPosition = -1;

    public AdapterDataNetwork(ArrayList<ItemBoost> arrBoost, Context context) {
        this.arrBoost = arrBoost;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.arrBoost.size();
    }

    public ItemBoost getItem(int position) {
        return this.arrBoost.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mHolder;
        // Only a new row is inflated and has its children looked up; a recycled row gets its
        // holder back from the tag set below.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.itemdatausming, null);
            mHolder.iconapp = (ImageView) convertView.findViewById(R.id.imv_icon_app);
            mHolder.txtnameapp = (TextView) convertView.findViewById(R.id.txt_name_app);
            mHolder.txtdataconsuming = (TextView) convertView.findViewById(R.id.txt_data_consuming);
            mHolder.llitemlist = (LinearLayout) convertView.findViewById(R.id.ll_item_list);
            mHolder.ibtnCheck = (ImageButton) convertView.findViewById(R.id.ibtn_check_box);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.txtnameapp.setText(arrBoost.get(position).getAppName());
        mHolder.txtdataconsuming.setText(mContext.getString(R.string.consung) + " " + arrBoost.get(position).getDatakb() + " kB");
        mHolder.iconapp.setImageDrawable(arrBoost.get(position).getIcon());

        // The listener is set again on every bind, so a recycled row acts on the item it now
        // shows; the stored flag and the image change together and stay matched.
        mHolder.llitemlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrBoost.get(position).isCheckdata()) {
                    arrBoost.get(position).setCheckdata(false);
                    mHolder.ibtnCheck.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    arrBoost.get(position).setCheckdata(true);
                    mHolder.ibtnCheck.setImageResource(R.drawable.ic_check_box);
                }
            }
        });
        // Example: binding position 5 right after position 4 loads up_from_bottom, and binding
        // position 3 after position 5 loads down_from_top.
        Animation animation = AnimationUtils.loadAnimation(mContext, (position > lastPosition) ? R.anim.up_from_bottom : R.anim.down_from_top);
        convertView.startAnimation(animation);
        lastPosition = position;
        // The box image is set from the item on every bind, because a recycled row still shows the
        // previous item's state.
        if (arrBoost.get(position).isCheckdata()) {
            mHolder.ibtnCheck.setImageResource(R.drawable.ic_check_box);
        } else {
            mHolder.ibtnCheck.setImageResource(R.drawable.ic_check_box_outline);
        }

        if (flagAnim){
            final Handler mHandler = new Handler();
            // The delay staggers rows by position: row 0 starts at once and row 3 after 300 ms,
            // and each row ends in the GONE state.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_ship);
                    mHolder.llitemlist.startAnimation(animation);
                    mHandler.removeCallbacks(this);
                    mHolder.llitemlist.setVisibility(View.GONE);
                }
            }, 100 * position);
        }

        return convertView;
    }

    public  void setFlagAnim(boolean boo){
        this.flagAnim = boo;
    }

    class ViewHolder {
        ImageView iconapp;
        TextView txtnameapp;
        TextView txtdataconsuming;
        LinearLayout llitemlist;
        ImageButton ibtnCheck;
    }
}
