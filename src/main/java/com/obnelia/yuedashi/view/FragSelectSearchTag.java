/*
 * Lets the user narrow an expert search through three list columns: department, then
 * sub-department, then expertise tag. When it is done, the fragment opens the expert search with
 * the chosen tag ids, or with a department id if no tag was chosen. Department data comes from the
 * main activity's list. If that list is empty, it is fetched from the network, and the version and
 * raw data are saved to preferences first. Selection state lives in shared fields: the current ids
 * and two hash sets. One inner adapter reads those fields on each redraw to highlight rows.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.PreferencesUtil;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.DepartmentData;
import com.obnelia.yuedashi.model.data.GoodAtData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FragSelectSearchTag extends BaseFragment      {
    /**
     * Last department clicked in the first column. The second column's click handler reads its
     * hasNext to tell whether that column holds departments or tags.
     */
    DepartmentData nowFirtDepartment;

    List<DepartmentData> list_firstDepeartment;
    List<DepartmentData> list_secondDepeartment;
    List<GoodAtData> list_goodAt;
    /**
     * Zero means nothing is chosen at that level. clickNext and the adapter's highlighting compare
     * row ids against these.
     */
    int nowFirstId;
    int nowSecondId;
    TextView tv_service_num;

    @Bind(R.id.lv_first)
    ListView lv_first;
    @Bind(R.id.lv_second)
    ListView lv_second;
    @Bind(R.id.lv_thrid)
    ListView lv_thrid;

    Adapter adapterFrist;
    Adapter adapterSecond;
    Adapter adapterThid;
    UList<DepartmentData> list;

    /**
     * Holds the selected tag ids as the boxed values of getId. Tag clicks toggle them, and
     * getTagsStr joins them.
     */
    HashSet selectGoodAt;
    /**
     * Sub-department ids that still hold at least one selected tag, so they stay highlighted after
     * the user moves to another sub-department.
     */
    HashSet selectSecondDepatment;
    /**
     * Flat list of departments at every level. getDepartmentsByPid rebuilds the hierarchy from
     * each item's pid.
     */
    List<DepartmentData> list_allDepartments;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_select_search_tag;
    }

    @Override
    protected void init() {
       super.init();
        tv_title_center.setText(getString(R.string.str_service_count));
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(getString(R.string.setting));

        tv_service_num = (TextView) findViewById(R.id.tv_service_num);
        list_allDepartments = ContextManager.getMainActivity().getDepartments();
        selectGoodAt = new HashSet<>();
        selectSecondDepatment = new HashSet<>();

        // The back and search listeners are attached only once department data is available,
        // either here or after the network reply.
        if (list_allDepartments.size() == 0)
            getAllDepartmentFromWeb();
        else {
            initUI();
            findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickBack();
                }
            });
            findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchKeyFragment();
                }
            });

        }

    }

    /**
     * Puts departmentId only when no tag is selected, and prefers the sub-department id over the
     * top-level one. tagIds is always put, even as an empty string. Example: no tags, nowSecondId
     * 0, nowFirstId 5 gives departmentId "5" and tagIds "".
     */
    @OnClick(R.id.btn_add)
    void clickNext() {
        Bundle b = new Bundle();
        String strTags = getTagsStr();
        if (strTags.equals("")){
            if (nowSecondId != 0){
                b.putString("departmentId", "" + nowSecondId);
            }else if (nowFirstId != 0){
                b.putString("departmentId", "" + nowFirstId);
            }
        }
        b.putSerializable("tagIds", strTags);
        showFragment(FragSearchExperts.class, b);
    }

    /**
     * Linear scan that keeps the source order. pid 0 yields the top-level departments.
     */
    private List<DepartmentData> getDepartmentsByPid(int pid) {
        List<DepartmentData> returnList = new ArrayList<DepartmentData>();
        for (DepartmentData item : list_allDepartments) {
            if (item.getPid() == pid) {
                returnList.add(item);
            }
        }
        Ulog.v("wztest pid=" + pid + "  child.size=" + returnList.size());
        return returnList;
    }

    private void showSearchKeyFragment(){
        showFragment(FragInputSearchKey.class, null, false);
    }
    /**
     * The handler does nothing, but registering a click listener makes the container clickable, so
     * it absorbs taps on it.
     */
    @OnClick(R.id.ll_container)
    void onclick(){
    }

    private void initUI() {
        list_firstDepeartment = getDepartmentsByPid(0);
        adapterFrist = new Adapter(list_firstDepeartment, DepartmentData.class);
        lv_first.setAdapter(adapterFrist);

        // Clicking the department that is already current does nothing. Choosing a different one
        // resets the sub-department id and both selection sets, refills column two and hides
        // column three.
        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                nowFirtDepartment = list_firstDepeartment.get(position);

                if (nowFirstId != nowFirtDepartment.getId()) {
                    nowFirstId = nowFirtDepartment.getId();

                    adapterFrist.notifyDataSetChanged();
                    Ulog.v("wztest now nowFirstId =" + nowFirstId);
                    nowSecondId = 0;
                    selectSecondDepatment.clear();
                    selectGoodAt.clear();
                    // hasNext 0 means the department has no children, so its tags go straight into
                    // column two. The second column's click handler checks the same flag to know
                    // which type it is holding.
                    if (nowFirtDepartment.getHasNext()==0){
                        list_goodAt = nowFirtDepartment.getTagList();
                        adapterSecond = new Adapter(list_goodAt, GoodAtData.class);
                        lv_second.setAdapter(adapterSecond);
                        lv_second.setVisibility(View.VISIBLE);
                    }else {
                        list_secondDepeartment = getDepartmentsByPid(nowFirstId);
                        adapterSecond = new Adapter(list_secondDepeartment, DepartmentData.class);
                        lv_second.setAdapter(adapterSecond);
                        lv_second.setVisibility(View.VISIBLE);
                    }
                    // Clears the third column so tags from the previous branch do not stay on
                    // screen.
                    lv_thrid.setAdapter(null);
                    lv_thrid.setVisibility(View.GONE);
                }


            }
        });

        lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on the same hasNext flag that decided how column two was filled.
                if (nowFirtDepartment.getHasNext()==1){
                    DepartmentData selectItem = list_secondDepeartment.get(position);
                    if (nowSecondId != selectItem.getId()) {
                        // Before leaving the current sub-department, this checks whether any of
                        // its tags is still selected; if none is, its id is dropped from the
                        // highlight set. Example: previous department 12 has tags 101 and 102 and
                        // selectGoodAt is {102}, so 12 stays highlighted. With selectGoodAt {}, 12
                        // is removed.
                        boolean nowSecondDepartmentHasTagInSelect = false;//now second department has mark in list of selected.
                        SecondBreak:
                        for (DepartmentData item : list_secondDepeartment) {
                            if (item.getId() == nowSecondId) {
                                if (item.getTagList() != null) for (GoodAtData nowGoodAt : item.getTagList()) {
                                    if (selectGoodAt.contains(nowGoodAt.getId())) {
                                        nowSecondDepartmentHasTagInSelect = true;
                                        break SecondBreak;
                                    }

                                }
                                // Stops after the matching department, whether or not it had a
                                // selected tag. The labeled break above leaves both loops early
                                // when a match is found.
                                break;
                            }
                        }
                        if (nowSecondDepartmentHasTagInSelect == false) {
                            selectSecondDepatment.remove(nowSecondId);
                        }
                        nowSecondId = selectItem.getId();
                        adapterSecond.notifyDataSetChanged();
                        Ulog.v("wztest now secondid =" + nowSecondId);

                        // A sub-department with a null or empty tag list hides column three
                        // instead of showing an empty list.
                        if (selectItem.getTagList() != null && selectItem.getTagList().size() != 0) {
                            list_goodAt = selectItem
                                    .getTagList();
                            adapterThid = new Adapter(list_goodAt, GoodAtData.class);

                            lv_thrid.setAdapter(adapterThid);
                            lv_thrid.setVisibility(View.VISIBLE);
                        } else {
                            lv_thrid.setAdapter(null);
                            lv_thrid.setVisibility(View.GONE);
                        }
                    }
                } else {
                        // Column two holds tags on this path. Choosing a first department resets
                        // nowSecondId to 0, so the add below only records a sub-department once
                        // one has been chosen.
                        GoodAtData selectedArea = list_goodAt.get(position);
                        if (nowSecondId != 0) {
                            selectSecondDepatment.add(nowSecondId);
                        }
                        if (selectGoodAt == null) {
                            selectGoodAt = new HashSet();
                        }
                        // Each click toggles the tag: a second click on the same row deselects it.
                        if (selectGoodAt.contains(selectedArea.getId())) {
                            selectGoodAt.remove(selectedArea.getId());
                        } else {
                            selectGoodAt.add(selectedArea.getId());
                        }
                        adapterSecond.notifyDataSetChanged();
                    }

            }
        });
        // list_goodAt was last set from the chosen sub-department's tags, so position indexes the
        // third column's rows. Any tag click here marks the current sub-department as holding a
        // selection.
        lv_thrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodAtData selectedArea = list_goodAt.get(position);
                if (nowSecondId != 0) {
                    selectSecondDepatment.add(nowSecondId);
                }
                if (selectGoodAt == null) {
                    selectGoodAt = new HashSet();
                }
                if (selectGoodAt.contains(selectedArea.getId())) {
                    selectGoodAt.remove(selectedArea.getId());
                } else {
                    selectGoodAt.add(selectedArea.getId());
                }
                adapterThid.notifyDataSetChanged();

            }
        });

    }

    private void refreshSecondDepartmentList() {

    }


    private void onSelectedFinish() {
    }

    @Override
    protected boolean hasTitle() {
        return false;
    }

    /**
     * One adapter serves both departments and tags, and t picks how rows are drawn. Highlighting
     * reads the fragment's fields, so callers must call notifyDataSetChanged after changing them.
     * getItemId returns 0 for every row, so the click handlers work by position.
     */
    class Adapter extends BaseAdapter {
        protected Context context;
        protected List<UBean> listData;
        protected LayoutInflater inflater;
        Class<?> t;

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public UBean getItem(int position) {
            return listData == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Takes a raw List so that DepartmentData and GoodAtData lists both fit. The list is
         * stored by reference and is not copied.
         */
        public Adapter(List listData, Class<?> t) {
            this.t = t;
            this.listData = listData;
            context = FragSelectSearchTag.this.getActivity();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when none is recycled. Recycled rows keep their views in the
            // tag, which avoids repeating the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_3, null, true);

                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
                holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            // Department rows never show the check icon. Both the highlighted and the plain branch
            // set the colour and background, so a recycled row carries no stale styling.
            if (t == DepartmentData.class) {
                holder.img_check.setVisibility(View.GONE);
                DepartmentData itemData = (DepartmentData) getItem(position);
                holder.tv_title.setText(itemData.getName());

                //highlighted when it is the current first or second department, or is in the selected set
                if (itemData.getId()==nowFirstId || itemData.getId() == nowSecondId||selectSecondDepatment.contains(itemData.getId()) ) {

                    holder.tv_title.setTextColor(getResources().getColor(
                            R.color.gray_65c4aa));
                    holder.ll_container
                        .setBackgroundResource(R.drawable.btn_white_pressed);

                } else {
                    holder.ll_container.setBackgroundColor(Color.TRANSPARENT);
                    holder.tv_title
                            .setTextColor(getResources().getColor(R.color.color_black_333333));

                }
            } else if (t == GoodAtData.class) {
                // INVISIBLE rather than GONE keeps the icon's space, so rows do not shift when one
                // is checked.
                holder.img_check.setVisibility(View.INVISIBLE);

                GoodAtData itemData = (GoodAtData) getItem(position);
                holder.tv_title.setText(itemData.getTag());

                if (selectGoodAt != null && selectGoodAt.contains(itemData.getId())) {
                    holder.img_check.setVisibility(View.VISIBLE);
                    holder.tv_title.setTextColor(getResources().getColor(
                            R.color.gray_65c4aa));
                    holder.ll_container
                            .setBackgroundResource(R.drawable.btn_white_pressed);
                } else {
                    holder.ll_container.setBackgroundColor(Color.TRANSPARENT);
                    holder.tv_title
                            .setTextColor(getResources().getColor(R.color.color_black_333333));
                }
            }


            return convertView;
        }

        class ViewHolder {
            LinearLayout ll_container;
            TextView tv_title;
            ImageView img_check;
        }

    }


    /**
     * Sends the stored version, or 0 if there is none. On success, the new version is always
     * saved. The department list and its cached JSON are replaced only when a non-empty
     * "departments" string comes back. Otherwise the columns are built from the existing, empty
     * list. Any exception thrown while handling the reply is printed, and the UI is then not
     * built.
     */
    public void getAllDepartmentFromWeb() {

        ((MainActivity)getActivity()).showProgressDialog(getString(R.string.loading));
        int version = PreferencesUtil.getIntValue(MainActivity.SP_DEPARTMENT_VERSION, 0);

        VolleyUtil.addTask(UInterface.getDepartmentsData(version, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((MainActivity)getActivity()).hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        }).setResponseListener(new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                ((MainActivity)getActivity()).hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    try {
                        PreferencesUtil.putIntValue(MainActivity.SP_DEPARTMENT_VERSION, responseMsg.getDataOfJson()
                            .optInt("version"));
                        if (responseMsg.getDataOfJson() != null
                                && !responseMsg.getDataOfJson().equals("")
                                && responseMsg.getDataOfJson().optString(
                                "departments") != null
                                && !responseMsg.getDataOfJson()
                                .optString("departments").equals("")) {
                            PreferencesUtil.putStringValue(MainActivity.SP_DEPARTMENT_DATA, responseMsg
                                .getDataOfJson().optString("departments"));
                            list_allDepartments = responseMsg.getDataElementAsList(
                                    "departments", DepartmentData.class);
                        }
                        FragSelectSearchTag.this.initUI();
                        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickBack();
                            }
                        });
                        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showSearchKeyFragment();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }

    /**
     * Joins the ids with commas and drops the trailing comma. Order follows HashSet iteration, not
     * click order. Example: {3, 7} gives "3,7" or "7,3". An empty or null set gives "".
     */
    public String getTagsStr() {
        String tagsStr = "";
        if (selectGoodAt != null && selectGoodAt.size() > 0) {

            for (Iterator it = selectGoodAt.iterator(); it.hasNext(); ) {
                tagsStr += it.next() + ",";
            }
            tagsStr = tagsStr.substring(0, tagsStr.length() - 1);
        }
        return tagsStr;
    }

}
