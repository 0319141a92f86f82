/*
 * Base for fragments: onCreateView inflates the subclass layout, binds ButterKnife views to it and
 * runs the subclass hooks, with getData called before setListener. The remaining methods are
 * helpers that route toasts, intents, text reads and finish through the host activity, so they
 * need the fragment to be attached.
 */
package com.elladex.baseframe.appbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elladex.baseframe.utils.APPUtils;
import com.elladex.baseframe.utils.SystemUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class ParentFragment extends RxFragment {
    View view = null;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to container to the fragment
        // manager.
        view = LayoutInflater.from(getActivity()).inflate(setLayoutId(), container, false);
        unbinder = ButterKnife.bind(this,view);
        SystemUtils.setStatusBarTransDark(getActivity());

        doAfterCreateView(view);
        setPresenter();
        setAdapter();
        getData();
        setListener();

        return view;
    }

    protected abstract void setPresenter();

    protected abstract void getData();

    protected abstract void setListener();

    protected abstract void setAdapter();

    protected abstract int setLayoutId();

    protected  abstract  void doAfterCreateView(View view);

    //toast

    public void showToast(String string){
        APPUtils.showToast(getActivity(),string);
    }

    //toast并获取activity

    public FragmentActivity showToast(int resId) {
        // Resolves the string resource, shows it and returns the host activity so calls can chain.
        showToast(getString(resId));
        return getActivity();
    }

    //intent

    public Intent getIntent(Class<?> clz) {
        return new Intent(getActivity(), clz);
    }

    //edittext控件判断是否为空

    public boolean isEmpty(EditText editText, int strId) {
        // Text that is empty after trimming, such as three spaces, counts as empty and shows the
        // strId message; the method returns true in that case.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            showToast(getString(strId));
            return true;
        }
        return false;
    }

    //得到text
    public String getText(EditText editText) {
        return editText.getText().toString();
    }
    //finish

    public void finish() {
        getActivity().finish();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field here makes the null check in onDestroy skip a second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
