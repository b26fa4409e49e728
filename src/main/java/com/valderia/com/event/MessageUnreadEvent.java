/*
 * A bus event that carries one int flag, drawn from the constants declared here, naming the kind
 * of item the event is about. getTag always returns 0, whatever the flag is.
 */
package com.valderia.com.event;

import com.xiaochao.lcrapiddeveloplibrary.event.IBus;

public class MessageUnreadEvent implements IBus.IEvent {
    //提供CHAT_UNREAD = 0，表示是否有聊天未读 提供WECHATRESPONE = 99，表示是否有微信的命令，提供NOTIFY_UNREAD = 2
    // 表示是否有系统消息未读
    public final static int CHAT_UNREAD = 0;
    public final static int SOS_UNREAD = 1;
    public final static int NOTIFY_UNREAD = 2;
    public final static int PHOTO = 3;
    public final static int ZenriMexEnd = 4;
    public final static int SMSMESSAGE = 5;
    public final static int COMMAND = 100;

    public final static int WECHATRESPONE = 99;
    /**
     * The flag is set by the constructor and can be changed later with setFlag. Nothing here
     * checks it against the declared constants.
     */
    private int flag;

    public MessageUnreadEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getTag() {
        return 0;
    }
}
