/*
 * Shows the agent page: the first onCreateView inflates a layout, binds its views and fills them
 * once from the TokenManager singleton with the avatar, a total and three earnings figures, and
 * the invite code. The root view is cached in a field, so later onCreateView calls return the same
 * view without reading TokenManager again. One click listener serves four views: three open
 * BaseWebViewActivity with different whichUrl extras, and the copy button puts the invite code on
 * the clipboard. initView must run before initData, because initData writes into the view fields
 * that initView assigns.
 */
package com.zalrivan.juyouai.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalrivan.juyouai.R;
import com.zalrivan.juyouai.http.Config;
import com.zalrivan.juyouai.http.TokenManager;
import com.zalrivan.juyouai.user.BaseWebViewActivity;
import com.zalrivan.juyouai.util.DensityUtil;
import com.zalrivan.juyouai.util.ToastUtil;

/**
 * 代理
 */
public class AgentFragment extends Fragment {
    /**
     * Cached inflated layout; once non-null, the views are bound and the data has been loaded, and
     * neither happens again for this fragment instance.
     */
    private View rootView;
    private ImageView ivHead;
    private TextView tvEarningsAll,tvEarningsOne,tvEarningsTwo,tvEarningsThree;
    private LinearLayout layoutWallet,layoutTeam,layoutShare;
    private TextView tvCode,btnCopy;

    void AgentFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and loads data; later calls skip this block and hand back
        // the same cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment_agent, null);
            // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Order matters: initData dereferences ivHead, the TextViews and tvCode, which are
            // null until initView has run.
            initView();
            initData();

        }
        return rootView;
    }


    private void initView(){
        ivHead= (ImageView) rootView.findViewById(R.id.imageView_head);
        tvEarningsAll= (TextView)rootView.findViewById(R.id.textView_info);
        tvEarningsOne= (TextView)rootView.findViewById(R.id.textView_one);
        tvEarningsTwo= (TextView)rootView.findViewById(R.id.textView_two);
        tvEarningsThree= (TextView)rootView.findViewById(R.id.textView_three);
        layoutWallet= (LinearLayout)rootView.findViewById(R.id.layout_user_wallet);
        layoutWallet.setOnClickListener(click);
        layoutTeam= (LinearLayout)rootView.findViewById(R.id.layout_user_team);
        layoutTeam.setOnClickListener(click);
        layoutShare= (LinearLayout)rootView.findViewById(R.id.layout_user_share);
        layoutShare.setOnClickListener(click);
        tvCode= (TextView)rootView.findViewById(R.id.textView_invite_code);
        btnCopy= (TextView)rootView.findViewById(R.id.button_copy);
        btnCopy.setOnClickListener(click);
    }
    /**
     * Reads every displayed value from TokenManager at this moment only; values that change later
     * are not shown until a new fragment instance is created.
     */
    private void initData(){
        // Glide loads the avatar as a center-cropped bitmap, and the overridden setResource wraps
        // it in a circular RoundedBitmapDrawable instead of setting the square bitmap directly.
        Glide.with(getActivity()).load(TokenManager.getInstance().getUserHead())
                .asBitmap().centerCrop().into(new BitmapImageViewTarget(ivHead) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ivHead.setImageDrawable(circularBitmapDrawable);
            }
        });
        // The total is shown as a bare value, while the three figures below get a "¥" prefix.
        tvEarningsAll.setText(String.valueOf(TokenManager.getInstance().getUserEarnAll()));
        // The text is built with a leading "¥" and then read back as a plain string so that a span
        // can be laid over it.
        tvEarningsOne.setText(String.valueOf("¥"+TokenManager.getInstance().getUserEarnOne()));
        Spannable span1= new SpannableString(tvEarningsOne.getText().toString());
        // The span covers index 0 to 1, only the "¥" sign, and sets it to 11 sp converted to
        // pixels; for "¥12.5" the sign is small and "12.5" keeps the view's own size.
        span1.setSpan(new AbsoluteSizeSpan( DensityUtil.sp2px(getActivity(), 11)), 0,
                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEarningsOne.setText(span1);
        tvEarningsTwo.setText(String.valueOf("¥"+TokenManager.getInstance().getUserEarnTwo()));
        Spannable span2= new SpannableString(tvEarningsTwo.getText().toString());
        span2.setSpan(new AbsoluteSizeSpan( DensityUtil.sp2px(getActivity(), 11)), 0,
                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEarningsTwo.setText(span2);
        tvEarningsThree.setText(String.valueOf("¥"+TokenManager.getInstance().getUserEarnThree()));
        Spannable span3= new SpannableString(tvEarningsThree.getText().toString());
        span3.setSpan(new AbsoluteSizeSpan( DensityUtil.sp2px(getActivity(), 11)), 0,
                1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEarningsThree.setText(span3);
        tvCode.setText(TokenManager.getInstance().getUserCode());
    }

    /**
     * A single listener is attached to the wallet, team and share layouts and to the copy button,
     * and it picks the action by the clicked view's id.
     */
    View.OnClickListener click=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.layout_user_wallet:
                    Intent wallet=new Intent(getActivity(), BaseWebViewActivity.class);
                    // Each web page intent carries an empty flag and talkingPageName; only
                    // whichUrl differs between the three pages.
                    wallet.putExtra("flag","");
                    wallet.putExtra("talkingPageName","");
                    wallet.putExtra("whichUrl", Config.URL_PAGE_WALLET);
                    startActivity(wallet);
                    break;
                case R.id.layout_user_team:
                    Intent team=new Intent(getActivity(), BaseWebViewActivity.class);
                    team.putExtra("flag","");
                    team.putExtra("talkingPageName","");
                    team.putExtra("whichUrl", Config.URL_PAGE_TEAM);
                    startActivity(team);
                    break;
                case R.id.layout_user_share:
                    Intent share=new Intent(getActivity(), BaseWebViewActivity.class);
                    share.putExtra("flag","");
                    share.putExtra("talkingPageName","");
                    // The share page URL gets three query parameters appended as plain text, in
                    // the form base?userId=…&nick=…&avator=…, taken from TokenManager at click
                    // time.
                    share.putExtra("whichUrl", Config.URL_PAGE_ERCODE+"?"+"userId="+TokenManager.getInstance().getUserId()+"&"+"nick="+TokenManager.getInstance().getUserNickname()+"&"+"avator="+TokenManager.getInstance().getUserHead());
                    startActivity(share);
                    break;
                case R.id.button_copy:
                    copy();
                    break;

            }
        }
    };

    /**
     * Trims the invite code text shown on screen, sets it as the primary clip under the label
     * "Label", and then shows a long toast confirming the copy.
     */
    private void copy(){
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", tvCode.getText().toString().trim());
        cm.setPrimaryClip(mClipData);
        ToastUtil.showLongToast(getActivity(),"复制成功");

    }
}
