/*
 * Feeds a ViewPager with ready-made FragQuestionOfType pages, one per entry in listFrag. Each page
 * is titled from the QuestionTypeData at the same index of listQuestionType. When the pager asks
 * for a page again, getItem returns the same fragment instance from the list.
 */
package com.obnelia.yuedashi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obnelia.yuedashi.model.UList;
import com.obnelia.yuedashi.model.data.QuestionTypeData;
import com.obnelia.yuedashi.view.FragQuestionOfType;

import java.util.ArrayList;

public class QuestionViewPageAdapter extends FragmentStatePagerAdapter {
    ArrayList<FragQuestionOfType> listFrag;//列表数据
    UList<QuestionTypeData> listQuestionType;

    public QuestionViewPageAdapter(FragmentManager fm, ArrayList<FragQuestionOfType> listFrag,
                                   UList<QuestionTypeData>
                                           listQuestionType) {
        super(fm);
        this.listFrag = listFrag;
        this.listQuestionType = listQuestionType;
    }

    @Override
    public int getCount() {
        return listFrag.size();
    }

    @Override
    public Fragment getItem(int i) {
        return listFrag.get(i);
    }

    @Override public CharSequence getPageTitle(int position) {
        // The page count comes from listFrag alone, so listQuestionType needs at least as many
        // entries.
        return listQuestionType.get(position).getTitle();
    }
}
