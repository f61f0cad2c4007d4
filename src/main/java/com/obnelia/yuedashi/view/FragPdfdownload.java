/*
 * Shows a report PDF named by an order id, downloads it over HTTP on a background thread into
 * external storage, and offers several ways to open or share it. init reads the fragment
 * arguments, sets up the target file and creates mHandler. startDownload then runs
 * mdownApkRunnable on a new thread. That thread writes a .part file, renames it when the stream
 * ends, and posts DOWN_UPDATE and DOWN_OVER messages, which mHandler turns into progress and
 * layout changes. The download thread and the UI share interceptFlag, isDownloading, progress and
 * downloadSize. pauseDownload and the back-press confirmation stop a transfer only by setting
 * interceptFlag.
 */
package com.obnelia.yuedashi.view;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.obnelia.base.util.FileUtils;
import com.obnelia.base.util.PermissionUtils;
import com.obnelia.base.util.ToastHelper;
import com.obnelia.framework.widget.PopCommon;
import com.obnelia.framework.widget.ShalogInterface;
import com.obnelia.framework.widget.shalog.CustomDialog;
import com.obnelia.framework.widget.shalog.TouchableBuilder;
import com.obnelia.yuedashi.BaseFragment;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;
import com.obnelia.yuedashi.stats.ConstantID;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FragPdfdownload extends BaseFragment {
    @Bind(R.id.ll_download_info)
    LinearLayout ll_download_info;//下载布局
    @Bind(R.id.tv_pdf_title)
    TextView tv_pdf_title;
    @Bind(R.id.tv_pdf_size)
    TextView tv_pdf_size;
    @Bind(R.id.ll_downloading)
    LinearLayout ll_downloading;
    @Bind(R.id.ll_start_download)
    LinearLayout ll_start_download;//开始下载界面,下载暂停后的界面
    @Bind(R.id.pb)
    ProgressBar progressBar;
    @Bind(R.id.img_cancle_download)
    ImageView img_cancle_download;
    @Bind(R.id.bt_start_download)
    Button bt_start_download;//是否重新开始下载
    @Bind(R.id.ll_read_info)
    LinearLayout ll_read_info;//pdf阅读界面
    @Bind(R.id.pdf_doc_view_container)
    RelativeLayout mPdfContainer;//pdfView容器

    /**
     * 当前pdf阅读到第几页
     */
    int lastPagePosition;
    /**
     * pdf总共多少页
     */
    int totalPageCount;

    String orderid;//pdf文件名 & 订单id
    String igsTitle;//报告名字
    String pdfSize;//pdf大小
    private String savePath;//保存路径
    /**
     * Percentage from 0 to 100 computed by the download thread and read by mHandler when it
     * handles DOWN_UPDATE.
     */
    int progress;
    Thread downLoadThread;//下载线程
    boolean isAlreadyDownload;//是否已经下载
    String serverPhone;//客服号码
    String pdfpreviewurl;//pdf预览地址，网页版
    String downloadurl;//pdf地址
    String path;//可读路径
    File file;//下载文件
    File floder;//存储文件夹
    /**
     * Running byte count of the current transfer. It is reset to 0 when a transfer starts and
     * after a failed or cancelled one.
     */
    long downloadSize = 0;//下载大小
    /**
     * Set by pauseDownload, by the back-press confirmation and by any exception in the download
     * thread. The loop checks it only after writing each chunk.
     */
    boolean interceptFlag = false;//是否终止下载
    /**
     * Guards startDownload against starting a second thread, and decides whether onBackPressed
     * asks before leaving.
     */
    boolean isDownloading = false;//是否正在下载

    private boolean isFinished;
    //下载状态
    final static int DOWN_UPDATE = 1; //更新进度条
    final static int DOWN_OVER = 2; //完成下载

    /**
     * Created in init only when a usable order id exists. The download thread posts to it so that
     * views change on the thread that ran init.
     */
    private Handler mHandler; //更新UI
    private Runnable mdownApkRunnable = new Runnable() { //下载线程
        @Override
        public void run() {
            // Data goes to a sibling ".part" file, so the final orderid.pdf exists only after a
            // complete read. initFileInfo relies on this to mark the report as already downloaded.
            File part = new File(floder, orderid + ".pdf.part");
            try {
                isDownloading = true;
                URL url = new URL(downloadurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both connecting and each read give up after 5 seconds. The resulting IOException
                // is treated like a cancel.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.connect();
                // getContentLength returns -1 when the server sends no length. The shown size is
                // replaced only for lengths above 10 bytes, otherwise the argument or placeholder
                // text stays.
                final int totalRead = conn.getContentLength(); //获取文件大小
                if (totalRead > 10) {
                    pdfSize = FileUtils.formatSize(totalRead + 0.0f);
                }
                InputStream is = conn.getInputStream();
                FileOutputStream fos = null;
                downloadSize = 0;//清除下载大小
                // Opening without append truncates any earlier .part file, so every start,
                // including a resume, downloads from the first byte.
                fos = new FileOutputStream(part);
                byte[] buffer = new byte[1024];
                int ch = 0;
                do {
                    ch = is.read(buffer);

                    downloadSize += ch;//记录下载大小   +文件大小，显示下载百分比
                    // For example, 512000 bytes read of a totalRead of 1024000 gives 0.5 * 100 =
                    // 50.
                    progress = (int) (((float) downloadSize / totalRead)
                            * 100);
                    // Sent before the end-of-stream check, so the final read of -1 also produces a
                    // progress update just before DOWN_OVER.
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // End of stream: close the file, move it to the final name and tell the
                    // handler to show the finished state.
                    if (ch <= 0) {
                        fos.close();
                        part.renameTo(file);
                        //需要将原有进度条清除，再设置
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        //下载完了
                        break;
                    }
                    fos.write(buffer, 0, ch); //将读取的字节写入文件
                    // Cancellation takes effect only between chunks, after the current 1024-byte
                    // buffer has been written.
                    if (interceptFlag) { //点击取消就停止下载.
                        break;
                    }
                } while (true);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Every failure sets interceptFlag, so the cleanup block below deletes the partial
                // data and resets the UI.
                interceptFlag = true;
            } catch (IOException e) {
                e.printStackTrace();
                interceptFlag = true;
            } catch (Exception e) {
                e.printStackTrace();
                interceptFlag = true;
            }
            try {
                // A transfer that produced fewer than 10 bytes counts as failed even without an
                // exception, and the user gets a read-error toast.
                if (downloadSize < 10) {//如果下载失败，一般downloadSize只有几b，
                    interceptFlag = true;
                    try {
                        ToastHelper.showToast(R.string.str_read_err, Toast.LENGTH_SHORT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Deletes both the final file and the .part file, then sends DOWN_UPDATE. With
                    // interceptFlag true, the handler switches back to the start layout.
                    if (interceptFlag) {//下载失败/下载取消
                        if (file != null) {
                            file.delete();
                        }
                        part.delete();
                        downloadSize = 0;//清0
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isDownloading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.frag_pdf_download;
    }

    @Override
    protected void init() {
        super.init();
        // The centered title inherited from BaseFragment is hidden for this screen.
        tv_title_center.setVisibility(View.GONE);

        //pdf预览
        if (getArguments() != null && getArguments().containsKey("pdfpreviewurl")) {
            pdfpreviewurl = getArguments().getString("pdfpreviewurl");
        }
        //pdf url
        if (getArguments() != null && getArguments().containsKey("url")) {
            downloadurl = getArguments().getString("url");
        }
        //pdf文件名 & 订单id
        if (getArguments() != null && getArguments().containsKey("orderid")) {
            orderid = getArguments().getString("orderid");
        }
        //客服号码
        if (getArguments() != null && getArguments().containsKey("serverPhone")) {
            serverPhone = getArguments().getString("serverPhone");
            ((TextView) findViewById(R.id.tv_call_service)).setText("" + serverPhone);
        }
        // Both a null order id and the literal text "null" count as missing, because the id
        // becomes the file name.
        if (orderid != null && !orderid.equals("null")) {
            //报告名字
            if (getArguments() != null && getArguments().containsKey("igsTitle")) {
                igsTitle = getArguments().getString("igsTitle");
            } else {
                igsTitle = getString(R.string.str_pdf_title_unknow);
            }
            tv_pdf_title.setText(igsTitle);
            //pdf文件大小
            if (getArguments() != null && getArguments().containsKey("pdfSize")) {
                pdfSize = getArguments().getString("pdfSize");
            } else {
                pdfSize = getString(R.string.str_pdf_size_unknow);
            }
            tv_title_right.setText("保存结果");
            tv_pdf_size.setText(pdfSize);
            initFileInfo();
            // A Handler built with no Looper argument uses the current thread's looper. Messages
            // from the download thread are therefore handled on the thread that runs init.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case DOWN_UPDATE:
                            // Each view is null-checked because a message can arrive after unbind
                            // has cleared the fields.
                            if (progressBar != null) {
                                progressBar.setProgress(progress);
                            }
                            if (tv_pdf_size != null) {
                                // The flag separates two cases. After a cancel or failure it
                                // restores the size text and the restart layout. Otherwise it
                                // shows "downloaded/total" using getDownloadSize.
                                if (interceptFlag) {//下载失败/下载取消
                                    tv_pdf_size.setText(pdfSize);
                                    ll_start_download.setVisibility(View.VISIBLE);
                                    ll_downloading.setVisibility(View.GONE);
                                    isAlreadyDownload = false;
                                    bt_start_download.setText(R.string.str_resume_downloadg);
                                } else {//更新进度
                                    tv_pdf_size.setText(getString(R.string.str_downloading) + "（" + getDownloadSize() + "/" + pdfSize + "）");
                                }
                            }
                            break;
                        case DOWN_OVER://下载完成
                            if (progressBar != null) {
                                progressBar.setProgress(100);
                                // Marking the report downloaded makes the next tap on
                                // bt_start_download open the file instead of downloading it again.
                                isAlreadyDownload = true;
                                isDownloading = false;
                            }
                            if (ll_start_download != null) {
                                ll_start_download.setVisibility(View.VISIBLE);
                                ll_downloading.setVisibility(View.GONE);
                                tv_pdf_size.setText(pdfSize);
                                bt_start_download.setText(getString(R.string.str_open_by_other_app));
                            }
                            break;
                    }
                }
            };
        } else {
            //订单id为空
            ToastHelper.showToast(R.string.str_load_err, Toast.LENGTH_SHORT);
            // Without an order id, the screen shows an error and immediately goes back.
            ContextManager.getMainActivity().onBackPressed();
        }
    }

    /**
     * Must run before any download: it fixes floder and file, which mdownApkRunnable uses for the
     * .part and final paths. Whether file already exists decides the button's text and mode.
     */
    private void initFileInfo() {
        savePath = FileUtils.getExternalStorage() + "/3uoldownload/";
        floder = new File(savePath);
        if (!floder.exists()) {
            // mkdir creates only the last directory level and its result is not checked.
            floder.mkdir();
        }
        file = new File(floder, orderid + ".pdf");
        if (file.exists()) {
            bt_start_download.setText(getString(R.string.str_open_by_other_app));
            isAlreadyDownload = true;
        } else {
            bt_start_download.setText(getString(R.string.str_start_download));
            isAlreadyDownload = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.tv_next)
    void saveResult() {
        PopCommon popCommon = new PopCommon(ContextManager.getMainActivity(), mRootView, "本报告个人下载，如需用作其他商业用途产生的责任需个人承担，是否复制以下链接？\n"+downloadurl, "复制", "取消");
        popCommon.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
            @Override
            public void firstButtonClick() {
                //复制地址
                ClipboardManager cmb = (ClipboardManager) ContextManager.getMainActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies downloadurl itself, the same link shown in the popup message, when the
                // first button is chosen.
                cmb.setPrimaryClip(ClipData.newPlainText("yuerdashi", downloadurl));
                ToastHelper.showToast("已复制到粘贴板", Toast.LENGTH_SHORT);
            }

            @Override
            public void secondButtonClick() {

            }
        });
        popCommon.show();
    }

    @OnClick(R.id.tv_nosupport)
    void openByIntentNoActivity() {
        openPdfFileByIntent(false);
    }

    @OnClick(R.id.bt_intent)
    void openByIntent() {
        openPdfFileByIntent(true);
    }

    /**
     * With isSupport false it only shows the unsupported-PDF toast. Otherwise it hands the
     * downloaded file to another app, or shows a read error if the file does not exist.
     */
    private void openPdfFileByIntent(boolean isSupport) {
        if (!isSupport) {
            ToastHelper.showToast(R.string.str_pdf_not_support, Toast.LENGTH_SHORT);
        } else {
            if (!file.exists()) {
                ToastHelper.showToast(R.string.str_read_err, Toast.LENGTH_SHORT);
            } else {
                // Uri.fromFile yields a file: URI pointing straight at the downloaded path.
                Uri path = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(path, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastHelper.showToast("您的手机暂无应用支持PDF阅读", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @OnClick(R.id.tv_read_by_webview)
    void openByWebview() {
        // Without a preview URL in the arguments, the tap does nothing.
        if (pdfpreviewurl != null) {
            Bundle bundle = new Bundle();
            bundle.putString("url", pdfpreviewurl);
            bundle.putString("title", igsTitle);
            BaseFragment.showFragment(WebViewFragment.class, bundle);
        }
    }

    @OnClick(R.id.bt_start_download)
    void startDownload() {
        // Nothing happens unless checkStoragePermission returns true.
        if (PermissionUtils.checkStoragePermission()) {
            // Once the file exists, the same button opens it instead of downloading.
            if (isAlreadyDownload) {
                openByIntent();
            } else {
                if (downloadurl == null || downloadurl.equals("")) {
                    ToastHelper.showToast(R.string.str_read_err, Toast.LENGTH_SHORT);
                } else if (!isDownloading) {
                    // Cleared before the thread starts, otherwise a flag left by an earlier cancel
                    // would stop the new transfer after its first chunk.
                    interceptFlag = false;
                    ll_downloading.setVisibility(View.VISIBLE);
                    ll_start_download.setVisibility(View.GONE);
                    bt_start_download.setText(getString(R.string.str_resume_downloadg));
                    downLoadThread = new Thread(mdownApkRunnable);
                    downLoadThread.start();
                }
            }
        }
    }


    @OnClick(R.id.img_cancle_download)
    void pauseDownload() {
        // Switches the layout at once, but the thread stops only after its current chunk. Its
        // cleanup then deletes the partial file and sends DOWN_UPDATE.
        if (isDownloading) {
            interceptFlag = true;
            ll_downloading.setVisibility(View.GONE);
            ll_start_download.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 联系协助人
     */
    @OnClick(R.id.tv_call_service)
    public void callService() {
        MobclickAgent.onEvent(getActivity(), ConstantID.ABOUTUS_ENSURECUSTOMERSERVICE);
        // Two steps lead to a call: this dialog shows the number, and the positive button starts
        // an ACTION_CALL intent with a "tel:" URI built from serverPhone.
        TouchableBuilder builder = new CustomDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.str_tips_call_server) + ":" + serverPhone);
        builder.setPositiveButton(getResources().getString(R.string.tall_kefu), new ShalogInterface.OnClickListener() {

            @Override
            public void onClick(ShalogInterface dialog, int which, boolean ischecked) {
                MobclickAgent.onEvent(getActivity(), ConstantID.ABOUTUS_ENSURECUSTOMERSERVICE);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serverPhone));
                startActivity(intent);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    public String getDownloadSize() {
        // Formats the byte count through FileUtils.formatSize, the same formatter used for the
        // total size in the download thread.
        return FileUtils.formatSize(downloadSize + 0.0f);
    }

    @Override
    public boolean onBackPressed() {
        boolean ret;
        // While a transfer runs, back is consumed by returning true. Confirming only sets
        // interceptFlag and does not leave the screen, so a later back press, once isDownloading
        // is false, leaves normally.
        if (isDownloading) {
            //退出时提醒
            PopCommon pop = new PopCommon(getActivity(), ll_download_info, R.string.str_stop_download_notice, R.string.str_sure, R.string.str_cancle);
            pop.setOnPopupWindowClickListener(new PopCommon.OnPopupWindowClickListener() {
                @Override
                public void firstButtonClick() {
                    interceptFlag = true;
                }

                @Override
                public void secondButtonClick() {

                }
            });
            pop.show();
            ret = true;
        } else {
            ret = super.onBackPressed();
        }
        return ret;
    }

    @OnClick(R.id.tv_mupdf)
    void openByMuPdf() {
    }
}
