/*
 * Field-only home-screen payload: account, token and key code, company info, a video list, a
 * banner list, the video-display flag, the scrolling notice and the expert team. Each part has its
 * own nested type, and none of these types share classes even where their fields are identical.
 * BannerListBean is what BannerPageAdapter pages through, reading only its src.
 */
package com.dorvevik.ygt.bean;

import java.util.List;

public class HomeAdvanceBean {

    public String account;
    public CompanyInfoBean company_info;
    public String token;
    public String key_code;
    /**
     * Each VideoMainBean carries its own doctor, disease, play count, source URL and duration
     * values.
     */
    public List<VideoMainBean> video_main;
    public List<BannerListBean> banner_list;

    public int is_tv_strong;//是否强制显示视频，1=显示视频教学，0=不显示
    public String notice;//底部通告滚动文字
    public List<ExpertTeamBean> expert_team;//专家团

    public static class ExpertTeamBean
    {
        public int id;//专家团id
        public int seller_id;//商家id
        public int img_resource_id;//图片id
        public String name;//专家姓名
        public String post;//职位
        public int sort;//权重
        public String professional;//专业领域
        public String intro;//专家介绍
        public int start;//星级
        public int recommend;//推荐置顶，1=是，0=否
        public String photo;//专家头像
        public int add_time;//添加时间

        /**
         * commonly, very_satisfied and satisfied are plain int counters with no further structure
         * here.
         */
        public int commonly;
        public int very_satisfied;
        public int satisfied;
        public int type;
        public int service_patient_num;//就诊人数
        public int wx_img_resource_id;
        public int view_num;//查看次数
        public int is_home;
        /**
         * img_resource and wx_img_resource use two separate nested classes with identical fields,
         * and photo is a String kept apart from both.
         */
        public ImgResourceBeanX img_resource;//专家头像-logo
        public WxImgResourceBean wx_img_resource;//专家微信二维码

        public static class WxImgResourceBean {

            public int id;
            public String src;
            public String desc;
            public int add_time;
            public int is_del;
            public int is_system;
        }

        public static class ImgResourceBeanX {

            public int id;
            public String src;
            public String desc;
            public int add_time;
            public int is_del;
            public int is_system;
        }
    }

    public static class CompanyInfoBean {
        public int id;
        public int seller_id;
        public int logo_id;
        public String name;
        public String address;
        public String tel;
        /**
         * Inside HomeAdvanceBean the simple name AboutBean resolves to this nested class, so code
         * here that needs the top-level bean must write its full package name.
         */
        public AboutBean about;
        /**
         * Declared as Object rather than TvDataBean, so its contents must be cast or converted
         * before fields such as icon or value can be read.
         */
        public Object tv_data;
        /**
         * Held as one String, not a list, so any splitting into separate ids happens in the code
         * that reads it.
         */
        public String tv_banner_ids;
        public ImgResourceBean img_resource;

        /**
         * A separate class from com.dorvevik.ygt.bean.AboutBean, and it has neither img_resource
         * nor seller_company.
         */
        public static class AboutBean {
            public int id;
            public int seller_id;
            public String address;
            public String phone;
            public String content;
            public int add_time;
            public String work_time;
            public String notice;
            public int img_resource_id;
        }
        public static class ImgResourceBean {
            public int id;
            public String src;
            public String desc;
            public int add_time;
            public int is_del;
            public int is_system;
        }
        public static class TvDataBean {
            public String icon;
            public String name;
            public String id;
            public String value;
        }
    }

    /**
     * BannerPageAdapter.instantiateItem passes this src through ConstantsCommon.getImageUrl before
     * loading it into the page's image view.
     */
    public static class BannerListBean {
        public int id;
        public String src;
    }

    /**
     * Keys mix camelCase names such as doctorName and diseaseName with snake_case ones, and
     * doctorid is a String while id is an int.
     */
    public static class VideoMainBean {
        public String doctorName;
        public String addtime;
        public int is_tv;
        public String diseaseName;
        public String pic;
        public String name;
        public String doctorid;
        public int play_num;
        public int id;
        public String purl;
        public int yxws_id;
        public String new_source_url;
        public String duration;
        public int img_tv_resource_id;
        public int cid;
        public String text;
        public int sort;
    }

}
