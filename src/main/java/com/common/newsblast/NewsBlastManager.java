/*
 * Fetches NewsBlast records from the Bmob backend and hands a random one to a registered listener.
 * The class is a lazily created singleton and acts as its own query callback. setUpEnvironment
 * must run before loadNewsBlast, which reads the stored context's package name. The result arrives
 * in done, which replaces the cached list and notifies the listener.
 */
package com.common.newsblast;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewsBlastManager extends FindListener<NewsBlast> {

    public void setUpEnvironment(Context context, String bmobAPI) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold an activity.
        this.context = context.getApplicationContext();
        Bmob.initialize(context, bmobAPI);
    }

    public interface ShowNewsBlastListener {
        public void showNewsBlast(NewsBlast newsBlast);
    }

    private static NewsBlastManager newsBlastManager = null;
    private Context context;
    private List<NewsBlast> newsBlastArr = new ArrayList<>();
    private boolean showNewsBlast = false;
    private ShowNewsBlastListener newsBlastListener = null;

    private NewsBlastManager() {
    }

    public static NewsBlastManager getInstance() {
        if (newsBlastManager == null) {
            newsBlastManager = new NewsBlastManager();
        }
        return newsBlastManager;
    }

    public ShowNewsBlastListener getNewsBlastListener() {
        return newsBlastListener;
    }

    public void setNewsBlastListener(ShowNewsBlastListener newsBlastListener) {
        this.newsBlastListener = newsBlastListener;
    }

    public void loadNewsBlast() {

        // Stays false until a non-empty result arrives in done.
        showNewsBlast = false;
        BmobQuery<NewsBlast> query = new BmobQuery<>();
        // Matches only pushed records, ordered by updatedAt, excluding those whose packageName is
        // this app's own, with at most 100 results.
        query.addWhereEqualTo("push", true);
        query.order("updatedAt");
        query.addWhereNotEqualTo("packageName", context.getPackageName());
        query.setLimit(100);
        query.findObjects(this);
    }

    @Override
    public void done(List<NewsBlast> object, BmobException e) {
        // On error, the previous list and flag are left as they were.
        if (e != null) {
            e.printStackTrace();
            return;
        } else {
            if (object != null && object.size() > 0) {
                showNewsBlast = true;
                newsBlastArr.clear();
                // The cached list becomes the result list itself; the clear above empties the old
                // list first.
                newsBlastArr = object;
                for (NewsBlast newsBlast : newsBlastArr) {
                    Log.e("TAG", newsBlast.toString());
                }
                if (newsBlastListener != null) {
                    newsBlastListener.showNewsBlast(getRandomNewsBlast());
                }
            } else {
                Log.e("TAG", "Can't find any bmob obj;");
            }
        }
    }

    public NewsBlast getRandomNewsBlast() {
        Random random = new Random();
        // The list must be non-empty, since nextInt(0) throws IllegalArgumentException; done only
        // calls this after a non-empty result.
        return newsBlastArr.get(random.nextInt(newsBlastArr.size()));
    }
}
