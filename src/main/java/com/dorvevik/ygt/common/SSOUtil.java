/*
 * Keeps the logged-in organization's code, id and JSON data in one private SharedPreferences file.
 * Each value has its own setter, and the id alone decides whether the user counts as logged in.
 * Data is stored and read back with a fresh Gson.
 */
package com.dorvevik.ygt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvevik.ygt.YGTApplication;
import com.dorvevik.ygt.bean.OrganizationBean;
import com.google.gson.Gson;

/**
 * 保存登录的机构信息(机构码, 机构id, 机构数据)
 */
public class SSOUtil {
    private static final String SP_NAME = "sso";
    private static final String KEY_CODE = "organization_code";
    private static final String KEY_ID = "organization_id";
    private static final String KEY_DATA = "organization_data";

    /**
     * Depends on YGTApplication.get(), so it works only after the Application's onCreate has run.
     */
    private static SharedPreferences getSp() {
        return YGTApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        // A non-empty id is enough; the code and data are not checked.
        return !TextUtils.isEmpty(getOrganization());
    }

    public static String getOrganization() {
        return getSp().getString(KEY_ID, "");
    }

    public static String getOrganizationCode() {
        return getSp().getString(KEY_CODE, "");
    }

    /**
     * apply writes asynchronously, but reads in the same process see the value at once.
     */
    public static void setOrganizationCode(String code) {
        getSp().edit().putString(KEY_CODE, code).apply();
    }

    public static void setOrganizationId(String id) {
        getSp().edit().putString(KEY_ID, id).apply();
    }

    public static void setOrganizationData(OrganizationBean bean) {
        // Storing null through putString removes the key, so getOrganizationData then returns
        // null.
        getSp().edit().putString(KEY_DATA, bean == null ? null : new Gson().toJson(bean)).apply();
    }

    public static OrganizationBean getOrganizationData() {
        String json = getSp().getString(KEY_DATA, null);
        try {
            // Missing data and JSON that no longer fits OrganizationBean both give null.
            return json == null ? null : new Gson().fromJson(json, OrganizationBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
