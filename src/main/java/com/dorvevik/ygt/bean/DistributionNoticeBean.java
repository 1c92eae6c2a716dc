/*
 * Field-only notice record linking a distribution, seller and user with a status and add time, the
 * user's id and name, and a list of seller-side notice entries that each carry a description.
 */
package com.dorvevik.ygt.bean;

import java.util.List;

public class DistributionNoticeBean
{
    public int id;
    public int distribution_id;
    public int seller_id;
    public int user_id;
    public int status;
    public int add_time;
    public UsersBean users;
    public List<DistributionNoticeSellerBean> distribution_notice_seller;

    public static class DistributionNoticeSellerBean
    {
        public int id;
        public int distribution_id;
        public int add_time;
        public String desc;
    }
    public static class UsersBean {
        public int id;
        public String name;
    }
}
