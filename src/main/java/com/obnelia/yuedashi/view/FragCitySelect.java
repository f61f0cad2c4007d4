/*
 * Lets the user pick a place in up to three levels (province, city and area), shown side by side
 * in three ListViews. Province data comes from CityManager, or from the server when that list is
 * empty. Choosing a row fills the next list from the chosen item's child list and clears the
 * deeper ones. The now* fields hold the current choice; the click listeners read them, and so does
 * the shared Adapter when it highlights rows. When the chain ends, because a level has no children
 * or an area is chosen, onSelectedFinish hands the choice back through MainActivity.onBackPressed.
 */
package com.obnelia.yuedashi.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.CityManager;
import com.obnelia.yuedashi.model.UBean;
import com.obnelia.yuedashi.model.data.AreaData;
import com.obnelia.yuedashi.model.data.CityData;
import com.obnelia.yuedashi.model.data.ProvinceData;

import java.util.List;

public class FragCitySelect extends BaseFragment {

    /**
     * These lists mirror what the adapters show. The click listeners read these fields, so each
     * list is swapped together with its adapter.
     */
    List<ProvinceData> listProvince;
    List<CityData> listCity;
    List<AreaData> listArea;

    @Bind(R.id.lv_province)
    ListView lv_province;
    @Bind(R.id.lv_city)
    ListView lv_city;
    @Bind(R.id.ll_city)
    LinearLayout ll_city;

    @Bind(R.id.lv_area)
    ListView lv_area;
    @Bind(R.id.ll_area)
    LinearLayout ll_area;

    /**
     * The current choice at each level. An id of 0 means nothing is chosen at that level, and the
     * names are joined into the result.
     */
    int nowPid;
    String nowP;
    int nowCityid;
    String nowC;
    int nowAreaid;
    String nowA;



    @Override
    protected int getLayoutId() {
        return R.layout.frag_city_select;
    }

    @OnClick(R.id.ll_partent)
    void onclick(){

    }

    @Override
    protected void init() {
        super.init();
        tv_title_center.setText(R.string.select_city);

        listProvince = CityManager.getCityData(getActivity());
        initUI();
        // The lists are set up first with whatever CityManager returned, so a server result only
        // has to replace the province adapter.
        if(listProvince.size() == 0)
            getCityInfoFromWeb();
    }

