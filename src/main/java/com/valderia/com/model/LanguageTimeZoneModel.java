/*
 * Lists the languages and time zones on offer. Each language pairs a code in LValue, such as
 * en-US, with a display Name; each zone pairs an offset string such as UTC-12:00 with a display
 * TimeZoneName. Offsets are kept as text, so a numeric offset has to be parsed out of that UTC
 * form.
 */
package com.valderia.com.model;

import java.util.List;

public class LanguageTimeZoneModel extends BaseModel {

    /**
     * State : 1
     * Message :
     * LanguageItems : [{"LValue":"en-US","Name":"English"},{"LValue":"zh-CN","Name":"简体中文"},{"LValue":"zh-TW","Name":"繁体中文"}]
     * ZoneItems : [{"OffsetTime":"UTC-12:00","TimeZoneName":"（UTC-12:00）国际日期变更线，西"},{"OffsetTime":"UTC-11:00","TimeZoneName":"（UTC-11:00）萨摩亚群岛，中途岛"},{"OffsetTime":"UTC-10:00","TimeZoneName":"（UTC-10:00）夏威夷"}]
     */

    public int State;
    public String Message;
    public List<LanguageItemsBean> LanguageItems;
    public List<ZoneItemsBean> ZoneItems;

    public static class LanguageItemsBean {
        /**
         * LValue : en-US
         * Name : English
         */
        public String LValue;
        public String Name;
    }

    public static class ZoneItemsBean {
        /**
         * OffsetTime : UTC-12:00
         * TimeZoneName : （UTC-12:00）国际日期变更线，西
         */

        public String OffsetTime;
        public String TimeZoneName;
    }
}
