/*
 * Each method here wraps one server endpoint. It puts the request fields into a map and posts it,
 * with the caller's CommonResponseCallback, through the shared Novate client that NetWorkManager
 * holds. Results come back through that callback and never as return values. Many methods send the
 * organization id under "s", either passed in by the caller or read from
 * SSOUtil.getOrganization(), while the video endpoints use "seller_id" instead. Weather and
 * location go through a separate Retrofit service, and their Retrofit callbacks are mapped onto
 * the same onNext/onError pair, so callers handle both kinds of request the same way.
 */
package com.dorvevik.ygt.network;

import com.dorvevik.ygt.bean.AboutBean;
import com.dorvevik.ygt.bean.AnimationBean;
import com.dorvevik.ygt.bean.CaseBean;
import com.dorvevik.ygt.bean.CaseInfoBean;
import com.dorvevik.ygt.bean.CatBean;
import com.dorvevik.ygt.bean.ClinicCatBean;
import com.dorvevik.ygt.bean.ClinicItemBean;
import com.dorvevik.ygt.bean.ClinicItemInfoBean;
import com.dorvevik.ygt.bean.CommonPageBean;
import com.dorvevik.ygt.bean.DistributionNoticeBean;
import com.dorvevik.ygt.bean.DoctorBean;
import com.dorvevik.ygt.bean.DoctorOrderBean;
import com.dorvevik.ygt.bean.HomeAdvanceBean;
import com.dorvevik.ygt.bean.HomeVideoBean;
import com.dorvevik.ygt.bean.ImageBean;
import com.dorvevik.ygt.bean.IndexVideoBannerBean;
import com.dorvevik.ygt.bean.LocationBean;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.dorvevik.ygt.bean.VideoBean;
import com.dorvevik.ygt.bean.WeatherBean;
import com.dorvevik.ygt.bean.WikiBean;
import com.dorvevik.ygt.bean.WikiInfoBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.SSOUtil;
import com.tamic.novate.exception.NovateException;
import com.tamic.novate.exception.ServerException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @title: 接口管理类
 */
public class ApiManager {

    /**
     * Holder idiom: the JVM creates INSTANCE when this nested class is first initialized, which
     * happens on the first getInstance call, and class initialization makes that creation happen
     * once across threads.
     */
    private static class SingletonHolder {
        private static final ApiManager INSTANCE = new ApiManager();
    }

    /**
     * ApiManager has no fields, so the shared instance only groups the request methods.
     */
    public static ApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 切换渠道
     *
     * @param code     渠道code码
     * @param callback 回调
     */
    public void changeChannel(String code, final CommonResponseCallback<OrganizationBean> callback) {
        // Unlike the other endpoints, this one sends only the code under "code" and no
        // organization id; the server's reply is parsed into an OrganizationBean.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("code", code);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getCodeById", parameters, callback);
    }

    /**
     * 关于我们接口
     *
     * @param organization 渠道id
     * @param callback     回调
     */
    public void getAboutInfo(String organization, CommonResponseCallback<AboutBean> callback) {
        // Here the organization id is passed in by the caller rather than read from SSOUtil.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", organization);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getAboutInfo", parameters, callback);
    }

    /**
     * 天气
     *
     * @param city 城市编码
     */
    public void getWeatherInfo(String city, final CommonResponseCallback<WeatherBean> commonResponseCallback) {
        // NetWorkManager caches the service after the first call, so the base URL given here only
        // takes effect the first time either weather method runs.
        WeatherApiService weatherApiService = NetWorkManager.getInstance().getWeatherApiService(ConstantsCommon.WEATHER_BASE_URL);
        // The key and the city are sent as query parameters of a GET request, not as a posted
        // form.
        Call<WeatherBean> call = weatherApiService.getWeatherInfo(ConstantsCommon.WEATHER_KEY, city);
        call.enqueue(new Callback<WeatherBean>() {
            @Override
            public void onResponse(Call<WeatherBean> call, Response<WeatherBean> response) {
                // Retrofit gives a null body for a non-2xx response, so that status is an error.
                if (!response.isSuccessful()) {
                    // Wrapping the HTTP status code and message in a ServerException gives the
                    // caller the same kind of error object that Novate requests report, with no
                    // tag.
                    commonResponseCallback.onError("", NovateException.handleException(new ServerException(response.code(), response.message())));
                    return;
                }
                // There is no server result block here, so tag and msg are empty and code is 0.
                commonResponseCallback.onNext("", 0, "", response.body());
            }

            // Retrofit calls onFailure when no usable response arrived, for example on a network
            // error or when the body could not be converted.
            @Override
            public void onFailure(Call<WeatherBean> call, Throwable t) {
                // handleException converts the raw throwable into the error form that onError
                // expects, matching the non-2xx branch above.
                commonResponseCallback.onError("", NovateException.handleException(t));
            }
        });
    }

