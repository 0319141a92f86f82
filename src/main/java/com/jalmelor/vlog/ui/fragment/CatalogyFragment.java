/*
 * Supplies only the fragment_catalogy layout to ParentFragment, and every hook it overrides is
 * empty, so the fragment loads no data and handles no input.
 */
package com.jalmelor.vlog.ui.fragment;

import android.view.View;

import com.elladex.baseframe.appbase.ParentFragment;
import com.jalmelor.vlog.R;

public class CatalogyFragment extends ParentFragment {

    public static CatalogyFragment newInstance() {
        CatalogyFragment fragment = new CatalogyFragment();
        return fragment;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_catalogy;
    }

    @Override
    protected void doAfterCreateView(View view) {

    }

    @Override
    protected void setPresenter() {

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
