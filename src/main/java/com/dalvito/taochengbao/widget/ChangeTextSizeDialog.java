/*
 * Shows a bottom-anchored dialog with three text-size choices coded as 0 (little), 1 (middle) and
 * 2 (big), plus a cancel button. The chosen code lives in size. setSize records it and recolors
 * the three buttons so that only the matching one looks selected. Callers may call setSize before
 * the dialog is shown. showView then stores the listener and shows the window, which runs onCreate
 * the first time; onCreate looks up the buttons and reapplies the stored size. Picking a different
 * size reports it to the listener and closes the dialog after a short delay.
 */
package com.dalvito.taochengbao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvito.taochengbao.R;

public class ChangeTextSizeDialog extends Dialog {
    /**
     * Set only by showView, so it stays null until then; every button handler checks for null
     * before reporting.
     */
    private onClickDialogListener l;

    public ChangeTextSizeDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public ChangeTextSizeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the current choice: 0 little, 1 middle, 2 big. It starts at 0, and any other value
     * leaves all three buttons unselected.
     */
    private int size = 0;

    private TextView btnBig;
    private TextView btnMiddle;
    private TextView btnLittle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_text_size);

        btnBig = (TextView) findViewById(R.id.btn_big);
        btnMiddle = (TextView) findViewById(R.id.btn_middle);
        btnLittle = (TextView) findViewById(R.id.btn_little);
        // Applies a size set before the views existed, since setSize could only store it then.
        setSize(size);

        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the size that is already selected does nothing, so the listener only
                // hears real changes and the dialog stays open.
                if (2 != size) {
                    setSize(2);
                    if (l != null) {
                        l.onCLickSize(size);
                    }
                    // The 100 ms delay lets the new selected style show before the dialog closes.
                    btnBig.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 100);


                }
            }
        });
        btnMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 != size) {
                    setSize(1);
                    if (l != null) {
                        l.onCLickSize(size);
                    }
                    btnMiddle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 100);

                }
            }
        });
        btnLittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (0 != size) {
                    setSize(0);
                    if (l != null) {
                        l.onCLickSize(size);
                    }
                    btnLittle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Resets all three buttons to the unselected style, then marks the one matching size. Before
     * onCreate the buttons are null, so only the value is stored. Checking btnLittle alone is
     * enough because onCreate assigns all three together.
     */
    public void setSize(int size) {
        this.size = size;
        if (btnLittle != null) {
            btnLittle.setBackgroundResource(R.drawable.oval_size_bg_un_selected);
            btnLittle.setTextColor(getContext().getResources().getColor(R.color.C11));
            btnBig.setBackgroundResource(R.drawable.oval_size_bg_un_selected);
            btnBig.setTextColor(getContext().getResources().getColor(R.color.C11));
            btnMiddle.setBackgroundResource(R.drawable.oval_size_bg_un_selected);
            btnMiddle.setTextColor(getContext().getResources().getColor(R.color.C11));
            switch (size) {
                case 0:
                    btnLittle.setBackgroundResource(R.drawable.oval_size_bg_selected);
                    btnLittle.setTextColor(getContext().getResources().getColor(R.color.white));
                    break;

                case 1:
                    btnMiddle.setBackgroundResource(R.drawable.oval_size_bg_selected);
                    btnMiddle.setTextColor(getContext().getResources().getColor(R.color.white));
                    break;

                case 2:
                    btnBig.setBackgroundResource(R.drawable.oval_size_bg_selected);
                    btnBig.setTextColor(getContext().getResources().getColor(R.color.white));
                    break;
            }
        }

    }

    public void showView(onClickDialogListener l) {
        showView(l, true);
    }

    /**
     * A new LayoutParams with bottom gravity replaces the window's attributes rather than editing
     * them. isCancelOutSide decides whether a touch outside the dialog cancels it.
     */
    public void showView(onClickDialogListener l, boolean isCancelOutSide) {
        this.l = l;
        Window win = this.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        win.setWindowAnimations(R.style.dialog_anim_bottom);
        this.setCanceledOnTouchOutside(isCancelOutSide);
        this.show();
    }

    public interface onClickDialogListener {
        void onCLickSize(int size);
    }
}
