/*
 * Loads bundled content as JSON and maps it to beans with fastjson. Most loaders get a Base64
 * string by key from IO.data through getJsonBySo, decode it, parse it into a ResultInfo wrapper
 * and return its data. getMovieDetail and getVideoList instead pass a numeric id to IO.movie and
 * IO.video. getAssetsByName and getAssetsByPath read plain text files from the APK assets. Every
 * loader needs a Context from AppContext or App, so those must be ready before any call.
 */
package ad.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import app.device.AppConfig;
import app.device.NumberUtils;

import i.v.bean.ResultInfo;
import i.v.bean.ResultList;
import i.v.bean.TaskConfig;
import i.x.App;
import i.x.bise.bean.AppConfigBean;
import i.x.bise.bean.VideoInfo;
import i.x.box.bean.GirlBean;
import i.x.box.bean.GirlData;
import i.x.box.bean.IntetionBeam;
import i.x.movie.bean.AnchorDetails;
import i.x.movie.bean.Movie;
import i.x.photo.bean.Photo;
import i.x.photo.bean.PhotoPan;
import i.x.video.bean.VideoData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import system.IO;

public class DataLoader {
    /**
     * Sizes the buffer from available(), fills it with one read and decodes it as UTF-8. Any
     * failure, including a missing asset, is logged and returns null.
     */
    public static String getAssetsByName(String name) {
        try {
            InputStream is = AppContext.getInstance().getContext().getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, Charset.forName("UTF-8"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lines are joined without their line breaks, so a multi-line file comes back as a single
     * line. Both readers are closed on the success path and on the exception path, and a failure
     * returns null.
     */
    public static String getAssetsByPath(String path) {
        Context context = AppContext.getInstance().getContext();
        InputStreamReader inputReader = null;
        String line;
        String Result = "";
        BufferedReader bufReader = null;
        try {
            InputStream is = context.getAssets().open(path);
            inputReader = new InputStreamReader(is);
            bufReader = new BufferedReader(inputReader);
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();
            inputReader.close();
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    public static AppConfigBean getConfig() {

        // The anonymous TypeReference keeps the generic ResultInfo<AppConfigBean> type at runtime,
        // which lets fastjson build the nested data bean rather than a plain map.
        ResultInfo<AppConfigBean> result = JSON.parseObject(getJsonBySo("config"), new TypeReference<ResultInfo<AppConfigBean>>() {
        }.getType());
        return result.getData();
    }

    public static GirlBean getGirlIndex() {
        ResultInfo<GirlBean> result = JSON.parseObject(getJsonBySo("box"), new TypeReference<ResultInfo<GirlBean>>() {
        }.getType());
        return result.getData();
    }

    /**
     * One random index is drawn and used for location, wx and say, so all three values come from
     * the same position in their lists. Each list must be long enough for any index
     * NumberUtils.getRandomNum(0, 9) returns. Age is a separate random draw, turned into a string.
     */
    public static IntetionBeam getGirlUnLock() {
        ResultInfo<GirlData> result = JSON.parseObject(getJsonBySo("boxOpen"), new TypeReference<ResultInfo<GirlData>>() {
        }.getType());
        GirlData data = result.getData();
        int index = NumberUtils.getRandomNum(0, 9);
        IntetionBeam intetionBeam = new IntetionBeam();
        intetionBeam.setCity(data.getLocation().get(index));
        intetionBeam.setWeixin(data.getWx().get(index));
        intetionBeam.setSay(data.getSay().get(index));
        intetionBeam.setAge(NumberUtils.getRandomNum(18, 42) + "");
        return intetionBeam;
    }

    /**
     * Decodes the Base64 text with the platform default charset. An empty or null result from
     * IO.data is returned unchanged, and the caller's parser receives it as is.
     */
    public static String getJsonBySo(String type){
        String str = IO.data(AppContext.getInstance().getContext(), type);
        if(!TextUtils.isEmpty(str)){
            return new String(Base64.decode(str,Base64.DEFAULT));
        }else{
            return str;
        }
    }

    public static AnchorDetails getMovieDetail(String id) {
        // The id is converted with NumberUtils.parseInt, using 0 as the fallback value, because
        // IO.movie takes a number.
        int ids = NumberUtils.parseInt(id, 0);
        String rtnData = IO.movie(App.getInstance().getContext(), ids);
        ResultInfo<AnchorDetails> result = JSON.parseObject(new String(Base64.decode(rtnData, Base64.DEFAULT)), new TypeReference<ResultInfo<AnchorDetails>>() {
        }.getType());
        return result.getData();
    }

    public static List<Movie> getMovieIndex() {
        ResultInfo<ResultList<Movie>> result = JSON.parseObject(getJsonBySo("movie"), new TypeReference<ResultInfo<ResultList<Movie>>>() {
        }.getType());
        return result.getData().getList();
    }


    public static List<Photo> getPhotoIndex() {
        ResultInfo<ResultList<Photo>> result = JSON.parseObject(getJsonBySo("photo"), new TypeReference<ResultInfo<ResultList<Photo>>>() {
        }.getType());
        return result.getData().getList();
    }

    public static TaskConfig getTaskConfig() {
        return JSON.parseObject(getJsonBySo("taskConfig"), TaskConfig.class);
    }

    public static VideoData getVideoList(String id, int limit) {

        int ids = NumberUtils.parseInt(id, 0);
        // Caps limit at 5, so a request for 10 asks IO.video for only 5 items. Smaller values pass
        // through unchanged.
        limit = limit > 5 ? 5 : limit;
        String rtnData = IO.video(App.getInstance().getContext(), ids, limit);

        ResultInfo<VideoData> result = JSON.parseObject(new String(Base64.decode(rtnData, Base64.DEFAULT)), new TypeReference<ResultInfo<VideoData>>() {
        }.getType());
        // Each returned item is marked local. Any item with an empty avatar gets the default
        // avatar from AppConfig's string config before the data is returned.
        for (VideoInfo videoInfo : result.getData().getList()) {
            videoInfo.setLocal("1");
            if (TextUtils.isEmpty(videoInfo.getAvatar())) {
                videoInfo.setAvatar(AppConfig.getInstance().getStringJson().getDefAvatar());
            }
        }
        return result.getData() != null ? result.getData() : null;
    }

    public static PhotoPan photoUnLock() {
        ResultInfo<PhotoPan> result = JSON.parseObject(getJsonBySo("photoOpen"), new TypeReference<ResultInfo<PhotoPan>>() {
        }.getType());
        return result.getData();
    }

    public static VideoInfo videoUnLock(String id) {

        ResultInfo<VideoInfo> result = JSON.parseObject(getJsonBySo("videoOpen"), new TypeReference<ResultInfo<VideoInfo>>() {
        }.getType());
        return result.getData();
    }

}
