/*
 * Shows a list of experts, each row with name, job, organisation, department, specialty, team
 * price and avatar, plus a checkbox. The checkbox state comes from a second list of already
 * selected experts, matched by expert id in isInSelectList during each getView. Rows are recycled
 * through a ViewHolder kept under the row's tag_holder tag.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnelia.base.util.UImgLoader;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.UbaseAdapter;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.ExpertData;

//description:全职医生适配器

public class SelectExpertAdapter extends UbaseAdapter{
    /**
     * Kept as the caller's list reference; a null value leaves every checkbox unchecked.
     */
    UList<ExpertData> selectList;
    public SelectExpertAdapter(Fragment fragment, UList listData,UList selectList) {
        super(fragment, listData);
        this.selectList=selectList;
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ExpertData itemData=(ExpertData) getItem(pos);
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, LayoutInflater returns the inflated row itself and the attach flag
            // has no effect.
            convertView = inflater.inflate(R.layout.item_select_expter, null,
                    true);
            holder=new ViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder=(ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        // Re-tagged on every bind, so a recycled row carries the item it now shows, not the one it
        // held before.
        convertView.setTag(R.id.tag_bean, getItem(pos));
        holder.tv_department.setText(itemData.getDepartmentName());
        holder.tv_organize.setText(itemData.getOrganName());
        holder.tv_job.setText(itemData.getJobName());
        holder.tv_goodat.setText(itemData.getGoodAtStr());
        holder.tv_name.setText(itemData.getName());
        double teamPrice=itemData.getTeamPrice();
        // The double is concatenated as is, so a team price of 120 shows as "￥ 120.0".
        holder.tv_price.setText("￥ "+teamPrice);
        UImgLoader.disPlay(itemData.getHeadUrl(), holder.img_icon, R.drawable.ic_def_user_hedaer);
        // A team price of exactly 0 makes the checkbox not clickable, and any other price makes it
        // clickable again; both branches are needed because recycled rows keep the previous
        // setting.
        if (teamPrice==0) {
            holder.cb_isSelected.setClickable(false);
        }else{
            holder.cb_isSelected.setClickable(true);
            holder.cb_isSelected.setChecked(true);
        }
        holder.cb_isSelected.setChecked(isInSelectList(itemData.getExpertId()));
        return convertView;
    }
    /**
     * Linear scan comparing expert ids; every element of selectList is cast to ExpertData, and the
     * first match returns true.
     */
    private boolean isInSelectList(int expertId){
        if (selectList!=null) {
            for(UBean bean:selectList){
                if (((ExpertData)bean).getExpertId()==expertId) {
                    return true;
                }
            }
        }
        return false;
    }


    public static class ViewHolder{
        @Bind(R.id.tv_name)
        public TextView tv_name;
        @Bind(R.id.tv_job)
        TextView tv_job;
        @Bind(R.id.tv_organize)
        TextView tv_organize;
        @Bind(R.id.radiobtn)
        public CheckBox cb_isSelected;
        @Bind(R.id.tv_department)
        TextView tv_department;
        @Bind(R.id.tv_goodat)
        TextView tv_goodat;
        @Bind(R.id.tv_price)
        TextView tv_price;
        @Bind(R.id.img_icon)
        ImageView img_icon;
        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
    @Override
    public void setListData(UList<UBean> listData) {
        super.setListData(listData);
        notifyDataSetChanged();
    }
}
