/*
 * Shows a paged list of topics for the category passed in as an extra, with pull-to-refresh,
 * load-more and a like toggle on each row. A refresh resets the page to 1 and replaces the list,
 * and load-more moves to the next page and appends to it. Both go through getTopicList, then
 * judgeIsMore, then update, which runs on the UI thread. The fields page, dataBeanList and
 * commAdapter are shared across these calls, and the adapter is built only on the first INIT_DATA
 * response. Row taps open the detail screen with the topic id, and like taps update the row at
 * once before sending the request.
 */
package com.zalrivan.juyouai.newedition.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnDefaultRefreshListener;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.PtrClassicFrameLayout;
import cn.finalteam.loadingviewfinal.PtrFrameLayout;

import com.google.gson.Gson;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.base.BaseActivity;
import com.zalrivan.juyouai.base.ComDialog;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.newedition.adapter.CommAdapter;
import com.zalrivan.juyouai.newedition.bean.TopicList;
import com.zalrivan.juyouai.newedition.netconnect.HttpConnection;
import com.zalrivan.juyouai.newedition.netconnect.RequestListener;
import com.zalrivan.juyouai.newedition.utils.StatusBarManager;
import com.zalrivan.juyouai.newedition.utils.TimeUtil;
import com.zalrivan.juyouai.newedition.utils.ToastUtil;
import com.zalrivan.juyouai.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_find_topic_list)
public class FindTopicListActivity extends BaseActivity {
    @ViewById
    TextView title;
    @ViewById
    PtrClassicFrameLayout reflashLayout;
    @ViewById
    ListViewFinal lvTopic;
    /**
     * Sent unchanged as the typeId query parameter on every page request.
     */
    @Extra
    String typeId;
    /**
     * Shown as the screen title in init.
     */
    @Extra
    String tit;
    /**
     * Loading dialog shown once in init and cancelled by every later response, whether it succeeds
     * or fails.
     */
    private ComDialog comDialog;
    /**
     * Only used as a tag to choose a branch in update, like LOAD_MORE below; the numeric values
     * carry no other meaning.
     */
    private final int INIT_DATA = 0x0111;
    private final int LOAD_MORE = 0x999;
    /**
     * Page size sent to the server. A response with fewer items than this is taken as the last
     * page.
     */
    private int LIMIT = 10;
    /**
     * Current page index, starting at 1. A refresh resets it and each load-more adds one before
     * its request.
     */
    private int page = 1;
    /**
     * Backing list for the adapter. It stays null until the first successful response reaches
     * update.
     */
    private List<TopicList.ResultBean.TopicsBean> dataBeanList;
    private CommAdapter<TopicList.ResultBean.TopicsBean> commAdapter;

    @AfterViews
    void init() {
        comDialog = new ComDialog(this);
        // The dialog stays visible until the first response, started by autoRefresh in
        // setListener, arrives.
        comDialog.showTimerDialog();
        title.setText(tit);
        setListener();
        StatusBarManager statusBarManager = new StatusBarManager(this, ContextCompat.getColor(this, R.color.white));
        statusBarManager.setStatusBarView();
        StatusBarManager.setStatusBarLightMode(this);
    }

