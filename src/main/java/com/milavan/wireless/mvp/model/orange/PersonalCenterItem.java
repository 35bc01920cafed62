package com.milavan.wireless.mvp.model.orange;

import java.io.Serializable;

/**
 * Serializable, so every field must stay a serializable type; renaming a field changes the
 * serialized form.
 */
public class PersonalCenterItem implements Serializable{
    public String title;             //主标题
    public String url;       //跳转的Url
    public String key;        //标识符
    public String iconUrl;    //图标链接
    public String rightRedText;     //右侧红色文字
    public String rightPicture;  //右侧图片
    public boolean needLogin;  // 是否需要登录
    public boolean isShowIcon;  // 是否需要显示图标
    public int newTagVersion;   // "最新版本" 标签的版本号
}
