/*
 * Builds the screen for inviting either patients or peers, chosen by the TAB_FROM argument, which
 * sets inviteType to 1 or 2. init sets up the title bar and a two-page pager (social sharing and
 * SMS) with its tab strip, then schedules syncData. syncData loads the invite count and QR link
 * into data, which the share buttons, the enlarged QR view and the rules page read later. The SMS
 * page fills EtContacts with contacts picked through onActivityResult, and its submit button joins
 * them into the comma-separated list that inviteBySMS validates and sends. The network-error view,
 * the progress bar and the QR overlay are switched on and off by these same methods.
 */
package com.obnelia.yuedashi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.RequestParams;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obnelia.base.net.CustomJsonObjectRequest;
import com.obnelia.base.net.UInterface;
import com.obnelia.base.net.UResponseMsg;
import com.obnelia.base.net.VolleyUtil;
import com.obnelia.base.util.StringUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.base.util.UImgLoader;
import com.obnelia.framework.widget.recipientEditor.Contact;
import com.obnelia.framework.widget.recipientEditor.RecipientEditor;
import com.obnelia.framework.widget.tab.SlidingTabLayout;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.model.data.InvitePatientData;
import com.obnelia.yuedashi.stats.ConstantID;
import com.obnelia.yuedashi.umeng.UmengUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 邀请患者&邀请同行主界面
 */
public class InviteFragment extends BaseFragment {

    /**
     * TAB_FROM is the argument key; isInviteUser compares its value to TAB_USER, so any other
     * value, including TAB_PEER, selects peer mode.
     */
    public static final String TAB_FROM = "TAB_FROM";
    public static final String TAB_USER = "TAB_USER";
    public static final String TAB_PEER = "TAB_PEER";

    @Override
    protected int getLayoutId() {
        return R.layout.invite_fragment;
    }

    @Bind(R.id.reward_amount)
    TextView mRewardAmount;//邀请人数文本控件
    @Bind(R.id.btn_examine)
    Button mBtnExamine;//查看邀请记录按钮
    @Bind(R.id.viewpager)
    ViewPager mViewPager;//分享图标、短信邀请界面
    @Bind(R.id.slidingtab)
    SlidingTabLayout mSlidingTabLayout;//tab页指示器

    @Bind(R.id.img_qrcode)
    ImageView mImgQrcode;//用户的二维码图片
    @Bind(R.id.ll_network_exception)
    View mLlNetworkException;//网络异常页面

    @Bind(R.id.ll_invite_fragment)
    View mLlInviteFragment;//整个界面view
    @Bind(R.id.btn_refresh)
    Button mBtnRefresh;//网络异常重新加载按钮

    @Bind(R.id.progressbar)
    ProgressBar mProgressbar;


    //大图二维码
    @Bind(R.id.img_fragment)
    View mImgFragment;
    @Bind(R.id.img_big_qrcode)
    ImageView mImgBigQrcode;
    @Bind(R.id.rl_nav_bar)
    View mRlNavBar;

    @Bind(R.id.tv_invite_suffix)
    TextView mTVSuffix;
    /**
     * Overwritten by every isInviteUser call, so this initial value is only kept until init runs.
     */
    private String fromTab = TAB_USER;

    private View mIvRewardRules;
    private ImageView qrCode;
    /**
     * Stays null until syncData gets a status-1 response; clickImgQrcode and clickNext check for
     * null, while the share buttons pass it on unchecked.
     */
    InvitePatientData data;

    /**
     * Sent as the invite type by both syncData and inviteBySMS; init switches it to 2 before
     * syncData is scheduled, so the first request already uses the right type.
     */
    int inviteType = 1;//1为患者，2为同行


