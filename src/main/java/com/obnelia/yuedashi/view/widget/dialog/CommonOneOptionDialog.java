/*
 * Builds a modal dialog from common_one_option with an optional title, optional content and a
 * single button. The constructor fills in the views, and the button runs the caller's callback and
 * then closes the dialog.
 */
package com.obnelia.yuedashi.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnelia.yuedashi.R;

public class CommonOneOptionDialog extends Dialog
{

    private Context mContext;
    OptionClickListener mListener;
    TextView mTVTitle, mTVContent;
    Button mBtnOption;

    public CommonOneOptionDialog(Context context, String title, String content, OptionClickListener listener)
    {
        super(context, R.style.common_one_option_dialog);
        setContentView(R.layout.common_one_option);
        this.mContext = context;

        mListener = listener;

        mTVTitle = (TextView) findViewById(R.id.tv_title);
        mTVContent = (TextView) findViewById(R.id.tv_content);
        mBtnOption = (Button) findViewById(R.id.btn_option);

        // A title that is null or empty leaves the view's visibility as the layout defines it; the
        // same holds for content below.
        if (!TextUtils.isEmpty(title))
        {
            mTVTitle.setVisibility(View.VISIBLE);
            mTVTitle.setText(title);
        }

        if (!TextUtils.isEmpty(content))
        {
            mTVContent.setVisibility(View.VISIBLE);
            mTVContent.setText(content);
        }

        mBtnOption.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The listener is optional; with null, the button only closes the dialog.
                if(mListener != null){
                    mListener.onClick();
                }
                // Runs after the callback, so the dialog closes on every click even when there is
                // no listener.
                dismiss();
            }
        });
    }
    
    /**
     * The callback takes no arguments, because there is only one button to report.
     */
    public interface OptionClickListener{
        void onClick();
    }

}
