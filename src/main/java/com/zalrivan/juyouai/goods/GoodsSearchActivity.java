/*
 * Search entry screen with a text box, a cloud of hot keywords fetched from the server, and a
 * recent-search list stored in SharedPreferences as one ":"-joined string. Submitting by button or
 * keyboard validates the text, puts it at the front of the history, saves and redraws it, then
 * opens GoodsSearchListActivity with the keyword, the search API URL and flag "search". Tapping a
 * hot tag or a history row opens the results directly and leaves the history unchanged. Clearing
 * goes through a confirm dialog that removes the stored key and empties the list. listHistory is
 * the one list shared by the ListView adapter, the save path and the clear path.
 */
package com.zalrivan.juyouai.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;
import com.zalrivan.juyouai.MyApplication;
import com.zalrivan.juyouai.DialogWindow;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.adapter.SearchListAdapter;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.newedition.bean.KyeWord;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSearchActivity extends BaseActivity {

    private EditText etSearch;
    private ImageView imgClear;
    private TagFlowLayout tagFlowLayout;
    private ListView listView;
    private SearchListAdapter adapter;
    /**
     * Newest first, at most 10 entries after addNearlySearch. The same instance is handed to the
     * adapter when it is created.
     */
    private List<String> listHistory;
    private TextView tvDeleteNearly;
    LayoutInflater mInflater;
    private TagFlowLayout layoutHot;
    private String[] listHot;
    /**
     * Built up by getKeyWord as comma-separated words with a trailing comma, then split into
     * listHot.
     */
    private String hotKeywords ="";

    /**
     * One listener serves several views, dispatching on view id. Both the delete icon and the
     * delete text open the same confirm dialog.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgClear:
                    etSearch.setText("");
                    break;
                case R.id.textView_search:
                    // Only non-blank text is saved and searched; the untrimmed text is what gets
                    // stored.
                    if (validate()) {
                        addNearlySearch(etSearch.getText().toString());
                    }
                    break;
                case R.id.textView_cancel:
                    finish();
                    break;
                case R.id.imageView_deleteNearly:
                    setDialog();
                    break;
                case R.id.tvDeleteNearly:
                    setDialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        listHistory = new ArrayList<>();
        etSearch = (EditText) findViewById(R.id.editText_search);
        imgClear = (ImageView) findViewById(R.id.imgClear);
        ImageView tvCancel = (ImageView) findViewById(R.id.textView_cancel);
        TextView tvSearch = (TextView) findViewById(R.id.textView_search);
        imgClear.setOnClickListener(click);
        tvCancel.setOnClickListener(click);
        tvSearch.setOnClickListener(click);
        ImageView ivDeleteNearly = (ImageView) findViewById(R.id.imageView_deleteNearly);
        ivDeleteNearly.setOnClickListener(click);
        ImageView ivDeleteHot = (ImageView) findViewById(R.id.imageView_deleteHot);
        tvDeleteNearly = (TextView) findViewById(R.id.tvDeleteNearly);
        ivDeleteHot.setOnClickListener(click);
        tvDeleteNearly.setOnClickListener(click);
        // A missing extra gives setText(null), which leaves the box empty.
        etSearch.setText(getIntent().getStringExtra("keyword"));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (validate()) {
                        addNearlySearch(etSearch.getText().toString());
                    }
                }
                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!etSearch.getText().toString().isEmpty()) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mInflater = LayoutInflater.from(this);
        layoutHot = (TagFlowLayout) findViewById(R.id.layout_searchHot);
        getKeyWord();

        layoutHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tag positions index listHot, the same array given to the TagAdapter, so each tag
                // maps back to its word.
                String search = listHot[position];
                requestSearchList(search);
                return false;
            }
        });

        LinearLayout layoutShow = (LinearLayout) findViewById(R.id.layout_search_show);
        LinearLayout layoutHide = (LinearLayout) findViewById(R.id.layout_search_hide);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // A history tap searches directly; the item is not moved to the front.
                String search = listHistory.get(position);
                requestSearchList(search);
            }
        });
        // With nothing saved, the list stays empty and no adapter is set yet.
        showNearlySearch();


        //改变状态栏的字体颜色,布局顶到顶部
        new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        StatusBarManager.setStatusBarLightMode(this);
    }

    private boolean validate() {
        boolean valid = true;
        // Trimming makes whitespace-only input count as empty.
        if (etSearch.getText().toString().trim().equals("")) {
            showToast("搜索关键词不能为空");
            valid = false;
        }
        return valid;
    }

    /**
     *获取热词
     */
    private void getKeyWord() {

        HttpConnection.CommonRequest(false, Config.URL_INDEX_KEYWORD, null, null,
                new RequestListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) throws JSONException {
                        Gson gson = new Gson();
                        KyeWord kyeWord = gson.fromJson(jsonObject.toString(), KyeWord.class);
                        // Keeps only entries of type 1. Example: words "a"(1), "b"(2), "c"(1) give
                        // "a,c,", and split drops the trailing empty string, giving ["a", "c"].
                        for (int i = 0; i < kyeWord.getResult().size(); i++) {
                            if (kyeWord.getResult().get(i).getType() == 1) {
                                hotKeywords = hotKeywords + kyeWord.getResult().get(i).getWord() + ",";
                            }
                        }
                        listHot = hotKeywords.split(",");
                        layoutHot.setAdapter(new TagAdapter<String>(listHot) {
                            @Override
                            public View getView(FlowLayout parent, int position, String str) {
                                TextView tv = (TextView) mInflater.inflate(R.layout.search_activity_tag_tv,
                                        layoutHot, false);
                                tv.setText(str);
                                return tv;
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMsg){
                        // Failure is only logged; the hot tag cloud stays empty.
                        Log.e("-error",errorMsg);
                    }
                });
    }

    private void showNearlySearch() {
        // History is one string joined with ":".
        SharedPreferences preferences = getSharedPreferences(Constant.SHAREDPREFERENCES_SEARCH, MODE_PRIVATE);
        String contentStr = preferences.getString(Constant.SHAREDPREFERENCES_SEARCH_NEARLY, "");
        if (!contentStr.isEmpty()) {
            listHistory.clear();
            listHistory.addAll(Arrays.asList(contentStr.split(":")));
            showAdapter();
        }
    }

    /**
     * The adapter is created on the first call. Later calls hand it the list again and notify it
     * of the change.
     */
    private void showAdapter() {
        if (adapter == null) {
            adapter = new SearchListAdapter(this, listHistory);
            listView.setAdapter(adapter);
        } else {
            adapter.reSet(listHistory);
            adapter.notifyDataSetChanged();
        }
    }

    private void addNearlySearch(String key) {
        // Newest goes first; an 11th entry pushes the oldest off the end. A repeated keyword is
        // added again rather than moved.
        listHistory.add(0, key);
        if (listHistory.size() > 10) {
            listHistory.remove(listHistory.size() - 1);
        }
        // Joins with ":", e.g. ["b", "a"] becomes "b:a", matching the split in showNearlySearch.
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : listHistory) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(":");
            }
            stringBuilder.append(s);
        }
        saveNearly(stringBuilder.toString());
        showAdapter();
        // History is stored and shown before the results screen opens.
        requestSearchList(key);
    }

    private void requestSearchList(String key) {
        // Sends one analytics event per search, keyed by the keyword plus a fixed suffix.
        TCAgent.onEvent(GoodsSearchActivity.this,key+"搜索框");
        Intent intent = new Intent(this, GoodsSearchListActivity.class);
        intent.putExtra("title", key);
        intent.putExtra("requestUrl", MyApplication.getInstance().API_SEARCH);
        intent.putExtra("flag","search");
        startActivity(intent);
    }

    /**
     * Only the confirm button clears; dismissing the dialog leaves the history as it is.
     */
    private void setDialog(){
        final DialogWindow dialog = new DialogWindow();
        dialog.okListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearHis();
            }
        });
        dialog.show(getFragmentManager(), "login_dialog_verifycode");
    }

    private void clearHis() {
        // Uses the application's context, but preferences are app-wide by name, so this is the
        // same file the activity reads and writes.
        SharedPreferences.Editor editor = MyApplication.getInstance().getSharedPreferences(Constant.SHAREDPREFERENCES_SEARCH, MODE_PRIVATE).edit();
        editor.remove(Constant.SHAREDPREFERENCES_SEARCH_NEARLY);
        // commit writes synchronously before the in-memory list is cleared.
        editor.commit();

        // If no adapter exists yet, showAdapter creates one over the now-empty list.
        listHistory.clear();
        showAdapter();
    }

    /**
     * Overwrites the whole joined string in one key.
     */
    private void saveNearly(String key) {
        SharedPreferences.Editor editor = getSharedPreferences(Constant.SHAREDPREFERENCES_SEARCH, MODE_PRIVATE).edit();
        editor.putString(Constant.SHAREDPREFERENCES_SEARCH_NEARLY, key);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
