/*
 * Collects a text and a duration through chained setters and turns them into a Toast only in
 * build(), where SHORT, the default, maps to LENGTH_SHORT.
 */
package be.mirenia.android;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds a {@link Toast} step by step.
 */
public class ToastBuilder {
    public enum Duration {
        SHORT, LONG
    }

    private final Context context;
    private CharSequence text;
    private Duration duration = Duration.SHORT;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public ToastBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public ToastBuilder setText(int resId) {
        // Looks the resource up right away through the context and stores the resulting string.
        return setText(context.getString(resId));
    }

    public ToastBuilder setDuration(Duration duration) {
        this.duration = duration;
        return this;
    }

    public Toast build() {
        return Toast.makeText(context, text,
                duration == Duration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