    /**
     * 地址信息
     */
    public void getLocation(final CommonResponseCallback<LocationBean> commonResponseCallback) {
        // This shares the cached weather service with getWeatherInfo, so both requests use the
        // same base URL and client.
        WeatherApiService weatherApiService = NetWorkManager.getInstance().getWeatherApiService(ConstantsCommon.WEATHER_BASE_URL);
        Call<LocationBean> call = weatherApiService.getLocation(ConstantsCommon.WEATHER_KEY);
        call.enqueue(new Callback<LocationBean>() {
            @Override
            public void onResponse(Call<LocationBean> call, Response<LocationBean> response) {
                // As with the weather call, a non-2xx response is an error.
                if (!response.isSuccessful()) {
                    // The status code and message are turned into the same ServerException error
                    // used by getWeatherInfo.
                    commonResponseCallback.onError("", NovateException.handleException(new ServerException(response.code(), response.message())));
                    return;
                }
                // This call has no result block, so code is 0 and tag and msg are empty, as in
                // getWeatherInfo.
                commonResponseCallback.onNext("", 0, "", response.body());
            }

            @Override
            public void onFailure(Call<LocationBean> call, Throwable t) {
                commonResponseCallback.onError("", NovateException.handleException(t));
            }
        });
    }

    /**
     * 获取首页概览
     */
    public void getHomeVideo(String sellerId, final CommonResponseCallback<HomeVideoBean> callback) {
        // Video endpoints send the caller's sellerId under "seller_id" rather than "s".
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("seller_id", sellerId);
        NetWorkManager.getInstance().getNovate().rxPost("api/video_main/getHome", parameters, callback);
    }

    /**
     * 获取技术优势与视频讲解
     */
    public void getHomeAdvance(String sellerId, final CommonResponseCallback<HomeAdvanceBean> callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("seller_id", sellerId);
        // This sends the same single "seller_id" field as getHomeVideo, to a different endpoint.
        NetWorkManager.getInstance().getNovate().rxPost("api/option_company_data/getInfo", parameters, callback);
    }

    /**
     * 获取视频Banner图
     */
    public void getVideoBannerList(String sellerId, final CommonResponseCallback<List<IndexVideoBannerBean>> callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("seller_id", sellerId);
        // The callback's type argument, List<IndexVideoBannerBean>, is what CommonResponseCallback
        // uses to parse a JSON array in data.
        NetWorkManager.getInstance().getNovate().rxPost("api/video_main/newTvHome", parameters, callback);
    }

    /**
     * 获取典型案例分类
     *
     * @param organization 渠道id
     * @param callback     回调
     */
    public void getCaseCat(String organization, CommonResponseCallback<List<CatBean>> callback) {
        // The organization id comes from the caller; the reply's data array is parsed into a list
        // of CatBean.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", organization);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getCasesCat", parameters, callback);
    }

    /**
     * 获取案例列表
     *
     * @param organization 渠道id
     * @param projectId    项目id
     * @param page         页码
     * @param callback     回调
     */
    public void getCaseList(String organization, String projectId, int page, CommonResponseCallback<CommonPageBean<CaseBean>> callback) {
        // This is a paged request: the caller picks the page, and the page size is fixed at 20
        // here.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", organization);
        parameters.put("project_id", projectId);
        parameters.put("page", page);
        parameters.put("num", 20);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getCasesList", parameters, callback);
    }

    /**
     * 获取案例详情
     *
     * @param caseId   案例id
     * @param callback 回调
     */
    public void getCaseInfo(String caseId, CommonResponseCallback<CaseInfoBean> callback) {
        // The organization is read from SSOUtil at call time, so the request uses whatever
        // organization the session holds now.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        parameters.put("case_id", caseId);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getCasesInfo", parameters, callback);
    }

