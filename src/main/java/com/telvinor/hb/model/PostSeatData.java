/*
 * Has setters only, so it is filled by code and read back only through serialization. Row and
 * column are strings here while SeatsBean keeps them as ints, so copying seats across needs
 * String.valueOf.
 */
package com.telvinor.hb.model;

public class PostSeatData {

    private String columnNum;
    private String rowNum;
    private int lovestatus;
    private String seatNo;
    private int type;
    private String seatCode;

    public void setColumnNum(String columnNum) {
        this.columnNum = columnNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public void setLovestatus(int lovestatus) {
        this.lovestatus = lovestatus;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSeatCode(String seatCode) {
        this.seatCode = seatCode;
    }
}
