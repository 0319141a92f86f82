// Replacement for curzbin BottomDialog: a dialog at the bottom of the screen listing the items of a menu resource.
package me.curzbin.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomDialog extends Dialog {
    private final LinearLayout mRoot;
    private final TextView mTitle;
    private int mOrientation = LinearLayout.VERTICAL;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.DKGRAY);
        mTitle.setTextSize(16);
        mTitle.setPadding(dp(16), dp(16), dp(16), dp(8));
        mTitle.setVisibility(View.GONE);
        mRoot.addView(mTitle);
        setContentView(mRoot);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }

    public BottomDialog title(int titleRes) {
        mTitle.setText(titleRes);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public BottomDialog orientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    public BottomDialog inflateMenu(int menuRes, final OnItemClickListener listener) {
        Context context = getContext();
        PopupMenu popupMenu = new PopupMenu(context, new View(context));
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(menuRes, menu);
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(mOrientation);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (!menuItem.isVisible()) {
                continue;
            }
            final Item item = new Item(String.valueOf(menuItem.getTitle()), menuItem.getIcon());
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL | (horizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START));
            row.setPadding(dp(16), dp(12), dp(16), dp(12));
            if (item.icon != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.icon);
                row.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            }
            TextView text = new TextView(context);
            text.setText(item.getTitle());
            text.setTextColor(Color.DKGRAY);
            text.setPadding(horizontal ? 0 : dp(16), horizontal ? dp(8) : 0, 0, 0);
            row.addView(text);
            row.setOnClickListener(v -> listener.click(item));
            list.addView(row);
        }
        if (horizontal) {
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.addView(list);
            mRoot.addView(scroll);
        } else {
            mRoot.addView(list);
        }
        return this;
    }
}