    @Override
    protected void init() {
        super.init();
        // ADJUST_PAN applies while this screen is shown; onDestroyView switches the shared
        // activity window back to ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        img_title_left.setVisibility(View.VISIBLE);
        tv_title_center.setVisibility(View.VISIBLE);
        tv_title_right.setText(getResources().getString(R.string.rewards_event));
        // Hidden until a syncData response arrives, where onResponse makes it visible.
        tv_title_right.setVisibility(View.GONE);

        if (isInviteUser()) {
            tv_title_center.setText(getResources().getString(R.string.invite_patients));
        } else {
            tv_title_center.setText(getResources().getString(R.string.invite_peer));
            inviteType = 2;
            mTVSuffix.setText(getResources().getString(R.string.peer_number));
        }
        mViewPager.setAdapter(new InvitePagerAdapter());
        // With a limit of 2 and only two pages, both pages stay instantiated, so EtContacts on
        // page 1 remains attached while the user is on page 0.
        mViewPager.setOffscreenPageLimit(2);

        mSlidingTabLayout.setBottomBorderEnbaled(false);
        mSlidingTabLayout.setIndicatorHeight(4);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setTabTextSize(16);
        mSlidingTabLayout.setTabTextColor(0xFF333333,0xFF65C4AA);
        mSlidingTabLayout.setSelectedIndicatorColors(0xFF65C4AA);
        mSlidingTabLayout.setDividerColors(Color.TRANSPARENT);
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the SMS page (index 1) runs the authorization check with the invite
                // prompt string; nothing further is done with its result here.
                if (i == 1) {
                    if (!isAuthAccess(true, null, getResources().getString(R.string.str_authing_invite))) {
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The Handler binds to the looper of the thread running init, and the first load starts
        // 200 ms later instead of inside init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                syncData();
            }
        }, 200);


    }

    /**
     * Rereads the arguments on every call, so the fragment must be created with a TAB_FROM string;
     * without one getString returns null and equals throws.
     */
    boolean isInviteUser() {

        fromTab = getArguments().getString(TAB_FROM);
        return fromTab.equals(TAB_USER);

    }


    /**
     * Passes the count text currently on screen and toData 1 for patients or 2 for peers; the
     * button is only clickable when syncData set a count other than "0".
     */
    @OnClick(R.id.btn_examine)
    void clickExamine() {
        String s = mRewardAmount.getText().toString();
        Bundle b = new Bundle();
        b.putString("inviteCount", s);
        if (isInviteUser()) {

            b.putInt("toData", 1);

        } else {
            b.putInt("toData", 2);
        }

        showFragment(InviteDataFragment.class, b);
    }

    /**
     * Shows the full-size overlay and hides the nav bar; the big image is loaded only once data
     * with links exists, otherwise the overlay shows whatever image view already holds.
     */
    @OnClick(R.id.img_qrcode)
    void clickImgQrcode() {
        mImgFragment.setVisibility(View.VISIBLE);
        mRlNavBar.setVisibility(View.GONE);
        if (data != null && data.getLinks() != null) {
            UImgLoader.disPlayErweima(data.getLinks(), mImgBigQrcode);
        }
    }

    /**
     * Closing the overlay restores the nav bar, the same state change onBackPressed makes.
     */
    @OnClick(R.id.img_fragment)
    void clickImgFragment() {
        mImgFragment.setVisibility(View.GONE);
        mRlNavBar.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_refresh)
    void clickBtnRefresh() {
        // INVISIBLE rather than GONE keeps the error view's space in the layout while the reload
        // runs.
        mLlNetworkException.setVisibility(View.INVISIBLE);
        syncData();
    }

    @OnClick(R.id.tv_next)
    void clickNext() {

        // Does nothing before data has loaded; both branches open RuleDescriptionFragment with
        // from=1 and the activity URL as the rule.
        if (data != null) {
            Bundle b = new Bundle();
            b.putInt("from", 1);
            b.putString("rule", data.getActivityUrl());
            if (isInviteUser()) {
                showFragment(RuleDescriptionFragment.class, b);
            } else {
                showFragment(RuleDescriptionFragment.class, b);
            }
        }
    }


    /**
     * Pages are plain inflated views rather than fragments: position 0 is social sharing and
     * position 1 is SMS invitation, matching getPageTitle.
     */
    class InvitePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View v = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (position) {
                case 0:

                    if (isInviteUser()) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONPATIENTS_SOCIALSNVITATION);//邀请患者——社交邀请
                    } else {
                        MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONEXPERTS_SOCIALSNVITATION);//邀请同行——社交邀请
                    }
                    v = inflater.inflate(R.layout.sns_invite_view, null);
                    View wechat = v.findViewById(R.id.wechat_container);
                    wechat.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Each share button repeats the same steps: pass the authorization
                            // check, log the patient or peer event, then share data to one
                            // platform (WEIXIN, QQ, SINA or WEIXIN_CIRCLE).
                            if (isAuthAccess(true, null, getResources().getString(R.string.str_authing_invite))) {
                                if (isInviteUser()) {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONPATIENTS_SOCIALSNVITATIONWECHAT);//邀请患者——社交邀请微信分享
                                } else {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONEXPERTS_SOCIALSNVITATIONWECHAT);//邀请同行——社交邀请微信分享
                                }

                                UmengUtils.doInvitePaientData(getActivity(), SHARE_MEDIA.WEIXIN, data);
                            }

                        }
                    });
                    View qq = v.findViewById(R.id.qq_container);
                    qq.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (isAuthAccess(true, null, getResources().getString(R.string.str_authing_invite))) {
                                if (isInviteUser()) {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONPATIENTS_SOCIALSNVITATIONQQ);//邀请患者——社交邀请QQ分享
                                } else {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONEXPERTS_SOCIALSNVITATIONQQ);//邀请同行——社交邀请QQ分享
                                }

                                UmengUtils.doInvitePaientData(getActivity(), SHARE_MEDIA.QQ, data);
                            }

                        }
                    });
                    View weibo = v.findViewById(R.id.weibo_container);
                    weibo.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAuthAccess(true, null, getResources().getString(R.string.str_authing_invite))) {
                                if (isInviteUser()) {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONPATIENTS_SOCIALSNVITATIONWEIBO);//邀请患者——社交邀请新浪微博分享
                                } else {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONEXPERTS_SOCIALSNVITATIONWEIBO);//邀请同行——社交邀请新浪微博分享
                                }

                                UmengUtils.doInvitePaientData(getActivity(), SHARE_MEDIA.SINA, data);
                            }

                        }
                    });
                    View circle = v.findViewById(R.id.wechat_circle_container);
                    circle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isAuthAccess(true, null, getResources().getString(R.string.str_authing_invite))) {
                                if (isInviteUser()) {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONPATIENTS_SOCIALSNVITATIONMOMENT);//邀请患者——社交邀请朋友圈分享
                                } else {
                                    MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONEXPERTS_SOCIALSNVITATIONMOMENT);//邀请同行——社交邀请朋友圈分享
                                }
                                UmengUtils.doInvitePaientData(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, data);
                            }


                        }
                    });
                    break;
                case 1:

                    if (isInviteUser()) {
                        MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONPATIENTS_SMS);//邀请患者——短信邀请
                    } else {
                        MobclickAgent.onEvent(getActivity(), ConstantID.INVITATIONEXPERTS_SMS);//邀请同行——短信邀请
                    }
                    v = inflater.inflate(R.layout.sms_invite_view, null);
                    final ImageView add = (ImageView) v.findViewById(R.id.add_contact);
                    // The shared EtContacts field is set only when this page is built, and
                    // onActivityResult and the submit handler both depend on it.
                    EtContacts = (RecipientEditor) v.findViewById(R.id.contacts);
                    // Starts with an empty contact array; the matching suggestions come from
                    // keepObject.
                    ArrayAdapter<Contact> adapter = new FilteredArrayAdapter<Contact>(getActivity(), R.layout.contact_layout, new Contact[0]) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                                convertView = l.inflate(R.layout.contact_layout, parent, false);
                            }

                            Contact p = getItem(position);
                            ((TextView) convertView.findViewById(R.id.name)).setText(p.getName());
                            ((TextView) convertView.findViewById(R.id.email)).setText(p.getPhone());

                            return convertView;
                        }

                        @Override
                        protected boolean keepObject(Contact obj, String mask) {
                            mask = mask.toLowerCase();
                            return obj.getName().toLowerCase().startsWith(mask) || obj.getPhone().toLowerCase().startsWith(mask);
                        }
                    };
                    EtContacts.setAdapter(adapter);
                    EtContacts.setTokenListener(new TokenCompleteTextView.TokenListener<Contact>() {
                        @Override
                        public void onTokenAdded(Contact token) {

                        }

                        @Override
                        public void onTokenRemoved(Contact token) {

                        }
                    });
                    EtContacts.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

                    add.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            // PICK_CONTACT is the request code that onActivityResult checks before
                            // adding the picked contact.
                            startActivityForResult(intent, PICK_CONTACT);
                        }
                    });

                    Button submit = (Button) v.findViewById(R.id.ok);

                    // Only auth status 3 wires up the submit button; for any other status the
                    // editor is disabled and the button is grayed and made unclickable.
                    if (3 == getUserInfo().getAuthStatus()) {
                        submit.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isAuthAccess(true, null, getResources().getString(R.string.str_authing_invite))) {
                                    EtContacts.clearFocus();
                                    StringBuilder sb = new StringBuilder();
                                    // Each token's toString is joined with commas and the trailing
                                    // comma is cut, e.g. tokens A and B give "A,B," and then
                                    // "A,B"; inviteBySMS then checks each piece as a phone number.
                                    for (Object token : EtContacts.getObjects()) {
                                        sb.append(token.toString());
                                        sb.append(",");
                                    }
                                    // sb is never null here, so only its length matters: no tokens
                                    // means the select-a-contact toast is shown instead of
                                    // sending.
                                    if (sb != null && sb.length() > 0) {
                                        String tmp = sb.substring(0, sb.length() - 1);
                                        inviteBySMS(tmp);
                                    } else {
                                        ToastHelper.showToast(R.string.please_select_the_contact, Toast.LENGTH_SHORT);
                                    }
                                }

                            }
                        });
                    } else {
                        EtContacts.setEnabled(false);
                        submit.setBackgroundResource(R.color.gray_b7b7b7);
                        submit.setClickable(false);
                    }

                    break;

            }

            // Adding the view to the container is required by PagerAdapter; destroyItem removes
            // the same view.
            container.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            return v;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String string = "";
            // Positions outside 0 and 1 get an empty title.
            switch (position) {
                case 0:
                    string = getResources().getString(R.string.social_invitations);

                    break;
                case 1:
                    string = getResources().getString(R.string.SMS_invitation);
                    break;
            }
            return string;
        }
    }

    /**
     * Null until the SMS page has been instantiated.
     */
    RecipientEditor EtContacts;
    public static int PICK_CONTACT = 1;

    /**
     * 当联系人从联系人列表中选取成功时调用 对进入后的联系人进行管理
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only a successful PICK_CONTACT result is handled; cancelled picks and other request
        // codes fall through after the super call.
        if (PICK_CONTACT == reqCode) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                Cursor c = getActivity().managedQuery(contactData, null, null, null, null);
                String phoneNumber = null;
                // Reads the picked contact's id and HAS_PHONE_NUMBER flag; only when the flag is
                // "1" is the phone table queried for rows with that CONTACT_ID.
                if (c.moveToFirst()) {
                    String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    if (hasPhone.equalsIgnoreCase("1")) {
                        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        if (phones != null) {
                            try {
                                // Only the first phone row is used, so a contact with several
                                // numbers contributes one; "data1" is the phone number column, and
                                // whitespace is stripped, e.g. "138 0013 8000" becomes
                                // "13800138000".
                                if (phones.moveToFirst()) {
                                    phoneNumber = phones.getString(phones.getColumnIndex("data1"));
                                    //处理手机号码的空格
                                    phoneNumber = phoneNumber.replaceAll("\\s+", "");
                                }
                            } finally {
                                // The phone cursor is closed in finally, so it is released even if
                                // reading a column throws.
                                phones.close();
                            }
                        }
                    }

                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // A contact is added as a token only when a non-empty number was found;
                    // contacts without one are ignored with no message.
                    if (StringUtils.isNotEmpty(phoneNumber)) {

                        EtContacts.addObject(new Contact(name, phoneNumber));
                    }


                }
            }
        }
    }

    /**
     * Returns the app's external files directory when storage is mounted and that directory
     * exists, and otherwise the internal files directory.
     */
    private String getFileRoot(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public void syncData() {
        // The progress bar stays visible until one of the two listeners hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        // The request is built by invitePatientsExtend with inviteType and the error listener,
        // then gets its response listener, the fragment as tag and caching turned off before it is
        // queued.
        VolleyUtil.addTask(UInterface.invitePatientsExtend(inviteType, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the network-error view is shown so btn_refresh can retry through
                // clickBtnRefresh.
                mLlNetworkException.setVisibility(View.VISIBLE);
                mProgressbar.setVisibility(View.GONE);
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(error);

            }
        }).setResponseListener(new Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                mProgressbar.setVisibility(View.GONE);
                // Any response reveals the main layout and the right title, even when its status
                // is not 1.
                mLlInviteFragment.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.VISIBLE);
                ContextManager.getMainActivity().hideProgressDialog();
                UResponseMsg responseMsg = VolleyUtil.checkJsonResponse(response, true);
                if (responseMsg != null) {
                    // Status 1 parses the payload into data; any other status is passed to
                    // assertValidationError together with the server message.
                    if (responseMsg.getStatus() == 1) {
                        data = InvitePatientData.getInstanceFromJsonStr(responseMsg.getDataOfJson());
                        if (data != null) {
                            mRewardAmount.setText(data.getInviteCount() + "");
                            // A count of 0 disables the record button, and any other count enables
                            // it.
                            if (mRewardAmount.getText().equals("0")) {
                                setSeeBtnStatus(false);
                            } else {
                                setSeeBtnStatus(true);
                            }
                            UImgLoader.disPlayErweima(data.getLinks(), mImgQrcode);
                        }

                    } else {
                        VolleyUtil.assertValidationError(responseMsg.getStatus(), responseMsg.getMessage());
                    }
                }
            }
        }).setTag(this).setShouldCache(false));
    }


    /**
     * Swaps the record button's background to match, and sets clickability to the same flag.
     */
    private void setSeeBtnStatus(boolean clickAble) {
        if (clickAble) {
            mBtnExamine.setBackgroundResource(R.drawable.border_radius_can_select);
        } else {
            mBtnExamine.setBackgroundResource(R.drawable.border_radius_cannot_select);
        }
        mBtnExamine.setClickable(clickAble);
    }

    public void inviteBySMS(final String phones) {
        // Every comma-separated piece must pass isPhone; the first invalid one shows a toast and
        // returns before any dialog or request.
        String[] p = phones.split(",");
        for (String ph : p) {
            if (!StringUtils.isPhone(ph)) {
                ToastHelper.showToast(R.string.please_fill_in_the_correct_phone_number, Toast.LENGTH_SHORT);
                return;
            }
        }
        ContextManager.getMainActivity().showProgressDialog(getResources().getString(R.string.Invite));
        RequestParams params = new RequestParams();
        params.put("token", getToken());
        // The original comma-separated string is sent unchanged as phones, together with the token
        // and inviteType.
        params.put("phones", phones);
        params.put("InviteType", inviteType);
        CustomJsonObjectRequest request = new CustomJsonObjectRequest(VolleyUtil.getAbsoluteUrl("Appointment/SMSinvitation"), params, null,
                new Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        ((MainActivity) getActivity()).hideProgressDialog();
                        try {

                            // getInt throws if status is missing, which skips the toast and only
                            // prints the trace; optString yields an empty string when message is
                            // absent.
                            int status = response.getInt("status");

                            String message = response.optString("message");

                            // Both outcomes show the server's message as a toast.
                            if (status == 1) {

                                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                            } else {
                                ToastHelper.showToast(message, Toast.LENGTH_SHORT);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                ContextManager.getMainActivity().hideProgressDialog();
                VolleyUtil.assertError(arg0);
            }
        });
        // Tagging with the fragment groups this request with syncData's under the same tag.
        request.setTag(this);
        request.setShouldCache(false);
        VolleyUtil.getQueue(getActivity()).add(request);
    }

    /**
     * 大图二维码显示时，返回键先关闭大图
     */
    @Override
    public boolean onBackPressed() {
        boolean isMainBack = false;
        // Returns true only after closing an open QR overlay, and returns false otherwise so the
        // back press is handled elsewhere.
        if (mImgFragment.getVisibility() == View.VISIBLE) {
            mRlNavBar.setVisibility(View.VISIBLE);
            mImgFragment.setVisibility(View.GONE);
            isMainBack = true;
        }
        return isMainBack;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores ADJUST_RESIZE on the shared activity window, undoing the ADJUST_PAN set in
        // init.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
