/*
 * Bottom action sheet built in onCreate: a vertical list of text rows created in code from
 * contentList, separated by thin lines, with a cancel row underneath. Tapping a row reports its
 * index to the item listener and closes the sheet; tapping cancel notifies the cancel listener and
 * closes it. The list and the cancel label are read once, so they must be in place before the
 * dialog is first shown.
 */
package com.jalmelor.vlog.customview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elladex.baseframe.utils.DensityUtils;
import com.jalmelor.vlog.R;

import java.util.List;

public class BottomDialog extends BaseDialog {

    /**
     * Kept separately so the rows can be built, and their colors and sizes resolved, in code.
     */
    private Context context;
    private List<String> contentList;
    private LinearLayout layoutContent;
    private TextView tvCancel;
    private String cancelString;
    OnClickCancelListener onClickCancelListener;

    public BottomDialog(Context context, int theme,List<String> contentList) {
        super(context, theme);
        this.contentList = contentList;
        this.context = context;
    }
    public BottomDialog(Context context,List<String> contentList,String cancelString) {
        super(context);
        this.contentList = contentList;
        this.context = context;
        this.cancelString = cancelString;
    }

    public BottomDialog(Context context,List<String> contentList) {
        super(context);
        this.contentList = contentList;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_bottom);

        layoutContent = (LinearLayout)findViewById(R.id.db_layout_content);
        tvCancel = (TextView)findViewById(R.id.db_tv_cancel);
        // An empty or null label keeps the layout's default cancel text.
        if(!TextUtils.isEmpty(cancelString)){
            tvCancel.setText(cancelString);
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sheet is dismissed even when no cancel listener is set.
                if(onClickCancelListener != null){
                    onClickCancelListener.onClickCancel();
                }

                dismiss();
            }
        });

        // Rows are built after the layout is inflated because they are added to layoutContent.
        fillData();

    }

    private void fillData()
    {
        if (contentList != null)
        {
            // A separator goes before every row except the first, so three items give three rows
            // and two lines. A null list leaves only the cancel row.
            for (int i = 0; i < contentList.size(); i++)
            {
                if (i > 0)
                {
                    layoutContent.addView(createHorizontalLineView());
                }

                layoutContent.addView(createItemView(i));
            }
        }
    }

    private TextView createItemView(final int position)
    {
        TextView textView = new TextView(context);
        // Rows fill the width and wrap their height, with 10 dp of padding converted to pixels for
        // the screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = DensityUtils.dip2px(context, 10);
        textView.setLayoutParams(lp);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ContextCompat.getColor(context, R.color.search));
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText(contentList.get(position));
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // position is the captured index into contentList; the sheet closes whether or not
                // a listener is set.
                if (listener != null)
                {
                    listener.onClick(position);
                }
                dismiss();
            }
        });
        return textView;
    }

    private View createHorizontalLineView()
    {
        View lineView = new View(context);
        // The divider is 0.5 dp high, converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5F));
        lineView.setLayoutParams(lp);
        lineView.setBackgroundResource(R.color.split_line_gray);
        return lineView;
    }

    public interface OnDialogItemClickListener
    {
        void onClick(int position);
    }

    /**
     * Listeners are read at click time, so either setter can be called before or after show.
     */
    OnDialogItemClickListener listener;

    public void setOnClickCancelListener(OnClickCancelListener listener){
        this.onClickCancelListener = listener;
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener lis)
    {
        listener = lis;
    }

    public interface OnClickCancelListener{
        void onClickCancel();
    }

}
