package compat;

import android.view.View;

import androidx.annotation.RequiresApi;

public final class ViewSupport {
    private ViewSupport() {
    }

    /** Turns off the view's automatic stylus handwriting. */
    @RequiresApi(33)
    public static void prepare(View view) {
        // setAutoHandwritingEnabled exists only from API 33, so callers must check the SDK level
        // first.
        view.setAutoHandwritingEnabled(false);
    }
}
