/*
 * Shows a vertically paged, full-screen list of videos that arrives as JSON in the launching
 * intent, and fetches further pages through VideoListPresenter as the user swipes. handleIntent
 * parses the list, fills the adapter and scrolls to the requested index. The page-change listener
 * then resets the shared PlayerManager, starts the player in the row now on screen and may call
 * loadNextPage. The presenter answers through showVideoList or showError, which keep the page
 * counter in step. Lifecycle callbacks forward pause, resume and destroy to PlayerManager, and
 * leaving posts an UpdateVideo through ConfigManager.
 */
package i.x.video.widget;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.player.manager.PlayerManager;
import com.android.player.listener.PageChangeListener;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.player.widget.VideoPagerLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lack.sunrise.presentation.R;

import ad.core.AdManager;
import ad.core.api.AdResult;
import ad.core.callback.AdCallback;

import app.config.ConfigManager;
import app.device.AppConfig;
import app.device.ScreenHelper;
import app.device.ToastHelper;
import app.observer2.SceneCodes;
import app.video.presenter.VideoListPresenter;
import app.video.view.VideoListView;

import i.x.App;
import i.x.base.BaseActivity;
import i.x.bise.bean.VideoInfo;
import i.x.video.bean.UpdateVideo;

import java.util.List;

public class VideoPlayerActivity extends BaseActivity<VideoListPresenter> implements VideoListView {
    public String dataType;
    public String userId;
    /**
     * Number of the last requested list page: read from the intent, raised before each request by
     * loadNextPage and lowered again by showError.
     */
    public int page;
    /**
     * Index of the row on screen, first taken from the intent and then updated on every page
     * change.
     */
    public int position;
    public VideoListAdapter2 adapter;
    public VideoPagerLayoutManager layoutManager;

    /**
     * The shared player is destroyed after the activity finishes; an UpdateVideo is posted only if
     * the adapter holds videos, with scene 0 when no user id came in the intent and 1 when one
     * did.
     */
    @Override
    public void finish() {
        super.finish();
        PlayerManager.getInstance().onDestroy();
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0){
            UpdateVideo update = new UpdateVideo();
            update.setScene(TextUtils.isEmpty(userId) ? 0 : 1);
            update.setData_type(dataType);
            ConfigManager.getInstance().observerUpdata(update);
        }
    }

    @Override
    public void initData() {
        // loadNextPage skips its request while presenter is null, so this must run before any page
        // change can ask for more.
        presenter = new VideoListPresenter();
        presenter.attachView(this);
    }

    @Override
    public void initViews() {
        TextView tv_guide=findViewById(R.id.tv_guide);
        tv_guide.setText(AppConfig.getInstance().getStringJson().getVideo_guide());
        View status_bar = findViewById(R.id.video_status_bar);
        ViewGroup.LayoutParams params = status_bar.getLayoutParams();
        // The spacer view takes the status bar's height so the header below it is not covered.
        params.height = ScreenHelper.getInstance().getStatusBarHeight(this);
        findViewById(R.id.video_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Develop builds close at once; other builds show a toast and a video ad, and
                // close only when the ad reports closure.
                if (App.getInstance().isDevelop()){
                    finish();
                }else{
                    ToastHelper.showToast(AppConfig.getInstance().getStringJson().getVideo_player_back());
                    AdManager.showVideo(getContext(), SceneCodes.SCENE_VIDEO_BACK, new AdCallback() {
                        @Override
                        public void onClosure(AdResult result) {
                            VideoPlayerActivity.this.finish();
                        }
                    });
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new VideoPagerLayoutManager(this);
        layoutManager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int pos, View view, boolean next) {
                // The shared player is reset before the new row's player is started, and position
                // follows the selection.
                PlayerManager.getInstance().onReset();
                position = pos;
                if (view != null && view.findViewById(R.id.item_player) != null){
                    FullScreenVideoPlayer player = view.findViewById(R.id.item_player);
                    player.onStart();
                }
                // When the listener passes next as true another page is asked for; loadNextPage
                // drops the call while a request is still running.
                if (next){
                    loadNextPage();
                }
            }

            @Override
            public void onPageRelease(int pos, View view, boolean next) {

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; handleIntent fills it from the intent.
        adapter = new VideoListAdapter2(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setImmersive(true);
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        // Keeps the screen awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance and replaces the list, page and position.
        handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null){
            // Drops the adapter's data once the activity is destroyed.
            adapter.setList(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerManager.getInstance().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerManager.getInstance().onResume();
    }

    public final void handleIntent(Intent intent){
        String json = intent.getStringExtra("json");
        // An empty payload, or an adapter that initViews has not created yet, closes the screen
        // instead of showing an empty pager.
        if (TextUtils.isEmpty(json) || adapter == null){
            finish();
            return;
        }
        // Player and layout manager are both reset before the list is swapped, so state from the
        // previous list is not applied to the new one.
        PlayerManager.getInstance().onReset();
        if (layoutManager != null){
            layoutManager.onReset();
        }
        if (adapter != null){
            // Missing extras give index 0 and page 0; type and uid may be null.
            position = intent.getIntExtra("index", 0);
            page = intent.getIntExtra("page", 0);
            dataType = intent.getStringExtra("type");
            userId = intent.getStringExtra("uid");
            // The anonymous TypeReference keeps the generic element type, so fastjson builds
            // VideoInfo objects instead of plain maps.
            TypeReference<List<VideoInfo>> type = new TypeReference<List<VideoInfo>>() {
            };
            List<VideoInfo> videos = JSON.parseObject(json, type.getType());
            adapter.setList(videos);
            if (layoutManager != null){
                // An offset of 0 places the requested row at the top of the pager.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    public final void loadNextPage(){
        if (null != presenter && !presenter.isLoading()){
            // page is raised before the request: page 2 asks for page 3. The isLoading check keeps
            // repeated swipes from raising it twice for one request.
            presenter.getVideoList(dataType, ++page, userId, false);
        }
    }

    @Override
    public void showLoading(String action, String tip) {

    }

    public void complete(String action) {

    }

    @Override
    public void showError(String action, int errorCode, String tip) {
        // Undoes the raise from loadNextPage, so after a failed request for page 3 the counter is
        // 2 and the next swipe asks for 3 again; page 1 is left as it is.
        if (page > 1){
            page--;
        }
    }

    /**
     * Page 1 replaces the list; later pages append. As in VideoHelper.startPlayer, rows whose item
     * type is not 0 (ads) are left out.
     */
    @Override
    public void showVideoList(List<VideoInfo> list) {
        for (int i = list == null ? -1 : list.size() - 1; i >= 0; i--){
            if (list.get(i).getItemType() != VideoInfo.ITEM_TYPE_DEFAULT){
                list.remove(i);
            }
        }
        if (adapter != null){
            // Page 1 replaces the adapter's list; any other page appends to it.
            if (1 == page){
                adapter.setList(list);
            }else{
                adapter.addData(list);
            }
        }
    }

    public class VideoListAdapter2 extends BaseQuickAdapter<VideoInfo, BaseViewHolder> implements LoadMoreModule{

        public VideoListAdapter2(List<VideoInfo> data) {
            super(R.layout.item_video_player, data);
        }

        @Override
        public void convert(BaseViewHolder helper, VideoInfo item) {
            if (item != null){
                FullScreenVideoPlayer player = helper.getView(R.id.item_player);
                // The row's absolute adapter position goes to the player together with its item.
                int pos = helper.getAbsoluteAdapterPosition();
                player.initMediaData(item, pos);
            }
        }
    }
}
