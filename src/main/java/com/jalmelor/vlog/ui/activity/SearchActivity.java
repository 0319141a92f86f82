/*
 * Shows a search screen with past keywords as tappable tags above a search box. The keywords are
 * read from SharedPreferences as one comma-joined string and split into datas. Both the tag
 * adapter and the tag click listener index into datas by position. A tag tap, the keyboard's
 * search action or the search button opens SearchResultActivity with a "keyword" extra; empty
 * typed input only shows a prompt. A text watcher shows the clear icon while the box holds text.
 */
package com.jalmelor.vlog.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elladex.baseframe.utils.APPUtils;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.utils.SharePreferencesUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends com.elladex.baseframe.appbase.BaseActivity {

    @BindView(R.id.ic_back)
    ImageView icBack;
    @BindView(R.id.v_search)
    TextView vSearch;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;

    /**
     * Starts as an empty list so size and get work when nothing is stored. When history exists it
     * is replaced by a fixed-size Arrays.asList view.
     */
    private List<String> datas;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        datas = new ArrayList<>();
        // At most one tag can be selected at a time.
        mFlowLayout.setMaxSelectCount(1);
        String s = SharePreferencesUtil.getString(this, "KEYWORD_XML", "KEYWORD_XML_NAME", "");
        if (!TextUtils.isEmpty(s)) {
            // String.split drops trailing empty entries, so "a,b," gives ["a","b"], while "a,,b"
            // keeps an empty middle entry.
            String[] attr = s.split(",");
            datas = Arrays.asList(attr);
        }
        // With no stored keywords, no adapter is set and the flow layout stays empty.
        if (datas.size() > 0) {
            mFlowLayout.setAdapter(new TagAdapter<String>(datas) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    LayoutInflater mInflater = LayoutInflater.from(SearchActivity.this);
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv2,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
        }

        // The position indexes straight into datas, the same list the adapter was given. Returning
        // true marks the tap as handled.
        mFlowLayout.setOnTagClickListener((view, position, parent) -> {
            String keyword = datas.get(position);
            startActivity(new Intent(SearchActivity.this, SearchResultActivity.class).putExtra("keyword", keyword));
            return true;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, so whitespace alone shows the clear icon even though
                // searching trims it away.
                if (s.length()>0){
                    ivClear.setVisibility(View.VISIBLE);
                }else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only the keyboard's search action is handled. Returning false for every action
                // leaves the event unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String kerword = etSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(kerword)) {
                        APPUtils.showToast(SearchActivity.this, "请输入关键词");
                    } else {
                        startActivity(new Intent(SearchActivity.this, SearchResultActivity.class).putExtra("keyword", kerword));
                    }
                }

                return false;
            }
        });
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

    @OnClick(R.id.ic_back)
    void back() {
        this.finish();
    }

    @OnClick(R.id.ivClear)
    void clear() {
        etSearch.setText("");
    }

    @OnClick(R.id.v_search)
    void searchKeyword() {
        // Same trim-and-check as the keyboard path: "  cat " searches for "cat", and blank input
        // shows the prompt.
        String kerword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(kerword)) {
            APPUtils.showToast(this, "请输入关键词");
        } else {
            startActivity(new Intent(this, SearchResultActivity.class).putExtra("keyword", kerword));
        }
    }
}
