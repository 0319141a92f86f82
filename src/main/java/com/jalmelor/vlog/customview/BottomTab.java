/*
 * Five-tab bottom bar inflated into this LinearLayout. A tap on a tab runs three steps in order:
 * changeState repaints the icons, the tab listener receives the index, and a broadcast is sent
 * through the BottomUploadWindow singleton. The broadcast flag is true only for the fifth tab.
 * Indices 0 to 4 follow the ll, iv and tv fields with the same suffix.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmelor.vlog.R;
import com.jalmelor.vlog.dialog.BottomUploadWindow;

public class BottomTab extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by the attribute constructor and passed to the broadcast call on each tab tap.
     */
    private Context context;
    private LinearLayout ll0;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private ImageView iv0;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private TextView tv0;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;


    /**
     * Does not inflate the layout or look up the child views, so those fields stay null with this
     * constructor.
     */
    public BottomTab(Context context) {
        super(context);
    }

    /**
     * LayoutInflater uses this constructor when the bar is declared in XML. Inflating with this as
     * the root attaches the tab layout directly to the bar.
     */
    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_view_bottom_tab,this);

        // Views must be found before listeners are attached, since initListener dereferences the
        // ll fields.
        initViews(view);
        initListener();
    }

    private void initListener() {
        ll0.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
    }

    private void initViews(View view) {
        ll0 = (LinearLayout) view.findViewById(R.id.ll_shouye);
        ll1 = (LinearLayout) view.findViewById(R.id.ll_cause);
        ll2 = (LinearLayout) view.findViewById(R.id.ll_bankuai);
        ll3 = (LinearLayout) view.findViewById(R.id.ll_news);
        ll4 = (LinearLayout) view.findViewById(R.id.ll_huodong);

        iv0 = (ImageView) view.findViewById(R.id.iv_shouye);
        iv1 = (ImageView) view.findViewById(R.id.iv_cause);
        iv2 = (ImageView) view.findViewById(R.id.iv_bankuai);
        iv3 = (ImageView) view.findViewById(R.id.iv_news);
        iv4 = (ImageView) view.findViewById(R.id.iv_huodong);

        tv0 = (TextView) view.findViewById(R.id.tv_shouye);
        tv1 = (TextView) view.findViewById(R.id.tv_cause);
        tv2 = (TextView) view.findViewById(R.id.tv_bankuai);
        tv3 = (TextView) view.findViewById(R.id.tv_news);
        tv4 = (TextView) view.findViewById(R.id.tv_huodong);

    }

    @Override
    public void onClick(View view) {
        // Every case follows the same pattern; a tap on any other view id does nothing.
        switch (view.getId()) {

            case R.id.ll_shouye:
                changeState(0);
                if(onTabClickListener!=null){
                    onTabClickListener.onItemClick(0);
                }

                BottomUploadWindow.getInstance().sendBrocastRecevier(context,false);
                break;

            case R.id.ll_cause:
                changeState(1);
                if(onTabClickListener!=null){
                    onTabClickListener.onItemClick(1);
                }

                BottomUploadWindow.getInstance().sendBrocastRecevier(context,false);
                break;

            case R.id.ll_bankuai:
                changeState(2);
                if(onTabClickListener!=null){
                    onTabClickListener.onItemClick(2);
                }

                BottomUploadWindow.getInstance().sendBrocastRecevier(context,false);
                break;

            case R.id.ll_news:
                changeState(3);
                if(onTabClickListener!=null){
                    onTabClickListener.onItemClick(3);
                }

                BottomUploadWindow.getInstance().sendBrocastRecevier(context,false);
                break;

            case R.id.ll_huodong:
                changeState(4);
                if(onTabClickListener!=null){
                    onTabClickListener.onItemClick(4);
                }

                // Only this tab sends true to the broadcast; the other four send false.
                BottomUploadWindow.getInstance().sendBrocastRecevier(context,true);
                break;
        }
    }

    /**
     * Resets all five icons to their default images, then sets the image for the given index; a
     * value outside 0 to 4 leaves every icon at its default. It can be called from outside to mark
     * a tab without firing the listener or the broadcast.
     */
    public void changeState(int position) {
        iv0.setImageResource(R.mipmap.sy);
        iv1.setImageResource(R.mipmap.fx);
        iv2.setImageResource(R.mipmap.cz);
        iv4.setImageResource(R.mipmap.wd);
        iv3.setImageResource(R.mipmap.gz);

        switch (position) {
            case 0:
                iv0.setImageResource(R.mipmap.sy_s);
                break;
            case 1:
                iv1.setImageResource(R.mipmap.fx_s);
                break;
            case 2:
                iv2.setImageResource(R.mipmap.cz);
                break;
            case 3:
                iv3.setImageResource(R.mipmap.gz_s);
                break;
            case 4:
                iv4.setImageResource(R.mipmap.wd_s);
                break;
        }
    }


    /**
     * Optional; when it is null, a tap still updates the icons and sends the broadcast.
     */
    private OnTabClickListener onTabClickListener;

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener{
        void onItemClick(int position);
    }
}
