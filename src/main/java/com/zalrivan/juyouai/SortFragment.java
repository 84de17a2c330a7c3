/*
 * Builds the category tab once per fragment instance: it inflates its layout, sets up the shared
 * header with the main_sort title, and finds the left and right RecyclerViews. findView also
 * creates a ComDialog. The callback that requestCategoryList passes to SortApi.getCategoryList
 * cancels that dialog on both error and response, before the response is inspected.
 */
package com.zalrivan.juyouai;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.adapter.RecycleViewAdapter2;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.SortApi;
import com.zalrivan.juyouai.response.ResCategoryListModel;
import com.zalrivan.juyouai.view.ComDialog;
import com.zalrivan.juyouai.view.ComHeader;

public class SortFragment extends Fragment {

    /**
     * Cached view tree: only the first onCreateView call inflates and sets up the views; later
     * calls return this same tree.
     */
    private View rootView;
    private RecyclerView recyclerViewLeft;
    private RecyclerView recyclerViewRight;
    private NavigationView navigationView;
    private ComDialog comDialog;
    private RecycleViewAdapter2 mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call, in a fixed order: findView has to assign the dialog
        // and lists before anything loads into them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_page_sort, null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            getArguments();
            findView();
            getCateList();

        }
        return rootView;
    }

    private void findView() {
        // Created before any request, because both callbacks in requestCategoryList call cancel()
        // on it and would fail while it is still null.
        comDialog = new ComDialog(getActivity());
        ComHeader comHeader = (ComHeader) rootView.findViewById(R.id.comHeader);
        // The header gets the activity and the title resource; the fragment keeps no reference to
        // it afterwards.
        comHeader.init(getActivity(), R.string.main_sort);
        //初始化左侧列表
        recyclerViewLeft = (RecyclerView) rootView.findViewById(R.id.listView_left);
        //初始化右侧列表
        recyclerViewRight = (RecyclerView) rootView.findViewById(R.id.listView_right);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestCategoryList() {
        SortApi.getCategoryList(new ResultCallback<ResCategoryListModel>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport failure only dismisses the dialog; nothing is shown to the user.
                comDialog.cancel();
            }

            @Override
            public void onResponse(ResCategoryListModel response) {
                comDialog.cancel();
                // A response that reports an error in its body is only logged under the "devlog"
                // tag with the server message.
                if (!response.isError()) {
                    if (response.getResult() != null && response.getResult().size() > 0) {
                        for (int i = 0; i < response.getResult().size(); i++) {
                        }
                    }
                } else {
                    Log.i("devlog", "====onError====" + response.getMessage());
                }
            }
        });
    }

    private void getCateList() {
    }

}
