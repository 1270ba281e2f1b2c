/*
 * Keeps the current user's identity and per-user counters, stored in KvStore so they persist
 * across runs. The constructor loads uid, name and avatar from KvStore. Any that is empty is
 * replaced with a random entry from BaseUtils.getUserData and saved through its setter. Unlock,
 * play, video and per-book chapter counters are read and incremented directly in KvStore under
 * fixed keys. vipConfig and moreConfig are in-memory thresholds that isSuperUser and
 * isUnLockMoreChapter compare against. Video unlocking gives each id one of four bundled raw
 * videos and records its URI.
 */
package ad.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lack.sunrise.presentation.R;

import i.v.bean.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class UserSession {
    public volatile static UserSession instance = null;
    /**
     * Unlock count at which isSuperUser turns true; with the default, the fifth addUnLock call
     * makes the user super.
     */
    public int vipConfig = 5;
    /**
     * Per-book chapter unlock count at which isUnLockMoreChapter turns true.
     */
    public int moreConfig = 5;
    public String userid;
    public String nickname;
    public String avatar;
    /**
     * Raw video numbers still to hand out in the current round. The queue lives only in memory, so
     * a new instance starts a fresh round.
     */
    public final Queue<Integer> pathQueue = new LinkedList<>();

    public UserSession() {
        userid = KvStore.getInstance().getString("uid");
        nickname = KvStore.getInstance().getString("name");
        avatar = KvStore.getInstance().getString("avatar");
        UserData userData = BaseUtils.getUserData();
        // Only empty values are replaced, so an identity saved once stays the same on later
        // launches.
        if (TextUtils.isEmpty(userid)) {
            setUserid(userData.getUserid().get(BaseUtils.randomInt(0, userData.getUserid().size() - 1)));
        }
        if (TextUtils.isEmpty(nickname)) {
            setNickname(userData.getNickname().get(BaseUtils.randomInt(0, userData.getNickname().size() - 1)));
        }
        if (TextUtils.isEmpty(avatar)) {
            setAvatar(userData.getAvatar().get(BaseUtils.randomInt(0, userData.getAvatar().size() - 1)));
        }
    }

    public static UserSession getInstance() {
        synchronized (UserSession.class) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
                return instance;
            }
        }
    }

    public void addMovieCount(String id) {
        String log = "addMovieCount-->id):" + id;
        int movie_count = KvStore.getInstance().getInt("movie_count", 0);
        KvStore.getInstance().putInt("movie_count", movie_count + 1);
    }

    /**
     * Adds time to the stored progress for this id and returns the new total; for example, a
     * stored 12.5 plus 3 saves and returns 15.5.
     */
    public float addMovieProgress(String id, float time) {
        float movieTime = KvStore.getInstance().getFloat("progress_" + id, 0) + time;
        KvStore.getInstance().putFloat("progress_" + id, movieTime);
        return movieTime;
    }

    public int addRewardPlay() {
        int totalPlayCount = getTotalPlayCount() + 1;
        KvStore.getInstance().putInt("totalCount", totalPlayCount);
        return totalPlayCount;
    }

    /**
     * Increments the counter that getVipCurrent, existUnLockHistory and isSuperUser read.
     */
    public void addUnLock() {
        int current = getVipCurrent() + 1;
        String log = "addUnLock-->" + current;
        KvStore.getInstance().putInt("current", current);
    }

    public int addVideoCount() {
        int videoCount = KvStore.getInstance().getInt("videoCount") + 1;
        KvStore.getInstance().putInt("videoCount", videoCount);
        return videoCount;
    }

    // Assigns one of the bundled raw videos to the id, drawing from a shuffled queue, and remembers it.
    public final String getVideoPath(String id) {
        Context context = AppContext.getInstance().getContext();
        String videoPath = KvStore.getInstance().getString("path_" + id);
        // An id that already has a stored path keeps it, so repeated calls return the same video.
        if (!TextUtils.isEmpty(videoPath)) {
            return videoPath;
        }
        // A used-up round is refilled with 1 to 4, and a full queue of four is shuffled. Each
        // round therefore hands out all four videos in a fresh random order before any repeats.
        if (pathQueue.isEmpty()) {
            pathQueue.add(1);
            pathQueue.add(2);
            pathQueue.add(3);
            pathQueue.add(4);
        }
        if (pathQueue.size() == 4) {
            shuffleQueue(pathQueue);
        }
        int index = pathQueue.poll();
        // Builds an android.resource URI from the package name and the raw resource id. An index
        // of 3, for example, points at R.raw.video3's id.
        videoPath = "android.resource://" + context.getPackageName() + "/" + getRawVideoId(index);
        KvStore.getInstance().putString("path_" + id, videoPath);
        return videoPath;
    }

    /**
     * Any number other than 2, 3 or 4 maps to video1.
     */
    public final int getRawVideoId(int i) {
        switch (i) {
            case 2:
                return R.raw.video2;
            case 3:
                return R.raw.video3;
            case 4:
                return R.raw.video4;
            default:
                return R.raw.video1;
        }
    }

    /**
     * Copies, shuffles and refills the same queue object, so anyone holding the queue sees the new
     * order.
     */
    public final void shuffleQueue(Queue<Integer> queue) {
        ArrayList<Integer> list = new ArrayList<>(queue);
        Collections.shuffle(list);
        queue.clear();
        queue.addAll(list);
    }

    public boolean existUnLockHistory() {
        return getVipCurrent() > 0;
    }


    public String getAvatar() {
        return this.avatar;
    }

    public int getMoreConfig() {
        return this.moreConfig;
    }

    public int getMoreCurrent(String bookId) {
        return KvStore.getInstance().getInt("more_" + bookId, 0);
    }

    public int getMovieCount(String id) {
        String log = "getMovieCount-->movie_count:" + KvStore.getInstance().getInt("movie_count", 0);
        // Reads the single shared movie_count key, the same one addMovieCount increments, whatever
        // id is passed.
        return KvStore.getInstance().getInt("movie_count", 0);
    }

    public float getMovieCurrentProgress(String id) {
        return KvStore.getInstance().getFloat("progress_" + id, 0);
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getTotalPlayCount() {
        return KvStore.getInstance().getInt("totalCount", 0);
    }

    public String getUserid() {
        return this.userid;
    }

    public int getVideoCount() {
        return KvStore.getInstance().getInt("videoCount");
    }

    public int getVipConfig() {
        return this.vipConfig;
    }

    public int getVipCurrent() {
        return KvStore.getInstance().getInt("current", 0);
    }

    public boolean isLikeVideo(String id) {
        return KvStore.getInstance().getBoolean("like_" + id, false);
    }

    public boolean isSuperUser() {
        return getVipCurrent() >= getVipConfig();
    }

    /**
     * True once this book's chapter unlocks reach moreConfig; with the default of 5, the fifth
     * unLockMoreChapter call for the book makes it true.
     */
    public boolean isUnLockMoreChapter(String bookId) {
        return KvStore.getInstance().getInt("more_" + bookId, 0) >= getMoreConfig();
    }

    /**
     * The stored path doubles as the unlock flag: the first value is true only when a non-empty
     * path is stored under video_ plus the id, and the second value is that stored string.
     */
    public Pair<Boolean, String> isUnLockVideo(String id) {
        String videoPath = KvStore.getInstance().getString("video_" + id, null);
        return new Pair<>(!TextUtils.isEmpty(videoPath), videoPath);
    }

    /**
     * Toggles the like flag and returns the state from before the toggle; a first call on an
     * unliked id stores true and returns false.
     */
    public boolean likeVideo(String id) {
        boolean isLike = isLikeVideo(id);
        KvStore.getInstance().putBoolean("like_" + id, !isLike);
        return isLike;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        KvStore.getInstance().putString("avatar", avatar);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        KvStore.getInstance().putString("name", nickname);
    }

    public void setUserid(String userid) {
        this.userid = userid;
        KvStore.getInstance().putString("uid", this.userid);
    }

    public void setVipConfig(int paramInt) {
        this.vipConfig = paramInt;
    }

    public void unLockMoreChapter(String bookId) {
        int current = KvStore.getInstance().getInt("more_" + bookId, 0);
        int newCurrent = current + 1;
        String log = "unLockMore-->bookId" + bookId + ",current:" + current + ",newCurrent:" + newCurrent;
        KvStore.getInstance().putInt("more_" + bookId, newCurrent);
    }

    public void unLockVideo(String id) {
        // Stores the path under the video_ key that isUnLockVideo checks. Through getVideoPath, it
        // also assigns and saves a path_ entry if the id had none.
        KvStore.getInstance().putString("video_" + id, getVideoPath(id));
    }

}
