/*
 * Shows a vertical list of 90 generated strings derived from one string passed in through the
 * fragment arguments. newInstance stores the value under "KEY_STRING", and initView reads it back,
 * builds the list with createList and hands it to a SearchHistoryAdapter. The fragment has to be
 * created through newInstance so that the argument exists when initView runs.
 */
package com.dalvito.taochengbao.test;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.adapter.SearchHistoryAdapter;
import com.dalvito.taochengbao.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentList extends BaseFragment  {

    @BindView(R.id.my_recycler_view)
    RecyclerView myRecyclerView;
    public static FragmentList newInstance(String value) {
        Bundle args = new Bundle();
        FragmentList fragment = new FragmentList();
        args.putString("KEY_STRING",value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initTheme(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_testa;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getArguments() is only non-null when the fragment came from newInstance; a fragment
        // built with the plain constructor has no arguments bundle to read the string from. The
        // third adapter argument is passed as null.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(getActivity(), createList(getArguments().getString("KEY_STRING")),null);
        myRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds exactly 90 entries by suffixing the index: for x = "a" the list is "a-0", "a-1" …
     * "a-89". A null x still produces 90 entries, because string concatenation turns it into
     * "null-0" and so on.
     */
    public List<String> createList(String x) {
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < 90; i++) {
            temp.add(x + "-" + String.valueOf(i));
        }
        return temp;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }
}
