/*
 * Shows a QR code fetched from getElmeLinkV2 with type 1 and wires five buttons. tv_wm_one reuses
 * the record stored from that first fetch. tv_wm_two and tv_lingqu_elm each start a new request
 * with type 2 and open the returned link as soon as it arrives. tv_lingqu_gs asks the host
 * activity to show its other fragment, and tv_share opens HaibaoActivity. elmModel is the only
 * state shared between the fetch callback and the click listeners.
 */
package com.telvinor.hb.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseFragment;
import com.telvinor.hb.model.ElmLinkModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;
import com.telvinor.hb.ui.activity.EmlDetailActivity;
import com.telvinor.hb.ui.activity.HaibaoActivity;
import com.telvinor.hb.util.ElmUtils;

public class ElmWaimaiFragment extends BaseFragment {
    private ImageView iv_erweima;
    private TextView tv_wm_one, tv_wm_two, tv_share, tv_lingqu_elm, tv_lingqu_gs;
    /**
     * Set only by the success callback of getElmeLinkV; null until then.
     */
    private ElmLinkModel.DataBean elmModel;

    @Override
    protected int getContentView() {
        return R.layout.fragment_elm_waimai;
    }

    @Override
    protected void initData(View root) {
        iv_erweima = root.findViewById(R.id.iv_erweima);
        tv_wm_one = root.findViewById(R.id.tv_wm_one);
        tv_wm_two = root.findViewById(R.id.tv_wm_two);
        tv_share = root.findViewById(R.id.tv_share);
        tv_lingqu_elm = root.findViewById(R.id.tv_lingqu_elm);
        tv_lingqu_gs = root.findViewById(R.id.tv_lingqu_gs);

        getElmeLinkV();

        tv_wm_one.setOnClickListener(v -> {
            // Until the first fetch succeeds, this button does nothing.
            if (elmModel == null) {
                return;
            }

            String short_click_url = elmModel.getShort_click_url();
            ElmUtils.openElmApp(getActivity(), short_click_url);

        });

        tv_wm_two.setOnClickListener(v -> getElmeLinkV3());
        tv_lingqu_elm.setOnClickListener(v -> getElmeLinkV4());
        // Casts the host to EmlDetailActivity, so this fragment must be hosted by that activity.
        tv_lingqu_gs.setOnClickListener(v -> ((EmlDetailActivity)getActivity()).showGuoShuFragment());
        tv_share.setOnClickListener(v -> HaibaoActivity.startACtivity(getActivity()));
    }

    /**
     * Loads the record for type 1, stores it and shows its QR code; an error only shows a toast.
     */
    private void getElmeLinkV() {
        Task.create(ApiService.class).getElmeLinkV2(access_token, 1).enqueue(new Callback<ElmLinkModel>() {
            @Override
            public void onSuccess(ElmLinkModel rsp) {

                if (rsp == null || getActivity() == null) {
                    return;
                }

                ElmLinkModel.DataBean data = rsp.getData();
                if (data == null) {
                    return;
                }

                Glide.with(getActivity()).load(data.getWx_qrcode_url()).into(iv_erweima);
                elmModel = data;
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    /**
     * Fetches a fresh type 2 record on every tap and opens its short link directly, without
     * storing it.
     */
    private void getElmeLinkV3() {
        Task.create(ApiService.class).getElmeLinkV2(access_token, 2).enqueue(new Callback<ElmLinkModel>() {
            @Override
            public void onSuccess(ElmLinkModel rsp) {

                // Drops responses that arrive after the fragment has left its activity, because
                // openElmApp is given the activity.
                if (rsp == null || getActivity() == null) {
                    return;
                }

                ElmLinkModel.DataBean data = rsp.getData();
                if (data == null) {
                    return;
                }

                String short_click_url = data.getShort_click_url();
                ElmUtils.openElmApp(getActivity(), short_click_url);
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    /**
     * Sends the same type 2 request as getElmeLinkV3 and likewise opens the returned short link
     * without storing it.
     */
    private void getElmeLinkV4() {
        Task.create(ApiService.class).getElmeLinkV2(access_token, 2).enqueue(new Callback<ElmLinkModel>() {
            @Override
            public void onSuccess(ElmLinkModel rsp) {

                if (rsp == null || getActivity() == null) {
                    return;
                }

                ElmLinkModel.DataBean data = rsp.getData();
                if (data == null) {
                    return;
                }

                String short_click_url = data.getShort_click_url();
                ElmUtils.openElmApp(getActivity(), short_click_url);
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

}
