/*
 * Declares the Retrofit endpoints for guest login, content listing by type and report submission.
 * Each is a form-encoded POST relative to the client's base URL that emits a DataResult wrapper.
 */
package app.api;

import i.x.user.bean.Report;
import i.x.user.bean.UserInfo;
import i.x.video.bean.VideoData;

import app.net.model.DataResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AppApi {

    @POST("user/guest_login")
    @FormUrlEncoded
    Observable<DataResult<UserInfo>> login(@Field("emulator") String emulator);

    @POST("content/index")
    @FormUrlEncoded
    Observable<DataResult<VideoData>> recommend(@Field("type") String type);

    /**
     * Every map entry is sent as its own form field.
     */
    @FormUrlEncoded
    @POST("content/report_data")
    Observable<DataResult<Report>> statusReport(@FieldMap Map<String, String> map);
}
