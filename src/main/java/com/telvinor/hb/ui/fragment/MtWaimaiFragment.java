/*
 * Fetches the same link set as the other fragments in this package and shows its QR image. The
 * first two buttons open the getLink_waimai and getLink_youxuan links with ACTION_VIEW intents,
 * and the third opens HaibaoActivity. The link buttons do nothing until a response with data has
 * arrived.
 */
package com.telvinor.hb.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.MtLinkModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.activity.HaibaoActivity;

public class MtWaimaiFragment extends BaseFragment {
    private TextView tv_wm_one, tv_wm_two;
    private ImageView iv_erweima;

    /**
     * Stays null until onSuccess stores it. A failure keeps it null for the fragment's lifetime,
     * because the request is not retried.
     */
    private MtLinkModel mtLinkModel;

    @Override
    protected int getContentView() {
        return R.layout.fragment_mt_waimai;
    }

    @Override
    protected void initData(View view) {
        iv_erweima = view.findViewById(R.id.iv_erweima);
        tv_wm_one = view.findViewById(R.id.tv_wm_one);
        tv_wm_two = view.findViewById(R.id.tv_wm_two);
        getMeituanLink();
        tv_wm_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap that comes before the response, which would otherwise pass
                // a null model to Uri.parse.
                if (mtLinkModel == null) return;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtLinkModel.getLink_waimai()));
                startActivity(intent);
            }
        });
        tv_wm_two.setOnClickListener(v -> {
            if (mtLinkModel == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtLinkModel.getLink_youxuan()));
            startActivity(intent);
        });

        view.findViewById(R.id.tv_three).setOnClickListener(v -> HaibaoActivity.startACtivity(getActivity()));
    }

    private void getMeituanLink() {
        Task.create(ApiService.class).getMeituanLink(access_token)
                .enqueue(new Callback<MtLinkModel>() {
                    @Override
                    public void onSuccess(MtLinkModel data) {
                        // The getActivity() check stops Glide.with from running after the fragment
                        // has been detached.
                        if (data == null || getActivity() == null) {
                            return;
                        }
                        Glide.with(getActivity()).load(data.getLink_qr()).into(iv_erweima);

                        // The model is stored only after the image load starts. Both steps run on
                        // the same callback, so clicks see either null or the full model.
                        mtLinkModel = data;
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
    }

}
