/*
 * Serves the push feed and new-message lists by building them in memory and passing them straight
 * to the listener's onSuccess on the calling thread. getPushMessage counts first-page requests in
 * refreshCount, so repeated refreshes alternate between two title and content variants, while
 * later pages always use the even variant. getNewMessage returns eight messages for page 1 and an
 * empty list for any other page. onDestroy cancels whatever retrofit calls are held in calls and
 * then empties it.
 */
package com.dalvito.taochengbao.model.impl;

import android.util.SparseArray;

import com.dalvito.taochengbao.Constants;
import com.dalvito.taochengbao.bean.Article;
import com.dalvito.taochengbao.bean.Message;
import com.dalvito.taochengbao.model.PushModel;
import com.dalvito.taochengbao.model.listener.onBaseResultListener;
import com.dalvito.taochengbao.net.MessageServer;
import com.dalvito.taochengbao.utils.EasyDateUtils;
import com.dalvito.taochengbao.utils.EventUtils;
import com.ixririo.libs.httpclient.HttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class PushModelImpl implements PushModel {
    /**
     * Each instance draws its own pair of ids from EventUtils.generateId.
     */
    public final int GET_PUSH_MESSAGE = EventUtils.generateId();
    public final int GET_NEW_MESSAGE = EventUtils.generateId();
    String[] covers =new String[]{
            "http://p1.so.qhimgs1.com/bdr/_240_/t01f2535a2052d8d4ed.jpg",
            "http://p3.so.qhmsg.com/bdr/_240_/t01943514965b42edb8.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t015fff7974c5b6fe9c.jpg",
            "http://p0.so.qhimgs1.com/bdr/_240_/t01f1a429463f10f78c.jpg"
    };
    String[] videoURL =new String[]{
            "http://flashmedia.eastday.com/newdate/news/2016-11/shznews1125-19.mp4",
            "http://flashmedia.eastday.com/newdate/news/2016-11/shznews1125-19.mp4",
    };
    String[] tagNames =new String[]{
            "设计","思想","科技",
            "视频","图片","家装",
            "设计","好物"
    };
    private MessageServer server;
    int refreshCount =0;

    public PushModelImpl() {
        server = HttpClient.getInstance().creatServer(MessageServer.class);
    }

    /**
     * Pending calls keyed by int id; onDestroy walks them by index with valueAt.
     */
    private SparseArray<Call> calls = new SparseArray<>();

    @Override
    public void onDestroy() {
        // The size is read once before the loop. Null or already cancelled entries are skipped,
        // and the final clear means a second onDestroy finds nothing to cancel.
        int size = calls.size();
        for (int i = 0; i < size; i++) {
            Call call = calls.valueAt(i);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        calls.clear();
    }

    /**
     * 推送消息内容
     */
    private List<Article> createArticle(int pageNo){
        List<Article> data = new ArrayList<>();

        for (int i = 0; i < 8; i++) {
            Article article = new Article();
            article.id = i;
            // The parity of pageNo picks the text variant: even gives the short test text, odd
            // gives the longer text. For example, refreshCount 1 gives the odd variant and
            // refreshCount 2 gives the even one.
            if (pageNo %2==0){
                article.title=i+"测试标题";
                article.content=i+"测试内容辣的付款俺是快乐的风景全文阿士大夫框架为了你阿萨德飞机未来科技咖啡机";
            }else {
                article.title=i+"好久不见";
                article.content=i+"好久不见测试内容辣的付款俺是快乐的风景全文阿士大夫框架为了你阿萨德飞机未来科技咖啡机测试内容辣的付款俺是快乐的风景全文阿士大夫框架为了你阿萨德飞机未来科技咖啡机";
            }
            // Covers cycle every four items, so item 5 gets covers[1].
            article.cover = covers[i%4];
            // Maps i%6 to types 0, 1, 2, 4, 5, 2, so type 3 is never produced, and items 6 and 7
            // wrap back to types 0 and 1.
            switch (i%6){
                case 0:
                    article.type=0;
                    break;
                case 1:
                    article.type=1;
                    break;
                case 2:
                    article.type=2;
                    break;
                case 3:
                    article.type=4;
                    break;
                case 4:
                    article.type=5;
                    break;
                case 5:
                    article.type=2;
                    break;
            }
            article.tag=tagNames[i%6];
            article.avatar = "http://p0.so.qhimgs1.com/t01b09630196c630d8c.jpg";
            article.author="王小明";
            article.commentCount=12;
            // The creation time is set to one day before now.
            article.createTime= EasyDateUtils.addDayOfYear(new Date(),-1);
            // Only even ids are marked as collected.
            article.isCollect=i%2==0;
            article.likeCount=52;
            article.readCount=55;
            article.videoTime="05:00";
            article.videoPlayCount=52;
            // Alternates between the two video entries by index parity.
            article.videoUrl=videoURL[i%2];
            article.url = Constants.ArticleWeb+"3";
            article.shareUrl = Constants.ArticleWeb+"3";
            data.add(article);
        }
        return data;
    }
    @Override
    public void getPushMessage(int pageNo, final onBaseResultListener<List<Article>> listener) {

        // refreshCount is incremented before the list is built, so the first refresh passes 1 and
        // the next passes 2.
        if (1 == pageNo) {
            refreshCount++;
            listener.onSuccess(createArticle(refreshCount));
        }else {
            // Any page other than 1 passes 0, which always selects the even text variant.
            listener.onSuccess(createArticle(0));
        }
    }

    @Override
    public void getNewMessage(int pageNo, onBaseResultListener<List<Message>> listener) {
        listener.onSuccess(createNewMessage(pageNo));
    }
    private List<Message> createNewMessage(int pageNo){
        ArrayList<Message> messages = new ArrayList<>();
        // Only page 1 produces entries; any other pageNo returns an empty list rather than null.
        if (pageNo==1){
            for (int i = 0; i < 8; i++) {
                Message message = new Message();
                message.avatar = "http://p0.so.qhimgs1.com/t01b09630196c630d8c.jpg";
                // Item 1 gets the longer content and the shorter signature; every other item gets
                // the reverse.
                if (i==1){
                    message.content="阿里的开发大卡了飞机卡里的风景情况你GV偶爱爱上的联发科去问过么的首付款了";
                }else {
                    message.content="阿里的开发大卡了飞机卡里的风景情况你G";
                }
                message.createTime=new Date();
                message.id=i;
                if (i==1){
                    message.mySign = "个性签名卡乐芙穷按揭房安其拉卡积分达高科技";
                }else {
                    message.mySign = "个性签名卡乐芙穷按揭房安其拉卡积分达高科技穷按揭房安其拉卡积分达高科技";
                }
                message.name="王小明";
                message.userId=i;
                messages.add(message);
            }
        }
        return messages;
    }
}
