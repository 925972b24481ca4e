/*
 * Profile screen that shows the signed-in user's avatar, name, ID, balances and team size, and
 * links to the cash-out, team, order and poster screens. On creation it fetches the user detail,
 * saves it to the UserManager singleton and redraws from it. onResume redraws from the same cached
 * model, so the views show whatever was last saved. Two entries log out and ask the host
 * MainActivity to switch its menu.
 */
package com.telvinor.hb.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.UserManager;
import com.telvinor.hb.model.UserModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.MainActivity;
import com.telvinor.hb.ui.activity.CaishActivity;
import com.telvinor.hb.ui.activity.CaishTypeActivity;
import com.telvinor.hb.ui.activity.HaibaoActivity;
import com.telvinor.hb.ui.activity.MovieOrderActivity;
import com.telvinor.hb.ui.activity.OrderActivity;
import com.telvinor.hb.ui.activity.TuigListActivity;
import com.telvinor.hb.util.StringUtils;

public class MineFragment extends BaseFragment {

    private ImageView iv_head;
    /**
     * Filled only by updateUserInfo from the cached UserModel.
     */
    private TextView tv_user_name, tv_user_id, tv_balance, tv_tuandui_count, tv_money_daijisuan, tv_money_tixian;
    private TextView tv_vip_leve;

    @Override
    protected void initData(View view) {
        setTitleBar(view);
        iv_head = view.findViewById(R.id.iv_head);
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_user_id = view.findViewById(R.id.tv_user_id);
        tv_balance = view.findViewById(R.id.tv_balance);
        tv_tuandui_count = view.findViewById(R.id.tv_tuandui_count);
        tv_money_daijisuan = view.findViewById(R.id.tv_money_daijisuan);
        tv_money_tixian = view.findViewById(R.id.tv_money_tixian);
        tv_vip_leve = view.findViewById(R.id.tv_vip_leve);
        initListener(view);
        // Runs after every view is looked up, because its success callback writes into them.
        getUserDetail();
    }


    private void initListener(View view) {
        view.findViewById(R.id.tv_to_caish).setOnClickListener((View v) -> {
            // The cached model is read at click time: with no user or an empty Alipay id, the
            // cash-out type screen opens first; otherwise the cash-out screen opens directly.
            UserModel userModel = UserManager.getInstance().getUserModel();
            if (userModel == null || userModel.getUser() == null || StringUtils.isEmpty(userModel.getUser().getAlipay_id())) {
                CaishTypeActivity.startActivity(getActivity());
            } else {
                CaishActivity.startActivity(getActivity());
            }
        });
        view.findViewById(R.id.tv_tuandui_list).setOnClickListener((View v) -> {
            TuigListActivity.startActivity(getActivity());
        });
        view.findViewById(R.id.tv_my_haibao).setOnClickListener((View v) -> {
            HaibaoActivity.startACtivity(getActivity());
        });
        view.findViewById(R.id.iv_mine_banner).setOnClickListener((View v) -> {
            HaibaoActivity.startACtivity(getActivity());
        });
        view.findViewById(R.id.tv_order_list).setOnClickListener((View v) -> {
            OrderActivity.startActivity(getActivity());
        });
        view.findViewById(R.id.tv_order_movie).setOnClickListener((View v) -> {
            MovieOrderActivity.startActivity(getActivity(), 0);
        });
        view.findViewById(R.id.tv_cash_type).setOnClickListener((View v) -> {
            CaishTypeActivity.startActivity(getActivity());
        });

        view.findViewById(R.id.tv_mine_haibao).setOnClickListener((View v) -> {
            HaibaoActivity.startACtivity(getActivity());
        });
        view.findViewById(R.id.tv_contact).setOnClickListener((View v) -> {
            // Asks for confirmation first; the negative button has no listener and only dismisses
            // the dialog.
            new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要注销账号么？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the session, then switches MainActivity with (0, 0, "1"). The cast
                    // requires the host activity to be MainActivity.
                    UserManager.getInstance().logout();
                    ((MainActivity) getActivity()).switchFragmentMenu(0, 0, "1");
                }
            }).setNegativeButton("取消", null).show();
        });
        view.findViewById(R.id.tv_more_money).setOnClickListener((View v) -> {
            HaibaoActivity.startACtivity(getActivity());
        });

        view.findViewById(R.id.tv_exit).setOnClickListener((View v) -> {
            // Same logout and switch as the dialog path, but without confirmation.
            UserManager.getInstance().logout();
            ((MainActivity) getActivity()).switchFragmentMenu(0, 0, "1");
        });
    }

    private void getUserDetail() {
        Task.create(ApiService.class)
                .getUserDetail(access_token)
                .enqueue(new Callback<UserModel>() {
                    @Override
                    public void onSuccess(UserModel model) {
                        // Stamps the token used for this request onto the model before saving, so
                        // the stored model carries it.
                        model.setToken(access_token);
                        UserManager.getInstance().save(model);
                        updateUserInfo();
                    }

                    // Failures are ignored; the views keep the values from the cached model.
                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from UserManager on every return to the screen, picking up any model saved since
        // the last draw.
        updateUserInfo();
    }

    private void updateUserInfo() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // With no cached user, the views keep their layout defaults.
        if (userModel != null && userModel.getUser() != null) {
            // Loads the avatar with the default image as both placeholder and error image, cropped
            // to a circle.
            Glide.with(getActivity())
                    .load(userModel.getUser().getAvatar())
                    .apply(new RequestOptions().centerCrop()
                            .error(R.mipmap.ic_avatar_default)
                            .placeholder(R.mipmap.ic_avatar_default))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_head);
            tv_user_name.setText(userModel.getUser().getNickname());
            tv_user_id.setText("ID：" + userModel.getUser().getId());
            tv_balance.setText(userModel.getData().getSum_yijiesuan());
            // The "" prefix makes a string; passing the int sum to setText would treat it as a
            // resource id. For example, 3 first and 5 second followers show "8".
            tv_tuandui_count.setText("" + (userModel.getData().getFirst_followers() + userModel.getData().getSecond_followers()));
            tv_money_daijisuan.setText(userModel.getData().getSum_weijiesuan());
            tv_money_tixian.setText(userModel.getData().getSum_paid());
        }
    }


    @Override
    protected int getContentView() {
        // This layout must provide every id that initData and initListener look up.
        return R.layout.fragment_mine;
    }
}
