/*
 * Reuses the follow feed screen, points it at the recommend feed URL and adds a list of failed
 * note posts above it. The list is rebuilt from TFApplication's failed-note list on every resume,
 * and again whenever the adapter reports a status change such as a retry or delete.
 */
package com.quatarel.moland.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quatarel.moland.R;
import com.quatarel.moland.adapter.NoteFailListAdapter;
import com.quatarel.moland.api.TFApi;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.model.NoteFailInfo;

import java.util.List;

/**
 * 首页(推荐): the H5 recommend feed, shown like the follow feed, with the failed notes above it.
 */
public class HomeFragment extends FollowFragment {

    /** 发布失败的笔记 (重试/删除) */
    private ListView lvNoteFail;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout inflated by the superclass must contain lvNoteFail; otherwise the lookup
        // yields null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        lvNoteFail = (ListView) view.findViewById(R.id.lvNoteFail);
        return view;
    }

    @Override
    protected String feedUrl() {
        return TFApi.H5_RECOMMEND;
    }

    @Override
    public void onResume() {
        super.onResume();
        showNoteFailList();
    }

    /** Lists the kept failed notes above the feed, only while there are some. */
    private void showNoteFailList() {
        List<NoteFailInfo> list = TFApplication.getInstance().getNoteFailList();
        NoteFailListAdapter adapter = new NoteFailListAdapter(getActivity(), list);
        adapter.setOnStatusListener(new NoteFailListAdapter.OnStatusListener() {
            @Override
            public void onStatusChange() {
                showNoteFailList();
            }
        });
        lvNoteFail.setAdapter(adapter);
        // Uses GONE rather than INVISIBLE so that an empty list takes no space above the feed.
        lvNoteFail.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
