/*
 * Shows the activity_select_code layout with no behavior of its own: each BaseActivity hook here
 * is an empty override.
 */
package com.jalmelor.vlog.ui.activity;

import com.elladex.baseframe.appbase.BaseActivity;
import com.jalmelor.vlog.R;

public class SelectCodeActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_select_code;
    }

    @Override
    protected void doAfterCreateView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void setAdapter() {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {

    }
}
