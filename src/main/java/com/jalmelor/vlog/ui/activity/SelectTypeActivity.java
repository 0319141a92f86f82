/*
 * Lets the user pick up to three tags from a list passed in the intent, and sends the choice back
 * over EventBus. The "list" extra fills a TagFlowLayout with one TextView per entry. If the "info"
 * extra carries comma-separated positions, those tags start out selected. Each selection change
 * rebuilds maps and refreshes the tip line. Tapping the right-hand text reads the layout's
 * selected positions, posts a SelectTypeBean with titles, ids and positions, and then finishes.
 */
package com.jalmelor.vlog.ui.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.elladex.baseframe.appbase.BaseActivity;
import com.elladex.baseframe.utils.FkLog;
import com.jalmelor.vlog.R;
import com.jalmelor.vlog.data.model.CatalogyEntity;
import com.jalmelor.vlog.eventbus.bean.SelectTypeBean;
import com.elladex.baseframe.utils.APPUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择标签
 */
public class SelectTypeActivity extends BaseActivity {
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tvTip)
    TextView tvTip;

    /**
     * Positions in the flow layout index into this list, and those same positions are what get
     * sent back.
     */
    private List<CatalogyEntity> catalogyEntities;
    private SelectTypeBean mSelectTypeBean; //上级页面传过来已选择的tag实体

    private Set<Integer> selects; //所选tag的position集合
    /**
     * Selected position to title, used only for the tip text. The tip lists titles in the map's
     * iteration order, not in the order they were tapped.
     */
    private Map<Integer, String> maps = new HashMap<>();
    /**
     * Captured on the first call to changeTipContent, before any tag titles replace it.
     */
    private CharSequence mTipHint; //头部提示的原始文字

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_type;
    }

    @Override
    protected void doAfterCreateView() {
        setStatusBarView(R.id.view_status_bar);
        tvTitle.setText("选择标签");
        //初始化右边完成按钮颜色
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.login_selector_color));
        ivBack.setOnClickListener(v -> finish());
        tvRight.setText("完成");
        // The layout itself caps selection at three; the size check in the select listener repeats
        // the same limit.
        mFlowLayout.setMaxSelectCount(3);
    }

    @Override
    protected void initPresenter() {
        catalogyEntities = new ArrayList<>();
        // Replaces the empty list from the line above. Without a "list" extra this is null, and
        // the size() call below then throws.
        catalogyEntities = (List<CatalogyEntity>) getIntent().getSerializableExtra("list");
        mSelectTypeBean = (SelectTypeBean) getIntent().getSerializableExtra("info");

        if (catalogyEntities.size() > 0) {
            mFlowLayout.setAdapter(new TagAdapter<CatalogyEntity>(catalogyEntities)
            {
                @Override
                public View getView(FlowLayout parent, int position, CatalogyEntity s) {
                    LayoutInflater mInflater = LayoutInflater.from(SelectTypeActivity.this);
                    TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                            mFlowLayout, false);
                    tv.setText(s.getTitle());
                    return tv;
                }
            });
            mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // selectPosSet holds every currently selected position. A set larger than
                    // three only shows a toast and leaves maps and the tip unchanged.
                    if (selectPosSet.size() > 3) {
                        Toast.makeText(SelectTypeActivity.this, "最多可以添加3个标签", Toast.LENGTH_SHORT).show();
                    } else {
                        FkLog.d("------->>>", selectPosSet.toString());
                        // Rebuilding from scratch drops deselected tags; for example, going from
                        // {0,2} to {2} leaves only the title for position 2.
                        maps.clear();
                        for (Integer integer:selectPosSet){
                            maps.put(integer, catalogyEntities.get(integer).getTitle());
                        }
                        //改变头部提示文字
                        changeTipContent();

                    }
                }
            });
        }
        //上级页面传递过来的已选择数据
        if (mSelectTypeBean!=null&&!TextUtils.isEmpty(mSelectTypeBean.getPositions())){
            FkLog.d("------传过来的：",mSelectTypeBean.getPositions());
            Set<Integer> s=new HashSet<>();
            // Expects the format the finish handler builds, such as "0,3". Each part is parsed,
            // marked selected and mapped to its title. A non-numeric part makes parseInt throw,
            // and an out-of-range index makes get throw.
            String[] ids=mSelectTypeBean.getPositions().split(",");
            for (int i=0;i<ids.length;i++){
               int index=Integer.parseInt(ids[i]);
                s.add(index);
                maps.put(index,catalogyEntities.get(index).getTitle());
            }
            mFlowLayout.getAdapter().setSelectedList(s);

            changeTipContent();
        }
    }

    /**
     * Shows each title as "#title" followed by four spaces. An empty map greys the text and
     * restores the original tip text.
     */
    private void changeTipContent() {
        if (mTipHint == null) {
            mTipHint = tvTip.getText();
        }
        if (maps.size()>0) {
            tvTip.setTextColor(Color.parseColor("#fc6767"));
            Set<Integer> keys=maps.keySet();
            StringBuilder sb=new StringBuilder();
            for (Integer key:keys){
                sb.append("#");
                sb.append(maps.get(key));
                sb.append("    ");
            }
            tvTip.setText(sb.toString());

        }else {
            tvTip.setTextColor(Color.parseColor("#e5e5e5"));
            tvTip.setText(mTipHint);
        }
    }

    @Override
    protected void setAdapter() {
        selects=new HashSet<>();
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListener() {
        // One loop builds three parallel strings, so names, ids and positions line up. Each piece
        // ends with a separator, and substring cuts the last character. For example, positions
        // {1,4} give "1,4". Names end with four spaces, so they keep three trailing spaces.
        tvRight.setOnClickListener(v -> {
            selects = mFlowLayout.getSelectedList();
            // The empty check also guards the substring calls below, which would get an end index
            // of -1 on empty strings.
            if (selects.size()==0){
                APPUtils.showToast(this, "请选择标签");
            }else {
                String s="";
                String ids="";
                String positions="";
                for (Integer integer:selects){
                    s=s+"#"+catalogyEntities.get(integer).getTitle()+"    ";
                    ids=ids+catalogyEntities.get(integer).getId()+",";
                    positions=positions+integer+",";
                }
                FkLog.d("----------->>>:",s.substring(0, s.length()-1));
                SelectTypeBean selectTypeBean=new SelectTypeBean();
                selectTypeBean.setNames(s.substring(0, s.length()-1));
                selectTypeBean.setIds(ids.substring(0, ids.length()-1));
                selectTypeBean.setPositions(positions.substring(0, positions.length()-1));

                // Posts before finishing, so subscribers for SelectTypeBean get the choice. Its
                // positions string has the format that the "info" handling above parses.
                EventBus.getDefault().post(selectTypeBean);
                finish();
            }
        });
    }
}
