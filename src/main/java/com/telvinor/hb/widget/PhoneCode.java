/*
 * An EditText that hands its text to a registered listener whenever an edit leaves it exactly six
 * characters long.
 */
package com.telvinor.hb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneCode extends EditText {

    private PhoneCodeListener listener;

    public interface PhoneCodeListener {
        void code(String code);
    }

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhoneCodeListener(PhoneCodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every edit that ends at six characters, so replacing one digit of a full code
        // reports again; with no listener set nothing is reported.
        if (listener != null && text.length() == 6) {
            listener.code(text.toString());
        }
    }
}
