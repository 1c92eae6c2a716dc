/*
 * Drives every ApiManager call against the test server and checks one or two fields of each parsed
 * answer. Each call gets its own Got callback. All requests are sent first and read afterwards, so
 * the answers travel side by side and each get() waits on one in turn. Got is abstract, so each
 * use is an anonymous subclass, and its class name labels the wait and the null check. The
 * location answer feeds the weather call, and a final request through Novate checks that a String
 * callback receives the body unparsed.
 */
package com.dorvevik.ygt.network;

import com.dorvevik.ygt.TestSupport;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    /** Keeps what one call delivered. */
    abstract static class Got<T> extends CommonResponseCallback<T> {
        /**
         * data stays null unless onNext ran, while done is set by any of the three endings.
         */
        T data;
        boolean done;

        @Override
        public void onNext(Object tag, int code, String msg, T response) {
            // Only a successful answer stores data, so an error or cancel later fails get() on its
            // null check.
            data = response;
            done = true;
        }

        @Override
        public void onError(Object tag, com.tamic.novate.Throwable e) {
            done = true;
        }

        @Override
        public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            done = true;
        }

        T get() {
            // If the wait runs out or the call ended without data, the failure names the anonymous
            // subclass, which tells which call it was.
            TestSupport.waitFor(getClass().getName(), () -> done);
            assertNotNull(getClass().getName(), data);
            return data;
        }
    }

    @Test
    public void everyCallPostsItsParametersAndDeliversParsedData() {
        // Logs in first; the account that the home advance answer returns is checked against this
        // login below.
        TestSupport.login("ygt001");
        ApiManager api = ApiManager.getInstance();
        Got<OrganizationBean> org = new Got<OrganizationBean>() { };
        // changeChannel switches to another account, and the organization it returns has id 2.
        api.changeChannel("ygt002", org);
        Got<AboutBean> about = new Got<AboutBean>() { };
        api.getAboutInfo("1", about);
        Got<HomeVideoBean> homeVideo = new Got<HomeVideoBean>() { };
        api.getHomeVideo("1", homeVideo);
        Got<HomeAdvanceBean> advance = new Got<HomeAdvanceBean>() { };
        api.getHomeAdvance("1", advance);
        Got<List<IndexVideoBannerBean>> banners = new Got<List<IndexVideoBannerBean>>() { };
        api.getVideoBannerList("1", banners);
        Got<List<CatBean>> caseCats = new Got<List<CatBean>>() { };
        api.getCaseCat("1", caseCats);
        Got<CommonPageBean<CaseBean>> cases = new Got<CommonPageBean<CaseBean>>() { };
        // The last argument is the page: page 2 comes back with current_page 2 and 5 rows.
        api.getCaseList("1", "1", 2, cases);
        Got<CaseInfoBean> caseInfo = new Got<CaseInfoBean>() { };
        api.getCaseInfo("1102", caseInfo);
        Got<List<ClinicCatBean>> clinicCats = new Got<List<ClinicCatBean>>() { };
        api.getClinicCat("1", clinicCats);
        Got<CommonPageBean<ClinicItemBean>> clinic = new Got<CommonPageBean<ClinicItemBean>>() { };
        api.getClinicList("1", "12", 1, clinic);
        Got<ClinicItemInfoBean> clinicInfo = new Got<ClinicItemInfoBean>() { };
        api.getClinicItemInfo("503", clinicInfo);
        Got<List<DoctorBean>> doctors = new Got<List<DoctorBean>>() { };
        api.getDoctorInfo(doctors);
        Got<List<DoctorOrderBean>> advice = new Got<List<DoctorOrderBean>>() { };
        api.getAdviceOrderList("0", advice);
        Got<DoctorOrderBean> adviceInfo = new Got<DoctorOrderBean>() { };
        api.getAdviceOrderInfo("3", adviceInfo);
        Got<List<WikiBean>> wiki = new Got<List<WikiBean>>() { };
        // Page 2 of a 25-item list at 20 per page holds items 21 to 25, hence first id 21 and size
        // 5.
        api.getDiscoverList(2, wiki);
        Got<WikiInfoBean> wikiInfo = new Got<WikiInfoBean>() { };
        api.getDiscoverInfo("7", wikiInfo);
        Got<List<ImageBean>> images = new Got<List<ImageBean>>() { };
        api.getImageList(102, 1, images);
        Got<CommonPageBean<AnimationBean>> animations = new Got<CommonPageBean<AnimationBean>>() { };
        api.getAnimationList(101, 1, animations);
        Got<LinkedHashMap<String, String>> types = new Got<LinkedHashMap<String, String>>() { };
        api.getVideoType(types);
        Got<List<VideoBean>> videos = new Got<List<VideoBean>>() { };
        api.getVideoList(10, videos);
        Got<DistributionNoticeBean> distribution = new Got<DistributionNoticeBean>() { };
        api.getDistributionNotice(distribution);

        // Results are read only now, after every request has been sent.
        assertEquals(2, org.get().id);
        assertEquals("010-88886666", about.get().phone);
        assertEquals("康美口腔宣传片", homeVideo.get().title);
        assertEquals("ygt001", advance.get().account);
        assertEquals(2, banners.get().size());
        assertEquals("种植案例", caseCats.get().get(0).project_name);
        assertEquals(2, cases.get().current_page);
        assertEquals(1021, cases.get().data.get(0).id);
        assertEquals(5, cases.get().data.size());
        assertEquals("金属托槽矫正案例", caseInfo.get().title);
        assertEquals(Arrays.asList(11, 12), Arrays.asList(clinicCats.get().get(0).id, clinicCats.get().get(1).id));
        assertEquals(504, clinic.get().data.get(0).id);
        assertEquals(1, clinic.get().total);
        assertEquals("即刻种植", clinicInfo.get().title);
        assertEquals("李华", doctors.get().get(1).name);
        assertEquals(2, doctors.get().size());
        assertEquals(Arrays.asList(2, 3), Arrays.asList(advice.get().get(0).id, advice.get().get(1).id));
        assertEquals("拔牙后多久可以种植", adviceInfo.get().title);
        assertEquals(21, wiki.get().get(0).id);
        assertEquals(5, wiki.get().size());
        assertTrue(wikiInfo.get().title.contains("第7期"));
        assertEquals(4, images.get().get(0).id);
        assertEquals(1, images.get().size());
        assertEquals("种植牙修复动画", animations.get().data.get(1).title);
        assertEquals(2, animations.get().total);
        // LinkedHashMap keeps insertion order, so this compares the key order the server sent, not
        // just the set of keys.
        assertEquals(Arrays.asList("469", "10", "12"), new ArrayList<>(types.get().keySet()));
        assertEquals(Arrays.asList(163, 164), Arrays.asList(videos.get().get(0).id, videos.get().get(1).id));
        assertEquals("配送员 刘强", distribution.get().users.name);

        // Location is requested on its own because the weather call needs its adcode.
        Got<LocationBean> location = new Got<LocationBean>() { };
        api.getLocation(location);
        assertEquals("110000", location.get().adcode);
        Got<WeatherBean> weather = new Got<WeatherBean>() { };
        // The adcode is passed through, and the weather answer echoes it back in its live entry.
        api.getWeatherInfo(location.get().adcode, weather);
        assertEquals("1", weather.get().status);
        assertEquals("晴", weather.get().lives.get(0).weather);
        assertEquals("110000", weather.get().lives.get(0).adcode);

        // a String callback gets the raw body
        Got<String> raw = new Got<String>() { };
        // Posts straight through NetWorkManager's Novate instance to the about-info path, without
        // ApiManager.
        LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("s", "1");
        NetWorkManager.getInstance().getNovate().rxPost("api/home/getAboutInfo", parameters, raw);
        assertTrue(raw.get().contains("010-88886666"));
    }
}
