// Stand-in for kokozu seat view (not served here): one seat (point.x = row, point.y = column; type 0 = normal).
package com.kokozu.widget.seatview;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class SeatData implements Parcelable {
    public String seatNo;
    public String seatId;
    public Point point;
    public int type;

    public SeatData() {
    }

    protected SeatData(Parcel in) {
        seatNo = in.readString();
        seatId = in.readString();
        point = in.readParcelable(Point.class.getClassLoader());
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seatNo);
        dest.writeString(seatId);
        dest.writeParcelable(point, flags);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeatData> CREATOR = new Creator<SeatData>() {
        @Override
        public SeatData createFromParcel(Parcel in) {
            return new SeatData(in);
        }

        @Override
        public SeatData[] newArray(int size) {
            return new SeatData[size];
        }
    };
}
