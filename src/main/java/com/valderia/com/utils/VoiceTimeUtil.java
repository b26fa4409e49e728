package com.valderia.com.utils;

import android.content.Context;

import com.valderia.com.adapter.HomeChatAdapter;
import com.valderia.com.model.HomeChatModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gives a chat message a time label when it starts a new group: the first message, and any message
 * more than five minutes after the one before it. Times arrive in UTC and are shown in local time.
 * The adapter then gets the list (upData).
 */
public class VoiceTimeUtil {
    private static final long GAP_MILLIS = 5 * 60 * 1000;

    public void setVoiceTime(Context context, List<HomeChatModel.ItemsBean> items, HomeChatAdapter adapter) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long previous = Long.MIN_VALUE;
        for (HomeChatModel.ItemsBean item : items) {
            long time;
            try {
                time = utc.parse(item.Created.replace('T', ' ')).getTime();
            } catch (ParseException | RuntimeException e) {
                item.VoiceTimeChange = "";
                continue;
            }
            item.VoiceTimeChange = previous == Long.MIN_VALUE || time - previous > GAP_MILLIS
                    ? ToolsClass.getStringToCal(utc.format(time)).substring(0, 16) : "";
            previous = time;
        }
        adapter.upData(items);
    }
}
