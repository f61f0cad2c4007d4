/*
 * Binds the views of the PDF download layout to the fields of a FragPdfdownload and wires click
 * listeners on them to its handler methods. bind first lets the base binder fill the inherited
 * fields, then looks up each view by id and casts it to the field's type. Some views only get a
 * click listener and no field. unbind clears the same fields after the base class clears its own.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class FragPdfdownload$$ViewBinder<T extends FragPdfdownload> extends BaseFragment$$ViewBinder<T> {
    /**
     * Each lookup goes through the given finder, so the same code binds from a view or an
     * activity, depending on what source is. Listeners close over the final target.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the inherited views from BaseFragment are bound before this fragment's own
        // fields and listeners.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an exception naming the quoted description if the id is
        // absent from source, so a layout missing any of these ids cannot bind partway.
        view = finder.findRequiredView(source, R.id.ll_download_info, "field 'll_download_info'");
        target.ll_download_info = (LinearLayout) finder.castView(view, R.id.ll_download_info, "field 'll_download_info'");
        view = finder.findRequiredView(source, R.id.tv_pdf_title, "field 'tv_pdf_title'");
        target.tv_pdf_title = (TextView) finder.castView(view, R.id.tv_pdf_title, "field 'tv_pdf_title'");
        view = finder.findRequiredView(source, R.id.tv_pdf_size, "field 'tv_pdf_size'");
        target.tv_pdf_size = (TextView) finder.castView(view, R.id.tv_pdf_size, "field 'tv_pdf_size'");
        view = finder.findRequiredView(source, R.id.ll_downloading, "field 'll_downloading'");
        target.ll_downloading = (LinearLayout) finder.castView(view, R.id.ll_downloading, "field 'll_downloading'");
        view = finder.findRequiredView(source, R.id.ll_start_download, "field 'll_start_download'");
        target.ll_start_download = (LinearLayout) finder.castView(view, R.id.ll_start_download, "field 'll_start_download'");
        view = finder.findRequiredView(source, R.id.pb, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.pb, "field 'progressBar'");
        // The description names both the field and the method because this one view supplies the
        // img_cancle_download field and also triggers pauseDownload.
        view = finder.findRequiredView(source, R.id.img_cancle_download, "field 'img_cancle_download' and method 'pauseDownload'");
        target.img_cancle_download = (ImageView) finder.castView(view, R.id.img_cancle_download, "field 'img_cancle_download'");
        // DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so a quick double tap calls pauseDownload once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.pauseDownload();
            }
        });
        view = finder.findRequiredView(source, R.id.bt_start_download, "field 'bt_start_download' and method 'startDownload'");
        target.bt_start_download = (Button) finder.castView(view, R.id.bt_start_download, "field 'bt_start_download'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.startDownload();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_read_info, "field 'll_read_info'");
        target.ll_read_info = (LinearLayout) finder.castView(view, R.id.ll_read_info, "field 'll_read_info'");
        view = finder.findRequiredView(source, R.id.pdf_doc_view_container, "field 'mPdfContainer'");
        target.mPdfContainer = (RelativeLayout) finder.castView(view, R.id.pdf_doc_view_container, "field 'mPdfContainer'");
        // This view and the five after it are only looked up to attach a listener. No field stores
        // them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.tv_next, "method 'saveResult'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.saveResult();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nosupport, "method 'openByIntentNoActivity'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openByIntentNoActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.bt_intent, "method 'openByIntent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openByIntent();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_read_by_webview, "method 'openByWebview'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openByWebview();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_call_service, "method 'callService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.callService();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_mupdf, "method 'openByMuPdf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.openByMuPdf();
            }
        });
    }

    /**
     * Nulls exactly the ten fields set in bind, after the base class unbinds. The click listeners
     * stay attached to the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.ll_download_info = null;
        target.tv_pdf_title = null;
        target.tv_pdf_size = null;
        target.ll_downloading = null;
        target.ll_start_download = null;
        target.progressBar = null;
        target.img_cancle_download = null;
        target.bt_start_download = null;
        target.ll_read_info = null;
        target.mPdfContainer = null;
    }
}
