/*
 * Limits input to digits and to at most CODE_LENGTH characters. The field watches its own text and
 * forwards changes to one listener.
 */
package com.jalmelor.vlog.customview.vcedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Digit field for an SMS code of CODE_LENGTH digits; reports completion once all are typed.
 */
public class VerificationCodeEditText extends EditText implements VerificationAction, TextWatcher {
    private static final int CODE_LENGTH = 6;
    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Registers the field as its own TextWatcher, so the three callbacks below run on each
        // edit.
        addTextChangedListener(this);
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onVerCodeChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires whenever a change leaves exactly 6 characters, so editing a digit while the field
        // is full reports completion again. The length filter keeps the text from going past 6.
        if (listener != null && s.length() == CODE_LENGTH) {
            listener.onInputCompleted(s);
        }
    }
}