    /**
     * 获取服务分类
     *
     * @param organization 渠道id
     * @param callback     回调
     */
    public void getClinicCat(String organization, CommonResponseCallback<List<ClinicCatBean>> callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", organization);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getProjectList", parameters, callback);
    }

    /**
     * 获取门诊项目列表
     *
     * @param organization 渠道id
     * @param projectId    项目id
     * @param page         页码
     * @param callback     回调
     */
    public void getClinicList(String organization, String projectId, int page, CommonResponseCallback<CommonPageBean<ClinicItemBean>> callback) {
        // This uses the same paging fields as getCaseList, with page chosen by the caller and num
        // fixed at 20, but sends them to a different endpoint.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", organization);
        parameters.put("project_id", projectId);
        parameters.put("page", page);
        parameters.put("num", 20);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/projectGoodsList", parameters, callback);
    }

    /**
     * 获取门诊项目详情
     *
     * @param goodId   项目id
     * @param callback 回调
     */
    public void getClinicItemInfo(String goodId, CommonResponseCallback<ClinicItemInfoBean> callback) {
        // The organization comes from SSOUtil, as in getCaseInfo.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        // Integer.valueOf throws NumberFormatException for a null or non-numeric id, for example
        // "12a". That exception reaches the caller directly, before any request starts, and not
        // through the callback. A valid id such as "12" is sent as the number 12.
        parameters.put("good_id", Integer.valueOf(goodId));
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getGoodsInfo", parameters, callback);
    }

    /**
     * 获取专家团队列表
     *
     * @param callback 回调
     */
    public void getDoctorInfo(CommonResponseCallback<List<DoctorBean>> callback) {
        // The only field sent is the session organization.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getExpertTeamList", parameters, callback);
    }

    /**
     * 获取专家意见列表
     *
     * @param type     文章类型
     * @param callback 回调
     */
    public void getAdviceOrderList(String type, CommonResponseCallback<List<DoctorOrderBean>> callback) {
        // Unlike the ids in the detail methods, type is sent as the caller's string without
        // conversion.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        parameters.put("type", type);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getAdviceList", parameters, callback);
    }

    /**
     * 获取专家意见详情
     *
     * @param adviceId 专家意见id
     * @param callback 回调
     */
    public void getAdviceOrderInfo(String adviceId, CommonResponseCallback<DoctorOrderBean> callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        // As in getClinicItemInfo, an id that is not numeric throws NumberFormatException here,
        // before the request is sent.
        parameters.put("advice_id", Integer.valueOf(adviceId));
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getAdviceInfo", parameters, callback);
    }

    /**
     * 获取发现列表
     *
     * @param page     页数
     * @param callback 回调
     */
    public void getDiscoverList(int page, CommonResponseCallback<List<WikiBean>> callback) {
        // This sends page and num=20 like the other list calls, but the result is parsed as a
        // plain list rather than a CommonPageBean.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        parameters.put("page", page);
        parameters.put("num", 20);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getDiscoverList", parameters, callback);
    }

    /**
     * 获取发现详情
     *
     * @param discoverId 发现列表id
     * @param callback   回调
     */
    public void getDiscoverInfo(String discoverId, CommonResponseCallback<WikiInfoBean> callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        // The id is converted to an Integer, so a non-numeric discoverId throws before anything is
        // sent.
        parameters.put("discover_id", Integer.valueOf(discoverId));
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getDiscoverInfo", parameters, callback);
    }

    /**
     * 获取图片列表
     *
     * @param classId  图片分类id
     * @param page     页数
     * @param callback 回调
     */
    public void getImageList(int classId, int page, CommonResponseCallback<List<ImageBean>> callback) {
        // The class id and the page are ints supplied by the caller and are sent unchanged.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        // Unlike getAnimationList, no num is sent.
        parameters.put("class_id", classId);
        parameters.put("page", page);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getImg", parameters, callback);
    }

    /**
     * 获取动画列表
     *
     * @param classId  视频分类id
     * @param page     页数
     * @param callback 回调
     */
    public void getAnimationList(int classId, int page, CommonResponseCallback<CommonPageBean<AnimationBean>> callback) {
        // This is the same request shape as getImageList plus num=20, and the result is parsed as
        // a paged CommonPageBean.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        parameters.put("class_id", classId);
        parameters.put("page", page);
        parameters.put("num", 20);
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getVideo", parameters, callback);
    }

    /**
     * 获取视频分类
     *
     * @param callback 回调函数
     */
    public void getVideoType(CommonResponseCallback<LinkedHashMap<String, String>> callback) {
        // The result type is a LinkedHashMap, so Gson keeps the categories in the order their keys
        // appear in the server's data object.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("seller_id", SSOUtil.getOrganization());
        NetWorkManager.getInstance().getNovate().rxPost("api/video_main/getTypeVideo", parameters, callback);
    }


    /**
     * 获取分类下视频
     *
     * @param type        类型
     * @param callback 回调函数
     */
    public void getVideoList(int type, CommonResponseCallback<List<VideoBean>> callback) {
        // The organization is sent under "seller_id" and the category under "type", as an int.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("seller_id", SSOUtil.getOrganization());
        parameters.put("type", type);
        NetWorkManager.getInstance().getNovate().rxPost("api/video_main/getList", parameters, callback);
    }

    /**
     * 获取派送须知
     *
     * @param callback 回调函数
     */
    public void getDistributionNotice(CommonResponseCallback<DistributionNoticeBean> callback) {
        // The only field sent is the session organization.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("s", SSOUtil.getOrganization());
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getDistribution", parameters, callback);
    }
}