    public void setListener() {
        reflashLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull-to-refresh always reloads from the first page, so the INIT_DATA branch
                // replaces rather than appends.
                page = 1;
                getTopicList(page, INIT_DATA);
            }
        });
        reflashLayout.setLastUpdateTimeRelateObject(this);
        lvTopic.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page number is advanced before the request is sent and is not reset if the
                // request fails.
                page++;
                getTopicList(page, LOAD_MORE);
            }
        });
        // This triggers the refresh listener set above, which makes the first page load. It must
        // run after that listener is set.
        reflashLayout.autoRefresh();
        lvTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty list has no item to open, so taps are ignored until topics exist.
                if (dataBeanList.size() != 0) {
                    FindListDetailActivity_.intent(FindTopicListActivity.this).id("" + dataBeanList.get(i).getId()).start();
                }
            }
        });
    }

    /**
     * The page parameter shadows the field. The msg value is carried through the callbacks so the
     * response goes to the right branch of update.
     */
    private void getTopicList(int page, final int msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("pageIndex", "" + page);
        map.put("pageSize", "" + LIMIT);
        // Sends the filter and paging values as a string map. Both callbacks end the refresh
        // animation so the pull header does not stay open.
        HttpConnection.CommonRequest(false, Config.URL_FIND_TOPIC_LIST, map, null, new RequestListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws JSONException {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                // Parses the whole response with Gson, then passes only the result's topics list
                // on.
                TopicList topicList = new Gson().fromJson(jsonObject.toString(), TopicList.class);
                judgeIsMore(topicList.getResult().getTopics(), msg);
                reflashLayout.onRefreshComplete();
            }

            @Override
            public void onError(String errorMsg) {
                if (comDialog != null) {
                    comDialog.cancel();
                }
                ToastUtil.show(errorMsg);
                reflashLayout.onRefreshComplete();
            }
        });
    }

    /*
    * 用来判断在加载完后listview是否可以加载更多
    * */
    public void judgeIsMore(List<TopicList.ResultBean.TopicsBean> list, int msg) {
        try {
            // For example, with LIMIT 10 a page of 7 topics turns load-more off and hides its
            // footer, while a full page of 10 leaves it on.
            if (list.size() < LIMIT) {
                lvTopic.setHasLoadMore(false);
                lvTopic.setNoLoadMoreHideView(true);
            } else {
                lvTopic.setHasLoadMore(true);
            }
            update(list, msg);
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }

    /**
     * Runs on the UI thread, because it touches the adapter and views after a network callback.
     */
    @UiThread
    void update(List<TopicList.ResultBean.TopicsBean> list, int msg) {

        switch (msg) {
            case INIT_DATA:
                //初始化数据
                if (dataBeanList != null && !dataBeanList.isEmpty()) {
                    dataBeanList.clear();
                }
                //数据更新
                dataBeanList = list;
                //判断适配器是否为空，如果为空，则重新实例化
                if (commAdapter == null) {
                    // Built once, on the first INIT_DATA. Later refreshes only pass the new list
                    // through setList.
                    commAdapter = new CommAdapter<TopicList.ResultBean.TopicsBean>(FindTopicListActivity.this, dataBeanList, R.layout.item_find_topic_list) {

                        @Override
                        public void convert(final ViewHolder helper, final TopicList.ResultBean.TopicsBean item, int position) {
                            //给头像赋值
                            helper.setImageByUrl(R.id.imageView_head, FindTopicListActivity.this, item.getAvatar());
                            //给昵称赋值
                            helper.setText(R.id.tvNick, item.getAuthor());
                            try {
                                // getTimeRange returns a non-empty label for some update times. In
                                // that case the text after the last space is appended, so for a
                                // value ending in " 10:30" the label reads as the range followed
                                // by " 10:30". Otherwise the raw update time is shown.
                                if (!TimeUtil.getTimeRange(item.getUpdateTime()).equals("")) {
                                    helper.setText(R.id.tvTime, TimeUtil.getTimeRange(item.getUpdateTime()) + " " + item.getUpdateTime().substring(item.getUpdateTime().lastIndexOf(" ") + 1));
                                } else {
                                    helper.setText(R.id.tvTime, item.getUpdateTime());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            //判断是赞还是取消赞
                            if (item.isLikeStatus()) {
                                helper.setImageResOurce(R.id.imgZan, R.mipmap.find_cancelthepraise_icon);
                            } else {
                                helper.setImageResOurce(R.id.imgZan, R.mipmap.find_givethethumbs_up_icon);
                            }
                            //赋值点赞的个数
                            helper.setText(R.id.tvZanNum, item.getLikeCount() + "");
                            //赋值话题文本
                            helper.setText(R.id.tvRemks, item.getTitle());
                            //赋值顶部的图片
                            helper.setImageByUrl(R.id.imgTopic, FindTopicListActivity.this, item.getCover());
                            //设置点赞的回复
                            helper.getView(R.id.lyZan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Without a token WXEntryActivity is opened and nothing
                                    // changes. The reply to the like request is ignored, so
                                    // nothing is rolled back.
                                    if (!TokenManager.getInstance().getAccessToken().isEmpty()) {
                                        // The row views and the item are both changed before the
                                        // request, so a redrawn row shows the new count and state.
                                        // typeZan "2" is sent for an unlike and "1" for a like.
                                        if (item.isLikeStatus()) {
                                            typeZan = "2";
                                            helper.setText(R.id.tvZanNum, "" + (item.getLikeCount() - 1));
                                            helper.setImageResOurce(R.id.imgZan, R.mipmap.find_givethethumbs_up_icon);
                                            item.setLikeCount(item.getLikeCount() - 1);
                                            item.setLikeStatus(false);
                                        } else {
                                            typeZan = "1";
                                            helper.setText(R.id.tvZanNum, (item.getLikeCount() + 1) + "");
                                            item.setLikeCount(item.getLikeCount() + 1);
                                            helper.setImageResOurce(R.id.imgZan, R.mipmap.find_cancelthepraise_icon);
                                            item.setLikeStatus(true);
                                        }
                                        // The request carries the type chosen above and the topic
                                        // id, both as strings.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("type", typeZan);
                                        map.put("id", item.getId() + "");
                                        HttpConnection.CommonRequest(false, Config.URL_ZAN, map, null, new RequestListener<JSONObject>() {
                                            @Override
                                            public void onSuccess(JSONObject jsonObject) throws JSONException {

                                            }

                                            @Override
                                            public void onError(String errorMsg) {

                                            }
                                        });
                                    } else {
                                        Intent intent = new Intent(FindTopicListActivity.this, WXEntryActivity.class);
                                        startActivity(intent);
                                    }

                                }
                            });
                        }
                    };
                    //给Listview加载适配器
                    lvTopic.setAdapter(commAdapter);
                } else {
                    //给适配器赋值
                    commAdapter.setList(dataBeanList);
                }
                break;
            // Appends the new page to the existing list. This needs dataBeanList and commAdapter
            // to have been set by an earlier INIT_DATA response.
            case LOAD_MORE:
                //加进原有数据的集合里面
                dataBeanList.addAll(list);
                //更新列表
                commAdapter.setList(dataBeanList);
                break;
        }
        // When there are no topics after either branch, the refresh layout and the list are both
        // hidden.
        if (dataBeanList.isEmpty()) {
            reflashLayout.setVisibility(View.GONE);
            lvTopic.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the like type for the row clicked most recently. It is shared by all rows and
     * overwritten on each tap.
     */
    private String typeZan = "";

    /**
     * Only the back button is bound here, and it closes the screen.
     */
    @Click(R.id.left_action)
    void Click(View view) {
        switch (view.getId()) {
            case R.id.left_action:
                finish();
                break;
        }
    }
}
