/*
 * Contract for code-entry fields: one listener hears each text change and when the full code has
 * been typed.
 */
package com.jalmelor.vlog.customview.vcedittext;

public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
