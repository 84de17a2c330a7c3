/*
 * Shows the category screen. onCreateView inflates the layout once, and findView sets the header
 * title and looks up the left and right RecyclerViews. Later calls get the same cached view back.
 * requestCategoryList asks SortApi for the category list and cancels the dialog whether the
 * request fails or returns, logging the server message when the response reports an error.
 */
package com.zalrivan.juyouai.main;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.okhttp.Request;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.base.ComHeader;
import com.zalrivan.juyouai.goods.RecycleViewAdapter2;
import com.zalrivan.juyouai.http.ResultCallback;
import com.zalrivan.juyouai.http.SortApi;
import com.zalrivan.juyouai.response.ResCategoryListModel;

public class SortFragment extends Fragment {

    private ComDialog comDialog;
    private View rootView;
    private NavigationView navigationView;
    private RecyclerView recyclerViewLeft, recyclerViewRight;
    private RecycleViewAdapter2 mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation and setup happen only on the first
        // call.
        if (rootView == null){
            // Inflated with no parent, so the root's layout attributes from XML are not resolved
            // against a container.
            rootView = inflater.inflate(R.layout.main_fragment_sort,null);
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent .removeView(rootView);
            }
            getArguments();
            findView();
            getCateList();
        }
        return rootView;
    }

    private void getCateList(){
    }

    private void findView(){
        comDialog = new ComDialog(getActivity());
        ComHeader comHeader = (ComHeader) rootView.findViewById(R.id.comHeader);
        comHeader.init(getActivity(), R.string.main_sort);

        recyclerViewLeft = (RecyclerView) rootView.findViewById(R.id.listView_left);
        recyclerViewRight = (RecyclerView) rootView.findViewById(R.id.listView_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求数据
     */
    private void requestCategoryList(){
        // comDialog is cancelled in both callbacks, whether the request failed or returned.
        SortApi.getCategoryList(new ResultCallback<ResCategoryListModel>() {
            @Override
            public void onError(Request request, Exception e) {
                comDialog.cancel();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(ResCategoryListModel response) {
                comDialog.cancel();
                if (!response.isError()) {
                    if (response.getResult() != null) {
                        if (response.getResult().size() > 0) {
                            for(int i = 0;i < response.getResult().size();i++){

                            }
                        }
                    }
                }else{
                    // An error response is only logged; nothing is shown to the user.
                    Log.i("zxh", "====onError====" + response.getMessage());
                }
            }
        });
    }

}
