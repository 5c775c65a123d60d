/*
 * A progress dialog with a title line and a bar whose range is 0 to 100. Its views are created
 * only in onCreate, which runs the first time the dialog is shown. Before that, setProgressBar and
 * setTitle do nothing, and the title given to the constructor is what appears. showView makes the
 * dialog centered and full width, and it cannot be cancelled by the user.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class ProgressbarDialog extends Dialog {

    private Context context;
    private String title;
    private TextView titlev;
    private ProgressBar progressBar;

    public ProgressbarDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ProgressbarDialog(Context context, String title) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        titlev = (TextView) findViewById(R.id.tv_tips);
        // A null or empty title falls back to a fixed default label.
        titlev.setText(TextUtils.isEmpty(title) ? "正在下载" : title);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    public void showView() {

        Window win = getWindow();
        // A fresh LayoutParams replaces all the window's attributes, not just gravity and width;
        // every other attribute takes its default.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(params);

        // Neither back nor an outside tap closes the dialog, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        show();
    }

    /**
     * current is read against the max of 100 set in onCreate.
     */
    public void setProgressBar(int current){
        if(progressBar!=null){
            progressBar.setProgress(current);
        }
    }

    /**
     * This overload takes a String, so a String argument picks it over Dialog's CharSequence
     * version. It changes the tv_tips text rather than the window title.
     */
    public void setTitle(String title)
    {
        if(titlev!=null){
            titlev.setText(TextUtils.isEmpty(title) ? "正在下载" : title);
        }
    }
}
