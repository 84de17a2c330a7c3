/*
 * Search screen with a row of ten fixed hot terms, a list of recent searches kept in
 * SharedPreferences, and a text box. Pressing the search button or the IME search key validates
 * the text, puts it at the front of the history, saves it and opens GoodsListActivity2. Tapping a
 * hot tag or a history row opens the results directly and leaves the history unchanged. Every
 * route ends in requestSearchList, which finishes this activity. History lives in listHistory
 * while the screen is open and in preferences as one ':'-joined string between visits.
 */
package com.zalrivan.juyouai;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.zalrivan.juyouai.adapter.SearchListAdapter;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.Constant;
import com.zalrivan.juyouai.detail.GoodsListActivity2;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsSearchActivity extends BaseActivity {

	private EditText etSearch;

	private String[] listHot;
	/**
	 * Recent searches, newest first and capped at ten. The adapter shows this same list, so row
	 * positions index it directly.
	 */
	private List<String> listHistory;

	private TagFlowLayout layoutHot, tagFlowLayout;
	private ListView listView;

	private SearchListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		listHot = new String[]{"短裤女", "防晒喷雾", "手机壳", "零食","内衣","凉席","连衣裙","水果","洗衣液","收纳盒"};

		listHistory=new ArrayList<String>();

		etSearch=(EditText) findViewById(R.id.editText_search);

		ImageView ivCancel= (ImageView) findViewById(R.id.textView_cancel);
		TextView tvSearch= (TextView) findViewById(R.id.textView_search);
		ivCancel.setOnClickListener(click);
		tvSearch.setOnClickListener(click);

		ImageView ivDeleteNearly= (ImageView) findViewById(R.id.imageView_deleteNearly);
		ivDeleteNearly.setOnClickListener(click);
		ImageView ivDeleteHot= (ImageView) findViewById(R.id.imageView_deleteHot);
		ivDeleteHot.setOnClickListener(click);

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Returning false in both branches leaves the action unconsumed, so the keyboard's
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {


					if(validate()) {

						// The stored and searched value is the untrimmed text; validate trims it
						// only for its emptiness check.
						String searchValue = etSearch.getText().toString();
						addNearlySearch(searchValue);
					}
					return false;
				}
				return false;
			}
		});

		final LayoutInflater mInflater = LayoutInflater.from(this);
		layoutHot = (TagFlowLayout) findViewById(R.id.layout_searchHot);
		layoutHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Hot tags go straight to the results without being added to the history.
				String searchKey = listHot[position];

				requestSearchList(searchKey);

				return false;
			}
		});

		layoutHot.setAdapter(new TagAdapter<String>(listHot)
		{
			@Override
			public View getView(FlowLayout parent, int position, String s)
			{
				TextView tv = (TextView) mInflater.inflate(R.layout.tag_tv,
						layoutHot, false);
				tv.setText(s);
				return tv;
			}
		});

		LinearLayout layoutVisible = (LinearLayout) findViewById(R.id.layout_search_show);
		LinearLayout layoutInvisible = (LinearLayout) findViewById(R.id.layout_search_hide);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String keyValue = listHistory.get(position);

				requestSearchList(keyValue);
			}
		});

		showNearlySearch();
	}

	private boolean validate() {
		boolean valid=true;

		String key=etSearch.getText().toString().trim();
		if(key.equals("")){
			valid=false;
			showToast("搜索关键词不能为空");
		}
		return valid;
	}

	private void showNearlySearch() {
		SharedPreferences preferences = getSharedPreferences(Constant.SHAREDPREFERENCES_SEARCH, MODE_PRIVATE);
		String keys = preferences.getString(Constant.SHAREDPREFERENCES_SEARCH_NEARLY, "");
		// With nothing stored, the method returns before showAdapter, so the adapter stays null
		// until history is first shown or cleared.
		if(keys.isEmpty())return;
		listHistory.clear();
		// Splits the single stored string back into entries, so "c:a:b" becomes [c, a, b].
		listHistory.addAll(Arrays.asList(keys.split(":")));
		showAdapter();
	}

	private void showAdapter() {
		// The adapter is created on first use; later calls hand it the list again and ask it to
		// redraw.
		if(adapter==null) {
			adapter=new SearchListAdapter(GoodsSearchActivity.this,listHistory);
			listView.setAdapter(adapter);
		}else{
			adapter.reSet(listHistory);
			adapter.notifyDataSetChanged();
		}
	}

	private void addNearlySearch(String search) {
		// New terms go to the front and duplicates are kept, and past ten entries the oldest one,
		// at the end, is dropped. For example, [a, b] plus c gives [c, a, b], which is saved as
		// "c:a:b".
		listHistory.add(0, search);
		if(listHistory.size()>10)listHistory.remove(listHistory.size()-1);
		StringBuilder sb=new StringBuilder();
		for(String item:listHistory){
			if(sb.length()>0)sb.append(":");
			sb.append(item);
		}
		saveNearly(sb.toString());

		requestSearchList(search);
	}

	private void requestSearchList(String search) {
		Intent intent = new Intent(this, GoodsListActivity2.class);
		intent.putExtra("title",search);
		intent.putExtra("requestUrl", MyApplication.API_SEARCH);
		intent.putExtra("flag", "search");
		startActivity(intent);
		// Finishing removes the search screen, so going back from the results does not return
		// here.
		finish();
	}

	View.OnClickListener click=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.textView_cancel:
					finish();
					break;
				case R.id.textView_search:
					if(validate()) {

						String searchValue = etSearch.getText().toString();
						addNearlySearch(searchValue);
					}
					break;
				case R.id.imageView_deleteNearly:
					// Clearing waits for the positive button of the confirmation dialog.
					DialogWindow dialogWindow =new DialogWindow();
					dialogWindow.okListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearHis();
						}
					});
					dialogWindow.show(getFragmentManager(), "dialog_window");
					break;
				case R.id.imageView_deleteHot:

					break;
			}
		}
	};

	private void clearHis(){
		// Uses the application context's preferences under the same name and mode, so it removes
		// the same key that saveNearly writes.
		SharedPreferences.Editor preferencesEditor = MyApplication.getInstance().getSharedPreferences(Constant.SHAREDPREFERENCES_SEARCH, MODE_PRIVATE).edit();
		preferencesEditor.remove(Constant.SHAREDPREFERENCES_SEARCH_NEARLY);
		// commit writes synchronously, and only then is the in-memory list emptied and the list
		// view redrawn empty.
		preferencesEditor.commit();
		listHistory.clear();
		showAdapter();
	}

	private void saveNearly(String keys) {
		SharedPreferences.Editor preferencesEditor = getSharedPreferences(Constant.SHAREDPREFERENCES_SEARCH, MODE_PRIVATE).edit();
		preferencesEditor.putString(Constant.SHAREDPREFERENCES_SEARCH_NEARLY, keys);
		// commit saves synchronously, so the history is stored before requestSearchList finishes
		// this activity.
		preferencesEditor.commit();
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
