/*
 * Chat list response that is both a MultiItemEntity and an IModel, with each entry of Items
 * holding one message.
 */
package com.valderia.com.model;

import com.xiaochao.lcrapiddeveloplibrary.entity.MultiItemEntity;
import com.xiaochao.lcrapiddeveloplibrary.net.IModel;

import java.util.List;

public class HomeChatModel extends MultiItemEntity implements IModel {
    public int State=-1;
    public List<ItemsBean> Items;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /**
     * All four IModel checks return constants: no auth error, no business error, not null and an
     * empty message. The outcome therefore has to be read from State, which starts at -1.
     */
    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isBizError() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public String getErrorMsg() {
        return "";
    }


    /**
     * Each message is itself a MultiItemEntity; Type starts at -1 and Created has a fixed text
     * default, while isPlay and isDelete are boxed flags that start false.
     */
    public static class ItemsBean extends MultiItemEntity {
        public int UserId;
        public int FileId;
        public String Content;
        public String Created="1900-01-01";
        public int Type=-1;
        public int Event;
        public int Long;
        public boolean IsRead;
        public String Avatar;
        public String Nickname;
        public String SerialNumber;
        public int SourceType;
        public String FileUrl;
        public String IdentityID;
        public Boolean isPlay = false;
        public Boolean isDelete = false;
        public String VoiceTimeChange ="";
    }
}
