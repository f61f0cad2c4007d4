/*
 * Keeps the quick-reply list in a static UList shared by the app and the chat input panel. Each
 * form of init resets the list, marks it not loaded and fetches it from the server. Only a
 * successful fetch replaces the list and sets listLoaded, and the panel variant also pushes the
 * list as JSON into the panel. Local edits change the list in place, and the upload sends the
 * whole list only after a fetch has loaded it, so an unloaded list never replaces the server copy.
 */
package com.obnelia.yuedashi.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.Ulog;
import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.QuickReplyItemData;
import com.obnelia.yuedashi.nim.InputPanel;

/**
 * 快捷回复管理类
 */
public class QuickReplyManager {
    public static final String TAG = "QuickReplyManager";
    public static UList<QuickReplyItemData> listQuiclReply;
    /**
     * Reset to false by each init and set only when that fetch succeeds; a failed fetch leaves it
     * false, which blocks uploads.
     */
    private static boolean listLoaded;

    //初始化获取服务器数据
    public static void init(){
        listQuiclReply = new UList<>();
        listLoaded = false;
        VolleyUtil.addTask(UInterface.getQuickReplyList(
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responMsg = VolleyUtil.checkJsonResponse(response, false);
                if (responMsg!=null){
                    listQuiclReply = responMsg.getDataList(QuickReplyItemData.class);
                    listLoaded = true;
                    Ulog.v(TAG," update quick reply successfully!");
                }
            }
        }).setShouldCache(false));
    }

    /**
     * Gives "[]" when the list is null, otherwise the Gson JSON of the whole list.
     */
    public static String getListJsonStr(){
        String str = "[]";
        if (listQuiclReply!=null){
            Gson gson = new Gson();
            str = gson.toJson(listQuiclReply);
        }
        return str;
    }

    /**
     * New replies go to the front at index 0; init must have run first so the list exists.
     */
    public static void addNewQuickReply(String tagInfo){
        listQuiclReply.add(0,new QuickReplyItemData(tagInfo));
    }

    public static void changeQuickReplyAtPosition(int position,String tagInfo){
        listQuiclReply.get(position).setTag(tagInfo);
    }

    public static void updateServerQuickReplyTask(){
        // Sends the whole list as JSON, only once a fetch has succeeded. The server result is
        // only logged, and failures are ignored.
        if (!listLoaded) return;
        VolleyUtil.addTask(UInterface.updateQuickReplyList(
                getListJsonStr(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responMsg = VolleyUtil.checkJsonResponse(response, false);
                if (responMsg!=null){
                    Ulog.v(TAG," update server quick reply successfully!");
                }
            }
        }).setShouldCache(false));
    }

    //初始化获取服务器数据同时刷新界面
    public static void init(final InputPanel inputPanel){
        listQuiclReply = new UList<>();
        listLoaded = false;
        VolleyUtil.addTask(UInterface.getQuickReplyList(
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }).setResponseListener(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UResponseMsg responMsg = VolleyUtil.checkJsonResponse(response, false);
                if (responMsg!=null){

                    listQuiclReply = responMsg.getDataList(QuickReplyItemData.class);

                    listLoaded = true;
                    // listData is set before refreshQuickReplyData is called, so the refresh sees
                    // the fetched list.
                    inputPanel.listData = getListJsonStr();
                    inputPanel.refreshQuickReplyData();

                    Ulog.v(TAG," update quick reply successfully!");
                }
            }
        }).setShouldCache(false));
    }
}
