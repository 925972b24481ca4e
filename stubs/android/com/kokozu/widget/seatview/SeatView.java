// Stand-in for kokozu seat view (not served here): draws seats by row/column, a tap toggles a seat.
package com.kokozu.widget.seatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SeatView extends View {
    private final Paint paint = new Paint();
    private List<SeatData> seats = new ArrayList<>();
    private final ArrayList<SeatData> selected = new ArrayList<>();
    private OnChooseSeatListener listener;

    public SeatView(Context context) {
        super(context);
    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeatData(List<SeatData> seats) {
        this.seats = seats;
        selected.clear();
        invalidate();
    }

    public ArrayList<SeatData> getSelectedSeats() {
        return selected;
    }

    public void setOnChooseSeatListener(OnChooseSeatListener l) {
        listener = l;
    }

    public void toggle(SeatData seat) {
        if (!selected.remove(seat)) selected.add(seat);
        invalidate();
        if (listener != null) listener.onSelectedSeatChanged(selected);
    }

    private float cell() {
        int columns = 1;
        for (SeatData seat : seats) columns = Math.max(columns, seat.point.y + 1);
        return Math.min(getResources().getDisplayMetrics().density * 32, getWidth() / (float) columns);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        for (SeatData seat : seats) {
            paint.setColor(selected.contains(seat) ? 0xFF2BC46B : seat.type == 0 ? 0xFFCCCCCC : 0xFFFF8FB1);
            float x = seat.point.y * cell, y = seat.point.x * cell;
            canvas.drawRect(x + 2, y + 2, x + cell - 2, y + cell - 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float cell = cell();
            for (SeatData seat : seats) {
                if (seat.point.x == (int) (event.getY() / cell) && seat.point.y == (int) (event.getX() / cell)) {
                    toggle(seat);
                    break;
                }
            }
        }
        return true;
    }

    public interface OnChooseSeatListener {
        void onSelectedSeatChanged(List<SeatData> selected);
    }
}