    private void initUI(){

        adapterProvince = new Adapter(listProvince,ProvinceData.class);
        lv_province.setAdapter(adapterProvince);


        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProvinceData data = listProvince.get(position);
                // Tapping the province already chosen does nothing, which keeps the lower choices.
                if(nowPid != data.getpId()){
                    nowPid = data.getpId();
                    nowP = data.getP();
                    Ulog.v("wztest now province="+nowP);
                    adapterProvince.notifyDataSetChanged();

                    // A new province clears the city and area choices. The city list is replaced,
                    // or hidden when the province has no cities.
                    nowCityid = 0;
                    nowC = "";
                    List<CityData>  ls = data.getcList();
                    if(ls == null || ls.size() == 0){
                        lv_city.setAdapter(null);
                        ll_city.setVisibility(View.INVISIBLE);
                    }else{
                        listCity = data.getcList();

                        adapterCity = new Adapter(listCity,CityData.class);
                        lv_city.setAdapter(adapterCity);

                        ll_city.setVisibility(View.VISIBLE);
                    }

                    nowAreaid = 0;
                    nowA = "";
                    lv_area.setAdapter(null);
                    ll_area.setVisibility(View.INVISIBLE);
                    // A province without cities is a complete choice, so the result goes back
                    // straight away.
                    if(ls == null || ls.size() == 0)
                        onSelectedFinish();
                }
            }
        });

        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityData data = listCity.get(position);
                // Same rule one level down: tapping the current city again is ignored, and a new
                // city clears the area and then either shows its areas or finishes.
                if(nowCityid != data.getcId()){
                    nowCityid = data.getcId();
                    nowC = data.getC();
                    adapterCity.notifyDataSetChanged();

                    nowAreaid = 0;
                    nowA = "";
                    Ulog.v("wztest now ciuy="+nowC);
                    List<AreaData> ls = data.getaList();
                    if(ls == null || ls.size() == 0){
                        lv_area.setAdapter(null);
                        ll_area.setVisibility(View.INVISIBLE);
                        onSelectedFinish();
                    }else{
                        listArea = data.getaList();

                        adapterArea = new Adapter(listArea,AreaData.class);
                        lv_area.setAdapter(adapterArea);

                        ll_area.setVisibility(View.VISIBLE);

                    }
                }
            }
        });

        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaData data = listArea.get(position);

                // An area is the last level, so every tap finishes, even on the area already
                // chosen.
                nowAreaid = data.getaId();
                nowA = data.getA();
                Ulog.v("wztest now area="+nowA);
                adapterArea.notifyDataSetChanged();
                onSelectedFinish();
            }
        });

    }

    /**
     * Picks the most specific non-zero id: with nowPid 11, nowCityid 1101 and nowAreaid 0, the
     * result is 1101. The name joins the three levels with no separator, and a cleared level adds
     * an empty string.
     */
    private void onSelectedFinish(){
        int cityId = 0;
        if(nowAreaid != 0)
            cityId = nowAreaid;
        else if(nowCityid != 0)
            cityId = nowCityid;
        else if(nowPid != 0)
            cityId = nowPid;
        String cityName = nowP + nowC + nowA;
        Ulog.v("wztest now cityName="+cityName);

        Bundle bundle = new Bundle();
        bundle.putInt("commond", 4);
        bundle.putInt("cityId", cityId);
        bundle.putString("cityName", cityName);
        ((MainActivity)getActivity()).onBackPressed(bundle);
    }


    @Override
    protected boolean hasTitle() {
        return true;
    }

    Adapter adapterProvince;
    Adapter adapterCity;
    Adapter adapterArea;

    /**
     * One adapter class serves all three levels. dataClass decides how a row is read and
     * highlighted, and the raw List given to the constructor is stored as List<UBean> without any
     * check.
     */
    class Adapter  extends BaseAdapter {


        protected LayoutInflater inflater;
        protected Context context;
        protected List<UBean> listData;

        @Override
        public int getCount() {
            // A null list shows as empty.
            return listData == null ? 0 : listData.size();
        }

        @Override
        public UBean getItem(int position) {
            return listData == null ? null : listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listeners use the position, not the id.
            return 0;
        }

        Class<?> dataClass;
        public Adapter(List listData,Class<?> cls) {
            this.dataClass = cls;
            this.listData = listData;
            this.context = getActivity();
            inflater = LayoutInflater.from(this.context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null){
                // Rows are inflated once and then reused through the ViewHolder kept in the view's
                // tag.
                convertView = inflater.inflate(R.layout.item_select_3,null,true);
                holder = new ViewHolder();
                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.ll_container = (LinearLayout)convertView.findViewById(R.id.ll_container);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            if(dataClass == ProvinceData.class){
                ProvinceData data = (ProvinceData)getItem(position);
                holder.tv_title.setText(data.getP());
                // The highlight follows the now* fields, which is why the listeners call
                // notifyDataSetChanged after changing them. Province rows turn the whole container
                // white, and background 0 is transparent.
                if(data.getpId() == nowPid) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.gray_65c4aa));
                    holder.ll_container.setBackgroundColor(getResources().getColor(R.color.white));
                }
                else {
                    holder.ll_container.setBackgroundColor(0);
                    holder.tv_title.setTextColor(getResources().getColor(R.color.color_black_333333));
                }
            }else if(dataClass == CityData.class){
                CityData data = (CityData)getItem(position);
                holder.tv_title.setText(data.getC());
                // City rows change only the text color.
                if(data.getcId() == nowCityid)
                    holder.tv_title.setTextColor(getResources().getColor(R.color.gray_65c4aa));
                else
                    holder.tv_title.setTextColor(getResources().getColor(R.color.color_black_333333));
            }else if(dataClass == AreaData.class){
                AreaData data = (AreaData)getItem(position);
                holder.tv_title.setText(data.getA());
                // Area rows put the white background on the title itself.
                if(data.getaId() == nowAreaid) {
                    holder.tv_title.setTextColor(getResources().getColor(R.color.gray_65c4aa));
                    holder.tv_title.setBackgroundColor(getResources().getColor(R.color.white));
                }
                else{
                    holder.tv_title.setBackgroundColor(0);
                    holder.tv_title.setTextColor(getResources().getColor(R.color.color_black_333333));
                }
            }

            return convertView;
        }

        class ViewHolder{
            TextView tv_title;
            public LinearLayout ll_container;
        }
    }

    //Web获取服务城市
    public void getCityInfoFromWeb(){
        ((MainActivity) getActivity()).showProgressDialog(getString(R.string.loading));

        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response){
                ((MainActivity) getActivity()).hideProgressDialog();
                // When checkJsonResponse returns null, handling stops here; the progress dialog
                // has already been hidden above.
                UResponseMsg rep = VolleyUtil.checkJsonResponse(response, true);
                if (rep == null) {
                    return;
                }

                try {
                    // Both listProvince and the adapter are replaced, so the province click
                    // listener reads the same list that is shown. A parse failure leaves the old
                    // list and adapter in place.
                    listProvince = rep.getDataElementAsList("list",
                            ProvinceData.class);
                    adapterProvince = new Adapter(listProvince,ProvinceData.class);
                    lv_province.setAdapter(adapterProvince);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((MainActivity) getActivity()).hideProgressDialog();
                VolleyUtil.assertError(error);
            }
        };
        // The request is tagged with this fragment and not cached, so each call fetches fresh
        // data.
        VolleyUtil.addTask(UInterface.getAllArea(errorListener)
                        .setResponseListener(responseListener)
                        .setTag(this)
                        .setShouldCache(false)
        );

    }


}
