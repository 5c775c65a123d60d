/*
 * Row view for one comment. setup fills a single TextView with a colored, smiley-rendered line of
 * the form "<author> 回复 <target>: [太阳] content [月亮]", or without the reply part when there is no
 * target. It also hides the divider on the last row and forwards row clicks. Rows are built by
 * newInstance from the item_comment_item layout, and setup looks up its child views on every call,
 * so it can be called again to rebind a reused row.
 */
package com.dalvito.taochengbao.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvito.taochengbao.R;
import com.dalvito.taochengbao.bean.CommentItem;
import com.dalvito.taochengbao.utils.ColorPhrase;
import com.dalvito.taochengbao.utils.SmileUtils;

/**
 * 评论
 */

public class ItemComment extends RelativeLayout {
    TextView tvContent;
    View itemView, line;

    public ItemComment(Context context) {
        super(context);
    }

    public ItemComment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemComment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ItemComment newInstance(Context c) {
        // Inflated with no parent, so the layout's root element has to be an ItemComment for this
        // cast to succeed.
        return (ItemComment) LayoutInflater.from(c).inflate(R.layout.item_comment_item, null);
    }

    /**
     * 设置item的数据
     */
    public void setup(final CommentItem item, final int position, int size, final ItemComment.onClickCommentItemListener mListener) {
        tvContent = (TextView) findViewById(R.id.tv_content);
        itemView = findViewById(R.id.itemView);
        line = findViewById(R.id.itemLine);
        // A non-empty toUserName selects the reply form; otherwise only the author's name comes
        // before the colon.
        if (!TextUtils.isEmpty(item.toUserName)) {
            // Names are wrapped in "<" and ">", the same pair given to ColorPhrase as separator,
            // with 0xff576b95 and 0xff646464 as the inner and outer colors. Empty content leaves a
            // single space between the markers; otherwise the content gets one space on each side,
            // e.g. "<A> 回复 <B>: [太阳] hi [月亮]".
            String msg = "<" + item.user.name + "> 回复 <" + item.toUserName + ">: " + "[太阳]" + (TextUtils.isEmpty(item.content) ? " " : (" " + item.content + " ")) + "[月亮]";
            CharSequence chars = ColorPhrase.from(msg)
                    .withSeparator("<>")
                    .innerColor(0xff576b95)
                    .outerColor(0xff646464)
                    .format();
            // SmileUtils is given the colored CharSequence rather than the raw string, and the
            // result is set with BufferType.SPANNABLE.
            Spannable span = SmileUtils.getSmiledText(getContext(), chars);
            tvContent.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            String msg = "<" + item.user.name + ">: " + "[太阳]" + (TextUtils.isEmpty(item.content) ? " " : (" " + item.content + " ")) + "[月亮]";
            CharSequence chars = ColorPhrase.from(msg)
                    .withSeparator("<>")
                    .innerColor(0xff576b95)
                    .outerColor(0xff646464)
                    .format();
            Spannable span = SmileUtils.getSmiledText(getContext(), chars);
            tvContent.setText(span, TextView.BufferType.SPANNABLE);
        }

        // With size 3, only position 2 hides the divider; INVISIBLE keeps its space, so all rows
        // keep the same height.
        if (position == (size - 1)) {
            line.setVisibility(INVISIBLE);
        } else {
            line.setVisibility(VISIBLE);
        }
        // Each setup replaces the listener, so a click reports the position and item from the most
        // recent binding of this row.
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickLike(position, item);
                }
            }
        });
    }

    public interface onClickCommentItemListener {
        void onClickLike(int position, CommentItem item);
    }
}
