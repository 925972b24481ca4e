/*
 * Seat selection for one show: it loads the show's seat map, keeps the answer in seatModel, and
 * feeds the selectable seats to SeatView. Confirming hands the room, the show info, the cinema
 * name from the intent and the chosen seats to MovieSubmitActivity.
 */
package com.telvinor.hb.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.widget.TextView;

import com.kokozu.widget.seatview.SeatData;
import com.kokozu.widget.seatview.SeatView;
import com.telvinor.hb.R;
import com.telvinor.hb.base.BaseActivity;
import com.telvinor.hb.model.CinemaSeatModel;
import com.telvinor.hb.task.ApiService;
import com.telvinor.hb.task.Callback;
import com.telvinor.hb.task.Task;

import java.util.ArrayList;
import java.util.List;

public class SeatSelectActivity extends BaseActivity {

    public static void startActivity(Activity activity, String showId, String cinemaName) {
        Intent intent = new Intent(activity, SeatSelectActivity.class);
        intent.putExtra("show_id", showId);
        intent.putExtra("cinema_name", cinemaName);
        activity.startActivity(intent);
    }

    private SeatView seatView;
    private TextView tv_seat_info;
    /**
     * Null until the seat answer arrives; the confirm handler reads its room and info.
     */
    private CinemaSeatModel seatModel;

    @Override
    protected int getContentView() {
        return R.layout.activity_seat_select;
    }

    @Override
    protected void initView() {
        initTitle(R.mipmap.ic_back3, "返回", "选座", null, 0);
        seatView = findViewById(R.id.seatView);
        tv_seat_info = findViewById(R.id.tv_seat_info);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // An empty selection stops here with a prompt instead of opening the order screen.
            ArrayList<SeatData> seats = seatView.getSelectedSeats();
            if (seats.isEmpty()) {
                showToast("请选择座位");
                return;
            }
            MovieSubmitActivity.startActivity(this, seatModel.getRoominfo(), seatModel.getInfo(),
                    getIntent().getStringExtra("cinema_name"), seats);
        });
    }

    @Override
    protected void initData() {
        Task.createMovie(ApiService.class).getSitesDetail(access_token, "100124", getIntent().getStringExtra("show_id"))
                .enqueue(new Callback<CinemaSeatModel>() {
                    @Override
                    public void onSuccess(CinemaSeatModel data) {
                        if (data == null) {
                            return;
                        }
                        seatModel = data;
                        CinemaSeatModel.RoominfoBean room = data.getRoominfo();
                        // Header line: the info name, hall name and show time, joined by two
                        // spaces.
                        tv_seat_info.setText(data.getInfo().getName() + "  " + room.getHall_name() + "  " + room.getShow_time());
                        List<SeatData> list = new ArrayList<>();
                        // A seat is converted only when its status is 0; any other seat is not
                        // passed to SeatView at all.
                        for (CinemaSeatModel.SeatsBean bean : data.getSeats()) {
                            // 已售座位不可选
                            if (bean.getStatus() != 0) {
                                continue;
                            }
                            SeatData seat = new SeatData();
                            seat.seatNo = bean.getSeatNo();
                            seat.seatId = bean.getSeatId();
                            // x holds the row number and y holds the column number.
                            seat.point = new Point(bean.getRowNum(), bean.getColumnNum());
                            seat.type = bean.getType();
                            list.add(seat);
                        }
                        // The converted list replaces SeatView's data in one call.
                        seatView.setSeatData(list);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }
                });
    }
}
