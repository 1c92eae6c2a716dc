/*
 * Turns clinic image id beans into ImageBean objects whose imgsrc is expanded to a full URL by
 * ConstantsCommon.getImageUrl.
 */
package com.dorvevik.ygt.common;

import com.dorvevik.ygt.bean.ClinicItemInfoBean;
import com.dorvevik.ygt.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class BeanUtils {
    public static ArrayList<ImageBean> getImageBeans(List<ClinicItemInfoBean.ImgIdsBean> imgIds) {
        // A null input yields an empty ArrayList, never null; the ArrayList type matches what
        // ImagePreviewActivity.start takes.
        ArrayList<ImageBean> imageBeans = new ArrayList<>();
        if (imgIds != null) {
            for (ClinicItemInfoBean.ImgIdsBean imgIdsBean : imgIds) {
                ImageBean imageBean = new ImageBean();
                imageBean.id = imgIdsBean.id;
                imageBean.imgsrc = ConstantsCommon.getImageUrl(imgIdsBean.src);
                imageBeans.add(imageBean);
            }
        }
        return imageBeans;
    }
}
