/*
 * A request that carries file ids as one string and a token, along with language and app id.
 */
package com.valderia.com.model;

import com.valderia.com.utils.AppKit;

// 删除拍照或者录像视频的模型对
public class DeleteFileByIdsModel {
    public String FileIds;
    public String Token;

    public String Language = AppKit.GetLanguageCountry();
    public String AppId = "188";
}
