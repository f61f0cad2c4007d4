/*
 * Lays out chat actions in a ViewPager, four per page, with each page a horizontal row of inflated
 * icon items. A click on the image action or the photo action starts the album or camera from the
 * main activity instead of running the action, so their results arrive there under its request
 * codes. Other actions run their own onClick. Pages are built when the pager asks for them and
 * removed when it drops them.
 */
package com.obnelia.yuedashi.nim;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.actions.ImageAction;
import com.obnelia.yuedashi.MainActivity;
import com.obnelia.yuedashi.R;
import com.obnelia.yuedashi.manager.ContextManager;

import java.io.File;
import java.util.List;

/**
 * The action pager of the HTTP chat: pages of action icons. These actions belong to no IM session,
 * so the pickers are started here and their results come back to MainActivity.onActivityResult as
 * HTTP_CHOOSE_IMAGE (album) and HTTP_CAMERA_IMAGE (camera, written to image.jpg on external storage).
 */
public class HttpChatActionAdapter extends PagerAdapter {
    private static final int ACTIONS_PER_PAGE = 4;

    private final ViewPager viewPager;
    private final List<BaseAction> actions;

    public HttpChatActionAdapter(ViewPager viewPager, List<BaseAction> actions) {
        this.viewPager = viewPager;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        // Rounds up. For example, 5 actions give (5 + 3) / 4 = 2 pages, 4 actions give 1 page, and
        // none give 0.
        return (actions.size() + ACTIONS_PER_PAGE - 1) / ACTIONS_PER_PAGE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(viewPager.getContext());
        page.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(viewPager.getContext());
        // For example, page 1 of 5 actions covers index 4 up to min(5, 8), so it holds only action
        // 4; the last page holds only what is left.
        int end = Math.min(actions.size(), (position + 1) * ACTIONS_PER_PAGE);
        for (int i = position * ACTIONS_PER_PAGE; i < end; i++) {
            final BaseAction action = actions.get(i);
            View item = inflater.inflate(R.layout.nim_action_item, page, false);
            ((ImageView) item.findViewById(R.id.img_action_icon)).setImageResource(action.getIconResId());
            // A title id of 0 means no title, so the title view is left unchanged.
            if (action.getTitleId() != 0) {
                ((TextView) item.findViewById(R.id.tv_action_title)).setText(action.getTitleId());
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick(action);
                }
            });
            page.addView(item);
        }
        // The page itself is the key object given back to the pager. isViewFromObject matches it
        // by identity, and destroyItem removes it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void onActionClick(BaseAction action) {
        // The activity comes from ContextManager, so the main activity must exist whenever an item
        // is clicked.
        MainActivity activity = ContextManager.getMainActivity();
        if (action instanceof ImageAction) {
            // 相册
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, MainActivity.HTTP_CHOOSE_IMAGE);
        } else if (action instanceof PhotoAction) {
            // 拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is told to write its picture to image.jpg at the external storage root,
            // the same path on every use.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
            activity.startActivityForResult(intent, MainActivity.HTTP_CAMERA_IMAGE);
        } else {
            // Every other action keeps its own behaviour and runs its onClick here.
            action.onClick();
        }
    }
}
